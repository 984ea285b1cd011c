/*
 * Robolectric tests for WirelessOptionsScreen. deviceStates fixes a known start: Wi-Fi on,
 * Bluetooth off, mobile data on, master sync off, auto-rotation on and GPS off. Each test then
 * reaches the screen through the wireless row of SettingHomeActivity. The tests check that the
 * toggle icons mirror those states, that clicks flip both the icon and the real setting, and that
 * a resume reads the states again. assertIcons always reads the six icons in one fixed order,
 * compared against a boolean list.
 */
package com.minovik.MoboTool.main;

import static com.minovik.MoboTool.main.WifiTest.resId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.belratec.mobatool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WirelessOptionsTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private WifiManager wifi;
	private LocationManager location;

	@Before
	public void deviceStates() {
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Makes subscription 1 the default data subscription and maps it to this same manager, so
		// a per-subscription lookup returns the manager whose data flag is set just below.
		ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
		shadowOf(phone).setTelephonyManagerForSubscriptionId(1, phone);
		shadowOf(phone).setDataEnabled(true);
		ContentResolver.setMasterSyncAutomatically(false);
		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
	}

	@Test
	public void togglesShowEachStateAndSwitchIt() {
		Activity screen = open().get();
		// The expected list follows the setup order: Wi-Fi true, Bluetooth false, data true, sync
		// false, rotation true, GPS false.
		assertIcons(screen, true, false, true, false, true, false);

		// GPS is left out because tapping it opens system settings instead of switching anything.
		for (int toggle : new int[] { R.id.img_wifi, R.id.img_bt, R.id.img_mobile_data, R.id.img_syncing, R.id.img_rotation }) {
			screen.findViewById(toggle).performClick();
		}
		// Each of the five clicked icons flips, and GPS stays off since it was not tapped.
		assertIcons(screen, false, true, false, true, false, false);
		assertEquals("Updating Bluetooth..", ShadowToast.getTextOfLatestToast());
		assertFalse(wifi.isWifiEnabled());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
		// Mobile data: only the icon flips. Android 5 and later have no
		// ConnectivityManager.setMobileDataEnabled for the app to call, so the setting itself stays on.
	}

	@Test
	public void bluetoothTapWithoutAdapterOnlyToasts() {
		// With no Bluetooth adapter the tap must still not fail; the toast is all that remains to
		// check.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		Activity screen = open().get();
		screen.findViewById(R.id.img_bt).performClick();
		assertEquals("Updating Bluetooth..", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gpsOpensLocationSettingsAndResumeRereadsStates() {
		ActivityController<WirelessOptionsScreen> controller = open();
		Activity screen = controller.get();
		screen.findViewById(R.id.img_gps).performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
		// The icon already shows on, even though the GPS provider was left disabled.
		assertEquals(R.drawable.toggle_on, resId(screen.findViewById(R.id.img_gps)));

		// States change while the screen is paused. After the resume, Wi-Fi reads off, Bluetooth
		// on and GPS off again, so the GPS icon drops back from on to off.
		controller.pause();
		wifi.setWifiEnabled(false);
		BluetoothAdapter.getDefaultAdapter().enable();
		controller.resume();
		assertIcons(screen, false, true, true, false, true, false);
	}

	/**
	 * The argument list needs at least six values in the toggles order, or indexing past its end
	 * fails; the message names the index that differs.
	 */
	private static void assertIcons(Activity screen, boolean... on) {
		int[] toggles = { R.id.img_wifi, R.id.img_bt, R.id.img_mobile_data, R.id.img_syncing, R.id.img_rotation, R.id.img_gps };
		for (int i = 0; i < toggles.length; i++) {
			assertEquals("toggle " + i, on[i] ? R.drawable.toggle_on : R.drawable.toggle_off, resId(screen.findViewById(toggles[i])));
		}
	}

	/**
	 * Opens the screen as a user would and checks the row's intent targets WirelessOptionsScreen.
	 * It returns the controller so a test can pause and resume the activity.
	 */
	private static ActivityController<WirelessOptionsScreen> open() {
		Activity settings = Robolectric.buildActivity(SettingHomeActivity.class).setup().get();
		settings.findViewById(R.id.rl_wireless).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(WirelessOptionsScreen.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(WirelessOptionsScreen.class, intent).setup();
	}
}
