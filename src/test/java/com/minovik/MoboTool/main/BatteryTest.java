/*
 * Robolectric tests of the battery screens reached through the Tools tab. battery sends a sticky
 * ACTION_BATTERY_CHANGED with a level, a scale, a fixed temperature and a plug state, which the
 * screens and BatteryService read. Power saver choices are checked through the SPPECH_PREF
 * preferences. runBatteryService starts BatteryService directly to check that it lowers settings
 * at or under the chosen percent and restores the stored values above it.
 */
package com.minovik.MoboTool.main;

import static com.minovik.MoboTool.main.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import com.belratec.mobatool.R;
import com.minovik.MoboTool.main.receiver.BatteryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class BatteryTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

	@Test
	public void batteryStatusShowsLevelTemperatureAndPlugFromStickyBroadcast() {
		// 45 of 50 is 90%, and being plugged in by USB makes the plug icon visible.
		battery(45, 50, BatteryManager.BATTERY_PLUGGED_USB);
		Activity status = openBatteryStatus();

		assertEquals("90%", text(status, R.id.txtChargingValue));
		SeekBar bar = status.findViewById(R.id.seekBar1);
		assertEquals(90, bar.getProgress());
		assertFalse(bar.isEnabled());
		// The extra 287 is read as 28 whole degrees, and 28 × 1.8 + 32 = 82.4, so Fahrenheit is
		// computed from the truncated Celsius value.
		assertEquals("82.4 F / 28 C", text(status, R.id.txtTempValue));
		assertEquals(View.VISIBLE, status.findViewById(R.id.img_plug).getVisibility());
		ViewGroup upper = status.findViewById(R.id.rl_others);
		assertNotNull(upper.getChildAt(0).findViewById(R.id.btn_battery_usage));

		// A new sticky broadcast with 44 of 50 (88%) and unplugged must update the open screen
		// once the main looper runs, so the screen has to keep listening rather than read the
		// level once.
		battery(44, 50, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("88%", text(status, R.id.txtChargingValue));
		assertEquals(View.INVISIBLE, status.findViewById(R.id.img_plug).getVisibility());
	}

	@Test
	public void powerSaverStoresSettingsAndPercentChoice() {
		battery(80, 100, 0);
		// Music volume 9, ring volume 4 and brightness 200 are the values the power saver must
		// store and later restore.
		setDevice(9, 4, 200);
		Activity status = openBatteryStatus();
		Activity saving = turnPowerSaverOnAndChoose(status, R.id.ll_battery_percent_two);
		// Back from the power saving screen, with one upper tab view still.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(status);
		// Resuming again must not add a second upper tab view.
		assertEquals(1, ((ViewGroup) status.findViewById(R.id.rl_others)).getChildCount());
		// Choosing the second row selects it and clears the fourth-row mark that was shown when
		// the screen opened.
		assertEquals(View.VISIBLE, saving.findViewById(R.id.txt_select_two).getVisibility());
		assertEquals(View.INVISIBLE, saving.findViewById(R.id.txt_select_four).getVisibility());

		// A fresh instance reads the stored choice, so the selection must come from the
		// preferences and not from the earlier activity.
		Activity reopened = Robolectric.buildActivity(BatterySavingActivity.class).setup().get();
		assertEquals(View.VISIBLE, reopened.findViewById(R.id.txt_select_two).getVisibility());
		assertEquals(View.INVISIBLE, reopened.findViewById(R.id.txt_select_one).getVisibility());

		SharedPreferences prefs = app.getSharedPreferences("SPPECH_PREF", Context.MODE_PRIVATE);
		assertEquals(20, prefs.getInt("POWER_PERCENT", 0));
		assertEquals(9, prefs.getInt("STREAM_MUSIC", 0));
		assertEquals(200, prefs.getInt("BRIGHTNESS", 0));
		// Tapping the icon while the power saver is on turns it off and opens nothing.
		status.findViewById(R.id.img_power_saver).performClick();
		assertNull(shadowOf(status).getNextStartedActivity());
		assertFalse(prefs.getBoolean("IS_POWER_SAVER", true));
	}

	@Test
	public void batteryServiceSavesAtOrUnderChosenPercentAndRestoresAbove() {
		battery(80, 100, 0);
		setDevice(9, 4, 200);
		turnPowerSaverOnAndChoose(openBatteryStatus(), R.id.ll_battery_percent_two);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		BluetoothAdapter.getDefaultAdapter().enable();
		ContentResolver.setMasterSyncAutomatically(true);

		// 15% is at or under 20%, so the service must apply saving: brightness 255 × 3 / 10 = 76,
		// music and ring at three tenths of their maximum, a 15 s screen timeout, and Wi-Fi,
		// Bluetooth and sync off.
		battery(15, 100, 0);
		runBatteryService();
		assertEquals(255 * 3 / 10, brightness());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3 / 10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING) * 3 / 10, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertFalse(wifi.isWifiEnabled());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertFalse(ContentResolver.getMasterSyncAutomatically());

		// 21% is above 20%, so the stored brightness 200 and the volumes 9 and 4 must come back.
		battery(21, 100, 0);
		runBatteryService();
		assertEquals(200, brightness());
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_RING));
		// The user's own change above the threshold stays.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		// A second run above the threshold must leave the user's volume of 6, so the stored values
		// are not restored again.
		runBatteryService();
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The service must reschedule itself through an AlarmManager alarm whose PendingIntent
		// targets BatteryService.
		assertEquals(BatteryService.class.getName(),
				shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
	}

	private void battery(int level, int scale, int plugged) {
		// The broadcast is sticky, so a later registerReceiver with a null receiver gets this
		// intent back; the temperature is fixed at 287.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_TEMPERATURE, 287)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
	}

	private void setDevice(int music, int ring, int brightness) {
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, music, 0);
		audio.setStreamVolume(AudioManager.STREAM_RING, ring, 0);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
	}

	private int brightness() {
		return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
	}

	/** The Tools tab, its first row. */
	static Activity openBatteryStatus() {
		// Row 0 of list_managers on the Tools tab must open BatteryStatusActivity, and that intent
		// is then used to build it.
		Activity tools = Robolectric.buildActivity(ToolTabsHomeActivity.class).setup().get();
		Intent intent = clickRow(tools, R.id.list_managers, 0);
		assertEquals(BatteryStatusActivity.class.getName(), intent.getComponent().getClassName());
		Activity status = Robolectric.buildActivity(BatteryStatusActivity.class, intent).setup().get();
		// Idles the main looper so work the screen posted during setup has run before callers
		// check it.
		shadowOf(Looper.getMainLooper()).idle();
		return status;
	}

	private Activity turnPowerSaverOnAndChoose(Activity status, int percentRow) {
		status.findViewById(R.id.img_power_saver).performClick();
		Intent intent = shadowOf(status).getNextStartedActivity();
		assertEquals(BatterySavingActivity.class.getName(), intent.getComponent().getClassName());
		// Tapping the power saver icon must store IS_POWER_SAVER as true before the saving screen
		// is built.
		assertTrue(app.getSharedPreferences("SPPECH_PREF", Context.MODE_PRIVATE).getBoolean("IS_POWER_SAVER", false));
		Activity saving = Robolectric.buildActivity(BatterySavingActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, saving.findViewById(R.id.txt_select_four).getVisibility());
		saving.findViewById(percentRow).performClick();
		return saving;
	}

	private void runBatteryService() {
		// Runs create and one onStartCommand with start id 1, as a started service would.
		Robolectric.buildService(BatteryService.class, new Intent(app, BatteryService.class)).create().startCommand(0, 1);
	}

	static Intent clickRow(Activity parent, int listId, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((ListView) parent.findViewById(listId)).performItemClick(position);
		return shadowOf(parent).getNextStartedActivity();
	}
}
