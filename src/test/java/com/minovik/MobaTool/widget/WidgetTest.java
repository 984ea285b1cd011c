/*
 * Robolectric tests that add each widget the way a launcher would, then read its drawn views and
 * tap them. addWidget finds the provider's layout through the manifest metadata, creates the
 * widget, and runs the single service the provider started. tapService and runService run whatever
 * a click starts, because Robolectric records started services without running them. The shadows
 * of AppWidgetManager and AlarmManager let each test check which views were sent and which alarm,
 * if any, is pending.
 */
package com.minovik.MobaTool.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belratec.mobatool.R;
import com.minovik.MoboTool.main.APkCLeanerActivity;
import com.minovik.MoboTool.main.ClearCacheActivity;
import com.minovik.MoboTool.main.HomeActivity;
import com.minovik.MoboTool.main.SdkCleanerActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowStatFs;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance for each test, so these shadows are fresh per test; they wrap
	 * the same system services that the code under test fetches.
	 */
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	@Test
	public void clockWidgetShowsTimeTilesOperatorAndNoLocation() throws Exception {
		// The operator name is set and both location providers and the network are off, so the
		// clock widget must show "No location available".
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("TestNet");
		LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		// Taken before the widget is added, so the alarm time has a lower bound of added + 1000.
		long added = System.currentTimeMillis();
		View widget = addWidget(MobaToolWidgetProvider.class);
		// The timer text is "h : m : s"; each part must match its row of tiles read as binary.
		String[] time = text(widget, R.id.txt_timer).split(" : ");
		assertEquals(3, time.length);
		// Five hour tiles cover 0 to 31, and six minute or second tiles cover 0 to 63.
		assertTiles(widget, new int[] { R.id.imgHrs16, R.id.imgHrs8, R.id.imgHrs4, R.id.imgHrs2, R.id.imgHrs1 }, Integer.parseInt(time[0]));
		assertTiles(widget, new int[] { R.id.imgmin32, R.id.imgmin16, R.id.imgmin8, R.id.imgmin4, R.id.imgmin2, R.id.imgmin1 }, Integer.parseInt(time[1]));
		assertTiles(widget, new int[] { R.id.imgsec32, R.id.imgsec16, R.id.imgsec8, R.id.imgsec4, R.id.imgsec2, R.id.imgsec1 }, Integer.parseInt(time[2]));
		assertEquals("TestNet", text(widget, R.id.txt_network_operator));
		assertEquals("No location available", text(widget, R.id.txt_location));
		assertOpens(widget, R.id.ll_device_time, HomeActivity.class.getName());

		ScheduledAlarm next = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, next.getType());
		// The provider sets the alarm at now + 1000 ms during addWidget, so the trigger lies
		// between added + 1000 and the current time + 1000.
		assertTrue(next.getTriggerAtMs() >= added + 1000 && next.getTriggerAtMs() <= System.currentTimeMillis() + 1000);
		String shown = text(widget, R.id.txt_timer);
		// Sleeps one second so the redrawn seconds differ from the text in shown.
		Thread.sleep(1000);
		// Sending the alarm's PendingIntent broadcasts the update, idling the looper runs
		// onUpdate, and the service it starts redraws the widget.
		next.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		runService(shadowOf(app).getNextStartedService());
		assertNotEquals(shown, text(widget, R.id.txt_timer));

		// Disabling the last widget must cancel the pending alarm through onDisabled.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app, MobaToolWidgetProvider.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void batteryWidgetShowsMemoryAndCurrentBatteryLevel() throws Exception {
		// Data directory: 5 of 100 blocks available gives 95% used; external: 60 of 100 available
		// gives 40% used.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 5, 5);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 60, 60);
		// Level 45 on scale 50 is 90%, so the widget must scale the level rather than show it raw.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));

		View widget = addWidget(BatteryWidgetProvider.class);
		assertEquals("Internal Used Memory(95)%", text(widget, R.id.txt_internal_mm));
		assertEquals("External Used Memory(40)%", text(widget, R.id.txt_external_mm));
		// At 95% the red internal bar shows in place of the normal one; at 40% the normal external
		// bar shows and the red one is gone.
		assertBar(widget, R.id.progress_internal_red, 95, R.id.progress_internal);
		assertBar(widget, R.id.progress_external, 40, R.id.progress_external_red);
		assertEquals("90%", text(widget, R.id.txt_battery_percent));
		assertEquals(90, ((ProgressBar) widget.findViewById(R.id.progress_battery)).getProgress());
		assertOpens(widget, R.id.rlWidgetMain, HomeActivity.class.getName());
		// The battery provider sets no alarm, unlike the clock provider.
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void optionWidgetShowsAndTogglesRadiosAndOpensSettings() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi starts on and Bluetooth starts off, so each toggle is checked in both states.
		wifi.setWifiEnabled(true);
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bluetooth).setEnabled(false);

		View widget = addWidget(OptionWidgetProvider.class);
		// The on state uses the _h drawable and shows the mark icon; the off state uses the plain
		// drawable and hides the mark.
		assertToggle(widget, R.id.bt_wifi, R.drawable.btn_wifi_h, R.id.img_show_wifi, View.VISIBLE);
		assertToggle(widget, R.id.bt_bt, R.drawable.btn_bt, R.id.img_show_bt, View.GONE);

		tapService(widget, R.id.bt_wifi, OptionWidgetClickedService.class);
		assertFalse(wifi.isWifiEnabled());
		assertToggle(widget, R.id.bt_wifi, R.drawable.btn_wifi, R.id.img_show_wifi, View.GONE);
		tapService(widget, R.id.bt_bt, OptionWidgetClickedService.class);
		assertTrue(bluetooth.isEnabled());
		assertToggle(widget, R.id.bt_bt, R.drawable.btn_bt_h, R.id.img_show_bt, View.VISIBLE);

		// A host that draws the widget anew, from the views last sent, keeps every button and icon.
		tapService(redraw(OptionWidgetProvider.class), R.id.bt_wifi, OptionWidgetClickedService.class);
		// The widget is rebuilt from the last views sent, so the Bluetooth state from the earlier
		// tap must survive along with the click handlers.
		widget = redraw(OptionWidgetProvider.class);
		assertToggle(widget, R.id.bt_bt, R.drawable.btn_bt_h, R.id.img_show_bt, View.VISIBLE);
		assertOpens(widget, R.id.rlWidgetMain, HomeActivity.class.getName());
		widget.findViewById(R.id.bt_gps).performClick();
		// GPS and airplane mode are not toggled directly; their buttons open the matching system
		// settings screens.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		widget.findViewById(R.id.bt_airplane).performClick();
		assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void volumeWidgetOpensCleanersAndSetsRingerMode() throws Exception {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Starts in vibrate mode, so the first highlight must be on bt_vibrate.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

		View widget = addWidget(VolumeWidgetProvider.class);
		assertMarked(widget, R.id.bt_vibrate);
		assertOpens(widget, R.id.bt_sd_cleaner, SdkCleanerActivity.class.getName());
		assertOpens(widget, R.id.bt_apk_cleaner, APkCLeanerActivity.class.getName());
		assertOpens(widget, R.id.bt_cache_cleaner, ClearCacheActivity.class.getName());
		assertOpens(widget, R.id.rlWidgetMain, HomeActivity.class.getName());

		// bt_dead sets silent mode; each tap must move the highlight to the chosen button alone.
		tapService(widget, R.id.bt_dead, VolumeWidgetClickedService.class);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertMarked(widget, R.id.bt_dead);
		// After a redraw, the cleaner button's click intent must still be in place.
		widget = redraw(VolumeWidgetProvider.class);
		assertOpens(widget, R.id.bt_sd_cleaner, SdkCleanerActivity.class.getName());
		tapService(widget, R.id.bt_normal, VolumeWidgetClickedService.class);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertMarked(widget, R.id.bt_normal);
		tapService(widget, R.id.bt_vibrate, VolumeWidgetClickedService.class);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertMarked(widget, R.id.bt_vibrate);
	}

	@Test
	public void widgetServicesRestartedWithoutIntentKeepRunning() {
		// Starts each service with a null intent, as the system does when it restarts a sticky
		// service; the test passes if none of them throws.
		for (Class<? extends Service> service : Arrays.asList(MobaToolWidgetService.class, BatteryWidgetService.class, OptionWidgetService.class,
				OptionWidgetClickedService.class, VolumeWidgetService.class, VolumeWidgetClickedService.class)) {
			Robolectric.setupService(service).onStartCommand(null, 0, 1);
		}
	}

	/** As a launcher: provider from the manifest, layout from its XML; then runs the started service. */
	private View addWidget(Class<? extends AppWidgetProvider> provider) throws Exception {
		// Limited to this package, so the query lists only this app's widget receivers.
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
		int info = 0;
		// Finds the receiver for this provider class and reads the resource id of its
		// appwidget-provider XML; the id stays 0 if no receiver matches.
		for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA)) {
			if (receiver.activityInfo.name.equals(provider.getName())) {
				info = receiver.activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
			}
		}
		XmlResourceParser xml = app.getResources().getXml(info);
		// Skips to the root element, whose initialLayout attribute names the layout to inflate.
		while (xml.next() != XmlPullParser.START_TAG) {
		}
		int layout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);

		// createWidget calls the provider's onUpdate for the new id, which must start exactly one
		// service that carries that id.
		int id = widgets.createWidget(provider, layout);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(id, start.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertNull(shadowOf(app).getNextStartedService());
		runService(start);
		return widgets.getViewFor(id);
	}

	/** As a launcher that draws the widget anew (after a restart or a turn) from the views it was last sent. */
	private View redraw(Class<? extends AppWidgetProvider> provider) {
		int id = AppWidgetManager.getInstance(app).getAppWidgetIds(new ComponentName(app, provider))[0];
		// Rebuilds the view from scratch using the last RemoteViews sent, so state set only by
		// earlier updates does not carry over.
		widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);
		return widgets.getViewFor(id);
	}

	private void tapService(View widget, int button, Class<? extends Service> service) throws Exception {
		// performClick fires the PendingIntent attached by the RemoteViews, and Robolectric
		// records it as a started service.
		widget.findViewById(button).performClick();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(service.getName(), start.getComponent().getClassName());
		runService(start);
	}

	private static void runService(Intent start) throws Exception {
		// Builds the service named in the intent and runs create, then onStartCommand with flags 0
		// and start id 1, because recorded starts never run on their own.
		Robolectric.buildService(Class.forName(start.getComponent().getClassName()).asSubclass(Service.class), start).create().startCommand(0, 1);
	}

	private void assertOpens(View widget, int id, String activity) {
		widget.findViewById(id).performClick();
		assertEquals(activity, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	private static void assertTiles(View widget, int[] tiles, int value) {
		for (int i = 0; i < tiles.length; i++) {
			// Tile i stands for bit tiles.length - 1 - i, most significant first: the value 21
			// over five tiles is 10101, so tiles 0, 2 and 4 must have a drawable.
			boolean bit = (value & (1 << (tiles.length - 1 - i))) != 0;
			ImageView tile = widget.findViewById(tiles[i]);
			// A set bit shows a drawable; a clear bit leaves the ImageView empty.
			assertEquals("tile " + i + " of " + value, bit, tile.getDrawable() != null);
		}
	}

	private static void assertBar(View widget, int shown, int progress, int hidden) {
		assertEquals(View.VISIBLE, widget.findViewById(shown).getVisibility());
		assertEquals(progress, ((ProgressBar) widget.findViewById(shown)).getProgress());
		assertEquals(View.GONE, widget.findViewById(hidden).getVisibility());
	}

	private static void assertToggle(View widget, int button, int image, int mark, int markVisibility) {
		assertEquals(image, shadowOf(((ImageView) widget.findViewById(button)).getDrawable()).getCreatedFromResId());
		assertEquals(markVisibility, widget.findViewById(mark).getVisibility());
	}

	private static void assertMarked(View widget, int chosen) {
		for (int button : new int[] { R.id.bt_normal, R.id.bt_vibrate, R.id.bt_dead }) {
			ImageView view = widget.findViewById(button);
			// Exactly the chosen button uses the focused background, and the others use the plain
			// one.
			assertEquals(button == chosen ? R.drawable.volume_widget_bg_f : R.drawable.volume_widget_bg, shadowOf(view.getDrawable()).getCreatedFromResId());
		}
	}

	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}
}
