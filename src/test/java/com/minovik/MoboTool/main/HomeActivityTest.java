/*
 * Robolectric tests of the launcher screen. They seed the battery broadcast, memory info,
 * telephony and location shadows before the activity is built, then read back its texts, seek bar,
 * started service and binary clock tiles. The location test swaps in GeocoderWithAddress and waits
 * on it, so the address shown comes from a lookup made off the main thread.
 */
package com.minovik.MoboTool.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belratec.mobatool.R;
import com.minovik.MoboTool.main.receiver.BatteryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * Each tile array lists its tiles from the highest bit down, as assertTiles expects; hours
	 * need five bits for 0–23, while minutes and seconds need six for 0–59.
	 */
	private static final int[] SECOND_TILES = { R.id.imgsec32, R.id.imgsec16, R.id.imgsec8, R.id.imgsec4, R.id.imgsec2, R.id.imgsec1 };
	private static final int[] MINUTE_TILES = { R.id.imgmin32, R.id.imgmin16, R.id.imgmin8, R.id.imgmin4, R.id.imgmin2, R.id.imgmin1 };
	private static final int[] HOUR_TILES = { R.id.imgHrs16, R.id.imgsHrs8, R.id.imgHrs4, R.id.imgHrs2, R.id.imgHrs1 };

	@Test
	public void launcherShowsClockBatteryRamOperatorAndStartsBatteryService() {
		Application app = RuntimeEnvironment.getApplication();
		// The sticky broadcast is sent before the activity is built so that its receiver gets it
		// when it registers; level 37 on scale 50 is the 74% asserted below.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37).putExtra("scale", 50));
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		// With 250 of 1000 available, the 75% asserted under processor speed equals the used
		// share, (1000 − 250) × 100 / 1000.
		memoryInfo.availMem = 250;
		memoryInfo.totalMem = 1000;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("TestNet");

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		// Advances the main looper clock by two seconds so that timed clock updates posted by the
		// screen have run before anything is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertEquals("74%", text(home, R.id.text_battery_percent));
		assertEquals(74, ((SeekBar) home.findViewById(R.id.seekBar1)).getProgress());
		assertEquals("75%", text(home, R.id.text_processor_speed));
		assertEquals("TestNet", text(home, R.id.txt_network_operator));
		assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// The timer text holds hours, minutes and seconds separated by two spaces, for example "13
		// 5  42"; each number is then checked against its row of tiles.
		String[] time = text(home, R.id.txt_timer).split("  ");
		assertEquals(3, time.length);
		assertTiles(home, HOUR_TILES, Integer.parseInt(time[0]));
		assertTiles(home, MINUTE_TILES, Integer.parseInt(time[1]));
		assertTiles(home, SECOND_TILES, Integer.parseInt(time[2]));
	}

	@Test
	public void absentSimShowsNoNetwork() {
		Application app = RuntimeEnvironment.getApplication();
		// The SIM is marked absent even though an operator name is set on the next line, so "No
		// Network" shows that a missing SIM wins over the name.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("TestNet");
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals("No Network", text(home, R.id.txt_network_operator));
	}

	@Test
	@Config(shadows = GeocoderWithAddress.class)
	public void networkFixShowsLocationAndAddress() throws InterruptedException {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Only the network provider is enabled, so the simulated network fix is the one the screen
		// must handle.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(48.5);
		fix.setLongitude(9.25);
		shadowOf(locations).simulateLocation(fix);
		// awaitLookup returns the thread the geocoder ran on, and the assertion requires that it
		// is not the main looper's thread.
		assertNotSame(Looper.getMainLooper().getThread(), GeocoderWithAddress.awaitLookup());
		assertEquals("Location:" + GeocoderWithAddress.LINE, text(home, R.id.txt_location));
	}

	/** Each tile is lit exactly when its bit is set in value; the first tile is the highest bit. */
	private static void assertTiles(Activity activity, int[] tiles, int value) {
		for (int i = 0; i < tiles.length; i++) {
			// Example for hours 13 with five tiles: the shifts 4, 3, 2, 1, 0 give bits 16, 8, 4,
			// 2, 1, so tiles 1, 2 and 4 are visible (8 + 4 + 1) and tiles 0 and 3 are invisible.
			boolean bit = (value & (1 << (tiles.length - 1 - i))) != 0;
			assertEquals("tile " + i + " of " + value, bit ? View.VISIBLE : View.INVISIBLE, activity.findViewById(tiles[i]).getVisibility());
		}
	}

	/**
	 * Package-private so that MemoryStatusTest can import it statically.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
