/*
 * Robolectric tests of three screens reached from the Managers list: system info, application
 * manager and location. Each test seeds shadows for the build, cameras, file system stats,
 * packages, processes or location, and opens the screen from the launcher through NavigationTest's
 * tap and follow. It then reads rows back by asking the adapters for fresh views. setUp clears the
 * app's static activity stack and runs AsyncTask work inline, so loading has finished before any
 * assertion.
 */
package com.minovik.MoboTool.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import com.belratec.mobatool.R;
import com.minovik.MobaTool.main.utility.SystemInfoUtility;
import com.minovik.MoboTool.main.bottomTab.ActivityStack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 4: the system info, application manager and location screens, reached from the Managers tab. */
@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

	/**
	 * Application context used by the tests and by install to reach the system services and
	 * package manager.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// The stack is a static field, so screens stacked by an earlier test would otherwise still
		// be counted.
		ActivityStack.MobaTool_ActivityStack.clear();
		// InlineExecutorService runs AsyncTask background work on the calling thread, so it
		// completes within the click or setup that starts it.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	/**
	 * row follows the order of the Managers list checked in NavigationTest: 0 system info, 2
	 * location, 3 application manager. The click passes no view and uses the row as both position
	 * and id.
	 */
	private Activity openManager(int row, Class<?> screen) {
		Activity managers = NavigationTest.tap(NavigationTest.launcherScreen(), R.id.txt_managers, ManagersHomeActivity.class);
		ListView list = managers.findViewById(R.id.list_managers);
		list.performItemClick(null, row, row);
		return NavigationTest.follow(managers, screen);
	}

	@Test
	public void systemInfoGroupsShowTheDeviceDetails() {
		ShadowBuild.setModel("TP-1");
		ShadowBuild.setManufacturer("TestMaker");
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		// registerStats takes block count, free blocks and available blocks. The expected "1.00
		// GB" for 262144 blocks implies 4096-byte blocks, so 131072 blocks give 512.00 MB.
		// Externally, 524288 blocks give 2.00 GB, and the expected "2.00 MB" matches the 512
		// available blocks rather than the 1024 free ones.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 131072, 131072);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 524288, 1024, 512);

		Activity info = openManager(0, SystemInfoActivity.class);
		NavigationTest.opened(info, R.id.txt_title_application, "System Info");
		// Robolectric's default configuration is portrait, and the Display group below must report
		// the same value.
		assertEquals("Portrait", new SystemInfoUtility(info).getScreenOrientation());
		ExpandableListView list = info.findViewById(R.id.expand_list_sys_info);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		String[] groups = { "System", "CPU/Processor", "Display", "Camera", "Memory" };
		assertEquals(groups.length, adapter.getGroupCount());
		for (int group = 0; group < groups.length; group++) {
			View groupView = adapter.getGroupView(group, false, null, list);
			assertEquals(groups[group], text(groupView, R.id.txt_group_title).trim());
			// The header is clicked at its flat list position so that the list's own click
			// handling expands the group; the name of the group that failed is the assertion
			// message.
			list.performItemClick(groupView, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
			assertTrue(groups[group], list.isGroupExpanded(group));
		}
		// assertRows takes alternating labels and values in row order; Device Name is checked as
		// the manufacturer and model joined by a space.
		assertRows(list, 0, "Model", "TP-1", "Manufacturer", "TestMaker", "Device Name", "TestMaker TP-1",
				"Version", "android:" + Build.VERSION.RELEASE + ":VANILLA_ICE_CREAM", "Sdk", "35", "OS Build No.", Build.DISPLAY,
				"Phone Type", "GSM");
		// Only the first CPU row is pinned, because the other rows depend on the host running the
		// test.
		assertEquals("processor", row(list, 1, 0)[0]);
		assertEquals("0", row(list, 1, 0)[1]);
		// The screen size matches Robolectric's default display.
		assertRows(list, 2, "Screen", "320x470", "Orientation", "Portrait");
		// Both cameras report the same size, since the two CameraInfo entries differ only in the
		// side they face.
		assertRows(list, 3, "No of Camera", "2", "Back Camera", "0.48 Megapixel", "Front Camera", "0.48 Megapixel");
		assertRows(list, 4, "Internal Total", "1.00 GB", "Internal Available", "512.00 MB", "External Total", "2.00 GB",
				"External Available", "2.00 MB");
	}

	@Test
	public void applicationTabsListAppsAndTheDialogStopsUninstallsAndCloses() {
		// Notes and Idle are user apps and Clock is flagged as a system app; Notes and Clock get
		// running processes on the next line, while Idle gets none.
		install("com.example.notes", "Notes", 0);
		install("com.example.idle", "Idle", 0);
		install("com.example.clock", "Clock", ApplicationInfo.FLAG_SYSTEM);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Arrays.asList(process("com.example.notes", 4242), process("com.example.clock", 4343)));

		Activity manager = openManager(3, ApplicationManagerActivity.class);
		NavigationTest.opened(manager, R.id.txt_title_application, "Application Manager");
		ListView list = manager.findViewById(R.id.list_application);
		// containsAll is used because the All tab may also list other installed packages, such as
		// the app under test.
		assertTrue(names(list).containsAll(Arrays.asList("Notes", "Idle", "Clock")));
		assertNotNull(list.getAdapter().getView(0, null, list).findViewById(R.id.img_app).getBackground());
		assertTrue(NavigationTest.hasBackground(manager.findViewById(R.id.rl_app_all), R.drawable.tab_title_select));

		manager.findViewById(R.id.txt_running).performClick();
		// Idling lets the tab switch finish rebuilding the list before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Only Notes remains: Idle has no process and Clock is a system app, so the Running tab
		// shows running user apps only.
		assertEquals(Arrays.asList("Notes"), names(list));
		assertTrue(NavigationTest.hasBackground(manager.findViewById(R.id.rl_app_running), R.drawable.tab_title_select));
		assertTrue(NavigationTest.hasBackground(manager.findViewById(R.id.rl_app_all), R.drawable.tab_off));

		Dialog dialog = tapRow(list, 0);
		assertEquals("Notes", ((TextView) dialog.findViewById(R.id.txt_app_name)).getText().toString());
		assertNotNull(((ImageView) dialog.findViewById(R.id.img_app_icon)).getBackground());
		// Fresh is installed and the process list replaced before Stop is pressed, so the Notes
		// and Fresh result proves the list is reloaded from current processes after stopping.
		install("com.example.fresh", "Fresh", 0);
		shadowOf(am).setProcesses(Arrays.asList(process("com.example.notes", 4242), process("com.example.fresh", 4444)));
		dialog.findViewById(R.id.btn_stop).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Stop kills the row's pid 4242 and also asks the ActivityManager to kill the package's
		// background processes.
		assertTrue(ShadowProcess.wasKilled(4242));
		assertEquals("com.example.notes", shadowOf(am).getBackgroundPackage());
		assertEquals(Arrays.asList("Notes", "Fresh"), names(list));

		// The adapter is kept so that the checks below can tell a rebuilt list (after uninstall)
		// from an untouched one (after close).
		ListAdapter shown = list.getAdapter();
		// Row 1 is Fresh, so the uninstall intent must name its package.
		dialog = tapRow(list, 1);
		dialog.findViewById(R.id.btn_uninstall).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent uninstall = shadowOf(manager).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		// The uninstall request is ACTION_DELETE on a package: URI, and the dialog closes
		// afterwards.
		assertEquals("package:com.example.fresh", uninstall.getDataString());
		assertFalse(dialog.isShowing());
		assertNotSame(shown, list.getAdapter());

		shown = list.getAdapter();
		dialog = tapRow(list, 0);
		dialog.findViewById(R.id.btn_close).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertSame(shown, list.getAdapter());

		// The Whitelist tab lists the system app Clock and leaves out the user app Notes.
		manager.findViewById(R.id.txt_whitelist).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(names(list).contains("Clock"));
		assertFalse(names(list).contains("Notes"));
		// Resetting the shadow forgets earlier dialogs, so a null latest dialog after the click
		// shows that whitelist rows open no details dialog.
		ShadowDialog.reset();
		list.performItemClick(null, 0, 0);
		assertNull(ShadowDialog.getLatestDialog());

		// With no running processes, the Running tab must end up with no rows.
		shadowOf(am).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
		manager.findViewById(R.id.txt_running).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getCount());
	}

	@Test
	@Config(shadows = GeocoderWithAddress.class)
	public void locationScreenShowsTheFixAndItsAddress() throws InterruptedException {
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// GPS alone is enabled here; the fix below comes from GPS.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Activity screen = openManager(2, LocationMapActivity.class);
		NavigationTest.opened(screen, R.id.txt_title_location, "Location Manager");
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.5);
		fix.setLongitude(9.25);
		shadowOf(locations).simulateLocation(fix);
		assertNotSame(Looper.getMainLooper().getThread(), GeocoderWithAddress.awaitLookup());
		// The coordinates are shown as plain decimal text, with "48.5" and "9.25" for the values
		// set above.
		assertEquals("48.5", text(screen, R.id.txt_latitude));
		assertEquals("9.25", text(screen, R.id.txt_longitude));
		assertEquals(GeocoderWithAddress.LINE, text(screen, R.id.txt_address));
	}

	@Test
	public void locationScreenSaysWhenNoProviderIsOn() {
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		Activity screen = openManager(2, LocationMapActivity.class);
		// With both providers off, the address field carries the message instead of an address.
		assertEquals("No location provider is enabled", text(screen, R.id.txt_address));
	}

	private void install(String packageName, String label, int flags) {
		// CleanerTest.packageInfo builds the package; a green ColorDrawable icon is set so that
		// the icon views checked later have a non-null background.
		shadowOf(app.getPackageManager()).installPackage(CleanerTest.packageInfo(packageName, label, flags));
		shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GREEN));
	}

	private static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
		// The process carries a null package list; the tests look only at its name and pid.
		return new ActivityManager.RunningAppProcessInfo(name, pid, null);
	}

	private static Dialog tapRow(ListView list, int row) {
		list.performItemClick(null, row, row);
		// Idling lets the click's posted work show the dialog, which is then expected to be a
		// visible DialogAppDetails.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DialogAppDetails && dialog.isShowing());
		return dialog;
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A fresh row view is created for each adapter position, so the names reflect the
			// adapter's current data and not on-screen rows.
			names.add(text(list.getAdapter().getView(i, null, list), R.id.txt_app_name));
		}
		return names;
	}

	private static String[] row(ExpandableListView list, int group, int child) {
		View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
		// Child rows hold their label in txtLable and their value in txtValue.
		return new String[] { text(row, R.id.txtLable), text(row, R.id.txtValue) };
	}

	private static void assertRows(ExpandableListView list, int group, String... labelsAndValues) {
		// The group must have exactly one child per label and value pair, so extra or missing rows
		// fail as well.
		assertEquals(labelsAndValues.length / 2, list.getExpandableListAdapter().getChildrenCount(group));
		for (int child = 0; child < labelsAndValues.length / 2; child++) {
			assertEquals(Arrays.asList(labelsAndValues[2 * child], labelsAndValues[2 * child + 1]), Arrays.asList(row(list, group, child)));
		}
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		// Searches from the decor view so that both this helper and the View overload share one
		// lookup path.
		return text(activity.getWindow().getDecorView(), id);
	}
}
