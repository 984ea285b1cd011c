/*
 * Robolectric tests that walk the app's navigation from the launcher: the bottom bar, the
 * Managers, Tools, Settings, Log, Wireless and ToolKit rows, the back buttons, and wake locks
 * across the lifecycle. tap and follow click a view, take the Intent the activity started, check
 * its target class and build that class from the same Intent, so every step runs the real screen.
 * ManagersTest reuses these helpers along with opened and hasBackground.
 */
package com.minovik.MoboTool.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belratec.mobatool.R;
import com.google.android.gms.ads.AdView;
import com.minovik.MoboTool.main.applocker.AppLockerActivity;
import com.minovik.MoboTool.main.bottomTab.ActivityStack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

/** Issue 3 jobs 2-9: the bottom bar, every list row and back button, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Before
	public void setUp() {
		// Clears the static activity stack that the bottom bar test counts, and runs AsyncTask
		// work inline so that lists are filled before they are read.
		ActivityStack.MobaTool_ActivityStack.clear();
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	@Test
	public void bottomBarRowIconAndTextOpenTheirTabAndFinishTheStackedScreens() {
		// Each row holds one tab's container, icon and text; the column picked by view decides
		// which of the three is tapped.
		int[][] tabs = { { R.id.rl_tab_hardware_info, R.id.img_hardware_info, R.id.txt_managers },
				{ R.id.rl_tab_call_log, R.id.img_call_log, R.id.txt_tools },
				{ R.id.rl_tab_setting, R.id.img_setting, R.id.txt_settings },
				{ R.id.rl_tab_home, R.id.img_home, R.id.txt_home } };
		Class<?>[] screens = { ManagersHomeActivity.class, ToolTabsHomeActivity.class, SettingHomeActivity.class, HomeActivity.class };
		// Three passes over the tabs, tapping containers, then icons, then texts, each starting
		// from a new home screen.
		for (int view = 0; view < 3; view++) {
			Activity current = Robolectric.buildActivity(HomeActivity.class).setup().get();
			assertTrue(hasBackground(current.findViewById(R.id.rl_tab_home), R.drawable.tab_select));
			for (int tab = 0; tab < tabs.length; tab++) {
				// The tabs are entered in the order Managers, Tools, Settings, Home, so each is
				// opened from a different tab; every switch must finish the old screen and leave
				// one screen on the stack.
				Activity next = tap(current, tabs[tab][view], screens[tab]);
				assertTrue(current.isFinishing());
				assertEquals(1, ActivityStack.getActivityStackSize());
				int[] highlighted = { R.id.rl_tab_hardware_info, R.id.rl_tab_call_log, R.id.rl_tab_setting, R.id.rl_tab_home };
				for (int other = 0; other < highlighted.length; other++) {
					// Only the tab just opened carries tab_select, and the failure message names
					// the screen and the tab.
					assertEquals(screens[tab] + " tab " + other, other == tab,
							hasBackground(next.findViewById(highlighted[other]), R.drawable.tab_select));
				}
				// The next tab is tapped from the screen just opened, not from the first home
				// screen.
				current = next;
			}
		}
	}

	@Test
	public void managersListRowsOpenTheirScreens() {
		Activity managers = tap(launcherScreen(), R.id.txt_managers, ManagersHomeActivity.class);
		opened(managers, R.id.txt_title_application, "Managers");
		// Titles are given in list order, and the index of each matches the row numbers used by
		// openManager in ManagersTest.
		String[] titles = { "System Manager", "Log Manager", "Location Manager", "Application Manager", "Wireless Manager" };
		Class<?>[] screens = { SystemInfoActivity.class, LogHomeActivity.class, LocationMapActivity.class,
				ApplicationManagerActivity.class, WirelessHomeActivity.class };
		clickRows(managers, titles, screens);
	}

	@Test
	public void toolsListRowsOpenTheirScreens() {
		Activity tools = tap(launcherScreen(), R.id.txt_tools, ToolTabsHomeActivity.class);
		opened(tools, R.id.txt_title_application, "Tools");
		clickRows(tools, new String[] { "Battery Status", "Memory Status", "ToolKit" },
				new Class<?>[] { BatteryStatusActivity.class, MemoryStatusActivity.class, ToolHomeActivity.class });
	}

	@Test
	public void settingsRowsOpenTheirScreensHighlighted() {
		Activity settings = tap(launcherScreen(), R.id.txt_settings, SettingHomeActivity.class);
		opened(settings, R.id.txt_title_setting, "Settings");
		assertEquals(View.GONE, settings.findViewById(R.id.rl_tool).getVisibility());
		int[][] rows = { { R.id.rl_wireless, R.id.img_wireless, R.id.txt_wireless },
				{ R.id.rl_app_locker, R.id.img_app_locker, R.id.txt_app_locker },
				{ R.id.rl_volume, R.id.img_volume, R.id.txt_volume } };
		Class<?>[] screens = { WirelessOptionsScreen.class, AppLockerActivity.class, VolumeSettingActivity.class };
		for (int row = 0; row < rows.length; row++) {
			for (int view : rows[row]) {
				// The settings screen stays in use after each tap, so its row highlight must move
				// to the tapped row; bg_list_hover must be on that row's container and on no
				// other.
				tap(settings, view, screens[row]);
				for (int other = 0; other < rows.length; other++) {
					assertEquals(other == row, hasBackground(settings.findViewById(rows[other][0]), R.drawable.bg_list_hover));
				}
			}
		}
	}

	@Test
	public void settingsUpperBarOpensScreensAndTogglesRadios() {
		Context app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi starts on and Bluetooth off, so the toggles must begin green and red, then swap
		// both the radio state and the drawable when clicked.
		wifi.setWifiEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		ActivityController<SettingHomeActivity> controller = Robolectric.buildActivity(SettingHomeActivity.class).setup();
		Activity settings = controller.get();
		View wifiToggle = settings.findViewById(R.id.btn_wf_signal_toggle);
		View btToggle = settings.findViewById(R.id.bt_bluetooth_signal_toggle);
		assertTrue(hasBackground(wifiToggle, R.drawable.green_signal));
		assertTrue(hasBackground(btToggle, R.drawable.red_signal));

		wifiToggle.performClick();
		btToggle.performClick();
		assertFalse(wifi.isWifiEnabled());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertTrue(hasBackground(wifiToggle, R.drawable.red_signal));
		assertTrue(hasBackground(btToggle, R.drawable.green_signal));

		int[] buttons = { R.id.btn_battery_usage, R.id.btn_wireless, R.id.btn_memory, R.id.btn_application };
		Class<?>[] screens = { BatteryStatusActivity.class, WirelessHomeActivity.class, MemoryStatusActivity.class,
				ApplicationManagerActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			tap(settings, buttons[i], screens[i]);
		}
		// After a pause and resume, rl_others must still hold exactly one child.
		controller.pause().resume();
		assertEquals(1, ((ViewGroup) settings.findViewById(R.id.rl_others)).getChildCount());
	}

	@Test
	public void logManagerRowsOpenTheLogScreens() {
		Activity log = Robolectric.buildActivity(LogHomeActivity.class).setup().get();
		opened(log, R.id.txt_title_log, "Log Manager");
		int[][] rows = { { R.id.rl_sms_log, R.id.img_sms_home, R.id.txt_sms_home },
				{ R.id.rl_call_log, R.id.img_call_home, R.id.txt_call_home },
				{ R.id.rl_device_log, R.id.img_device_home, R.id.txt_device_home } };
		Class<?>[] screens = { SmsLogMainActivity.class, CallLogMainActivity.class, DeviceLogActivity.class };
		for (int row = 0; row < rows.length; row++) {
			for (int view : rows[row]) {
				tap(log, view, screens[row]);
			}
		}
	}

	@Test
	public void wirelessManagerRowsOpenWifiAndBluetooth() {
		Activity wireless = Robolectric.buildActivity(WirelessHomeActivity.class).setup().get();
		opened(wireless, R.id.txt_title_wireless, "Wireless");
		int[][] rows = { { R.id.rl_wifi_details, R.id.img_wifi_home, R.id.txt_wifi_home },
				{ R.id.rl_bluetooth_details, R.id.img_bt_home, R.id.txt_bt_home } };
		Class<?>[] screens = { WifiHomeActivity.class, BluetoothHomeActivity.class };
		for (int row = 0; row < rows.length; row++) {
			for (int view : rows[row]) {
				tap(wireless, view, screens[row]);
			}
		}
	}

	@Test
	public void toolKitTabsListTheirToolsAndOpenThem() {
		Activity toolKit = Robolectric.buildActivity(ToolHomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		opened(toolKit, R.id.txt_title_tool, "Tools");
		clickRows(toolKit, new String[] { "SD Card Cleaner", "Cache Cleaner", "Apk Cleaner" },
				new Class<?>[] { SdkCleanerActivity.class, ClearCacheActivity.class, APkCLeanerActivity.class });
		// In ToolKit, txt_running switches to the SD tab, whose header takes tab_title_select and
		// whose single row opens MoveToSDCardMainList.
		toolKit.findViewById(R.id.txt_running).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(hasBackground(toolKit.findViewById(R.id.rl_sd_tool), R.drawable.tab_title_select));
		clickRows(toolKit, new String[] { "SD Card" }, new Class<?>[] { MoveToSDCardMainList.class });
	}

	@Test
	public void backButtonClosesEachScreen() {
		Class<?>[] screens = { ManagersHomeActivity.class, ToolTabsHomeActivity.class, SettingHomeActivity.class,
				LogHomeActivity.class, WirelessHomeActivity.class, ToolHomeActivity.class, SystemInfoActivity.class,
				ApplicationManagerActivity.class, LocationMapActivity.class };
		for (Class<?> screen : screens) {
			// Each screen is built directly, with no Intent, and its back image must finish it.
			Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
			activity.findViewById(R.id.img_back).performClick();
			assertTrue(screen.getSimpleName(), activity.isFinishing());
		}
	}

	@Test
	public void screensHoldTheirWakeLockOnlyWhileInFront() {
		Class<?>[] screens = { HomeActivity.class, ManagersHomeActivity.class, SystemInfoActivity.class,
				ApplicationManagerActivity.class, LogHomeActivity.class, SmsLogMainActivity.class, SmsDetailsActivity.class,
				CallLogMainActivity.class, DeviceLogActivity.class, WirelessHomeActivity.class, WifiHomeActivity.class,
				WifiDetailsActivity.class, BluetoothHomeActivity.class, ToolTabsHomeActivity.class, BatteryStatusActivity.class,
				BatterySavingActivity.class, MemoryStatusActivity.class, ToolHomeActivity.class, SdkCleanerActivity.class,
				ClearCacheActivity.class, APkCLeanerActivity.class, MoveToSDCardMainList.class, SettingHomeActivity.class,
				WirelessOptionsScreen.class, AppLockerActivity.class, VolumeSettingActivity.class };
		// Only SmsDetailsActivity is given these SMS extras; every other screen is built with a
		// null Intent.
		Intent message = new Intent().putExtra("SMS_TYPE", "INBOX").putExtra("SMS_TIME", "0");
		for (Class<?> screen : screens) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen.asSubclass(Activity.class),
					screen == SmsDetailsActivity.class ? message : null).setup();
			// The latest wake lock is the one taken during setup; it must be held while the screen
			// is in front, released by pause and stop, and held again after restart and resume.
			PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
			assertTrue(screen.getSimpleName(), lock.isHeld());
			controller.pause().stop();
			assertFalse(screen.getSimpleName(), lock.isHeld());
			controller.restart().resume();
			assertTrue(screen.getSimpleName(), lock.isHeld());
			// Each controller is destroyed before the next screen is built, so the next
			// getLatestWakeLock cannot return this screen's lock.
			controller.pause().stop().destroy();
		}
	}

	static Activity launcherScreen() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** Taps the view, checks the screen the app started and opens it with the app's Intent. */
	static Activity tap(Activity from, int viewId, Class<?> expected) {
		from.findViewById(viewId).performClick();
		return follow(from, expected);
	}

	static Activity follow(Activity from, Class<?> expected) {
		// getNextStartedActivity removes the Intent from the shadow's queue, so consecutive
		// follows on one activity see the Intents in the order they were started.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		// Building the screen from the app's own Intent carries its extras, and the idle runs work
		// posted during setup before the screen is returned.
		Activity opened = Robolectric.buildActivity(expected.asSubclass(Activity.class), next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return opened;
	}

	/** Each row of the screen's only list shows its title and opens its screen. */
	private static void clickRows(Activity activity, String[] titles, Class<?>[] screens) {
		// Takes the first ListView found depth-first from the decor view, and the row count must
		// equal the number of titles.
		ListView list = findList(activity.getWindow().getDecorView());
		assertEquals(titles.length, list.getAdapter().getCount());
		for (int row = 0; row < titles.length; row++) {
			// A fresh row view is used both to read the title and as the clicked view, so the
			// click gets a real row.
			View rowView = list.getAdapter().getView(row, null, list);
			assertEquals(titles[row], firstText(rowView));
			list.performItemClick(rowView, row, row);
			follow(activity, screens[row]);
		}
	}

	/** The screen shows its title in its font and the ad stand-in. */
	static void opened(Activity activity, int titleId, String title) {
		TextView titleView = activity.findViewById(titleId);
		assertEquals(title, titleView.getText().toString());
		// Any title font other than the default Typeface counts as the screen's own.
		assertNotEquals(Typeface.DEFAULT, titleView.getTypeface());
		// The ad container's first child must be an AdView.
		assertTrue(((ViewGroup) activity.findViewById(R.id.ll_ad_view)).getChildAt(0) instanceof AdView);
	}

	static boolean hasBackground(View view, int drawableId) {
		// Matches on the resource id the background was created from; a view with no background
		// never matches.
		return view.getBackground() != null && shadowOf(view.getBackground()).getCreatedFromResId() == drawableId;
	}

	/**
	 * Pre-order depth-first search that returns the first ListView, or null when the tree has
	 * none.
	 */
	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = findList(((ViewGroup) view).getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the text of the first TextView met depth-first, or null when there is none;
	 * subclasses of TextView such as buttons count too.
	 */
	private static String firstText(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = firstText(((ViewGroup) view).getChildAt(i));
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}
}
