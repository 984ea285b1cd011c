/*
 * Robolectric tests for four screens reached through the Tools tab and its ToolKit: the SD-card
 * cleaner, the cache cleaner, the APK cleaner and the move-to-SD list. Each test writes files to
 * shadow external storage or registers packages with the shadow PackageManager, then opens the
 * screen. openToolKitRow walks the navigation, checks the class each tap starts, and builds the
 * target with that intent. AsyncTask work runs inline by default. Two places swap the executor for
 * a list of queued tasks, so a layout can happen between a task starting and running, and then run
 * the tasks by hand.
 */
package com.minovik.MoboTool.main;

import static com.minovik.MoboTool.main.BatteryTest.clickRow;
import static com.minovik.MoboTool.main.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belratec.mobatool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CleanerTest {

	/**
	 * The shared application PackageManager, whose shadow receives the packages and activities the
	 * tests install.
	 */
	private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();

	@Before
	public void runTasksInline() {
		// Tasks run on the calling thread. Their results still post to the main looper, which
		// tests idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void sdCardCleanerGroupsFilesAndDeletesCheckedOnes() throws IOException {
		// 1000 + 2048 + 3000 + 500 bytes = 6548 bytes across four groups. The empty directory adds
		// a fifth item of 0 B, so the total is 5 items.
		File temp = file("cachetemp/a.tmp", 1000);
		File image = file("Pictures/p.jpg", 2048);
		File other = file("Music/song.mp3", 3000);
		File log = file("logs/app.log", 500);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "EmptyDir").mkdirs());
		Activity cleaner = openToolKitRow(false, 0, SdkCleanerActivity.class);

		assertEquals("5", text(cleaner, R.id.txtTotalItemValue));
		// 6548 / 1024 is formatted to two places in the default locale, as the screen is expected
		// to show.
		assertEquals(String.format("%.2f KB", 6548 / 1024.0), text(cleaner, R.id.txtTotalMemoryValue));
		ExpandableListView list = cleaner.findViewById(R.id.expand_list_sdcard_info);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		String[] titles = { "Temp Files", "Images", "Others", "Log Files", "Empty Folders" };
		// Sizes under 1024 bytes show in B. 2048 bytes shows as 2.00 KB, and the empty folder as 0
		// B.
		String[] sizes = { "1000 B", String.format("%.2f KB", 2.0), String.format("%.2f KB", 3000 / 1024.0), "500 B", "0 B" };
		for (int i = 0; i < titles.length; i++) {
			View group = adapter.getGroupView(i, false, null, list);
			assertEquals(titles[i], ((TextView) group.findViewById(R.id.txt_group_title)).getText().toString());
			assertEquals("1 Items", ((TextView) group.findViewById(R.id.txt_item_number)).getText().toString());
			assertEquals(sizes[i], ((TextView) group.findViewById(R.id.txt_total_memory)).getText().toString());
		}
		// The group's check box checks all of Images, while app.log is checked through its own
		// child row. Clear then deletes just those two files.
		adapter.getGroupView(1, false, null, list).findViewById(R.id.imgCheck).performClick();
		View logRow = adapter.getChildView(3, 0, true, null, list);
		assertEquals("app.log", ((TextView) logRow.findViewById(R.id.txtFileName)).getText().toString());
		logRow.findViewById(R.id.imgCheck).performClick();
		cleaner.findViewById(R.id.btnClearSd).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(image.exists());
		assertFalse(log.exists());
		assertTrue(temp.exists() && other.exists());
		// The emptied Pictures and logs folders now count as empty folders.
		assertEquals("5", text(cleaner, R.id.txtTotalItemValue));
		// Read again because the list may hold a new adapter after the rescan.
		adapter = list.getExpandableListAdapter();
		assertEquals("0 Items", ((TextView) adapter.getGroupView(1, false, null, list).findViewById(R.id.txt_item_number)).getText().toString());
		// Empty Folders now holds EmptyDir, Pictures and logs, so 3 items. The total of 5 is 1
		// temp + 0 images + 1 other + 0 logs + 3 folders.
		assertEquals("3 Items", ((TextView) adapter.getGroupView(4, false, null, list).findViewById(R.id.txt_item_number)).getText().toString());

		// Clearing with nothing checked toasts and deletes nothing.
		cleaner.findViewById(R.id.btnClearSd).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Select any file first to clean", ShadowToast.getTextOfLatestToast());
		assertTrue(temp.exists() && other.exists());
	}

	@Test
	public void cacheCleanerListsAppCachesOpensDetailsAndClears() throws IOException {
		// The package gets a MAIN/LAUNCHER activity before its cache files are written.
		installLauncherApp("com.example.notes", "Notes");
		String data = "Android/data/com.example.notes/";
		// 2 MiB under cache plus 1 MiB under files/cache make the row's "Memory 3 MB" and the
		// total "3 MB".
		file(data + "cache/c.bin", 2 * 1048576);
		file(data + "files/cache/d.bin", 1048576);
		Activity cleaner = openToolKitRow(false, 1, ClearCacheActivity.class);

		ListView list = cleaner.findViewById(R.id.mainListView);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Notes", ((TextView) row.findViewById(R.id.txt_app_name)).getText().toString());
		assertEquals("Memory 3 MB", ((TextView) row.findViewById(R.id.txt_app_memory)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.img_app)).getDrawable());
		assertEquals("1", text(cleaner, R.id.total_programe));
		assertEquals("3 MB", text(cleaner, R.id.total_cache));

		// Tapping the app opens its application-details settings page for that package.
		shadowOf(list).performItemClick(0);
		Intent details = shadowOf(cleaner).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.example.notes", details.getDataString());

		// Clearing empties the list and resets both totals to zero.
		cleaner.findViewById(R.id.clear_cache).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("0", text(cleaner, R.id.total_programe));
		assertEquals("0 MB", text(cleaner, R.id.total_cache));
	}

	@Test
	public void apkCleanerListsApksAndDeletesCheckedOnes() throws IOException {
		// Two .apk files in different folders are listed, and readme.txt is not.
		File old = file("Download/old.apk", 4096);
		File kept = file("backup/apps/game.apk", 2048);
		file("Download/readme.txt", 10);
		Activity cleaner = openToolKitRow(false, 2, APkCLeanerActivity.class);

		ListView list = cleaner.findViewById(R.id.list_sdcard_info);
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());
		cleaner.findViewById(R.id.btnClearSd).performClick();
		// Clearing before any row is checked only toasts.
		assertEquals("Please select row first ", ShadowToast.getTextOfLatestToast());

		// Rows are found by title because their order is not asserted. 4096 bytes must read 4.00
		// KB.
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (((TextView) row.findViewById(R.id.txt_group_title)).getText().toString().equals("old.apk")) {
				assertEquals(String.format("%.2f KB", 4.0), ((TextView) row.findViewById(R.id.txt_total_memory)).getText().toString());
				row.findViewById(R.id.imgCheck).performClick();
			}
		}
		cleaner.findViewById(R.id.btnClearSd).performClick();
		// The list lays out while the rescan after the delete still runs.
		List<Runnable> rescan = new ArrayList<>();
		// Tasks started from here on, such as the rescan that idle() sets off, are queued in
		// rescan instead of run. rescan.get(0) assumes at least one was queued.
		ShadowPausedAsyncTask.overrideExecutor(rescan::add);
		shadowOf(Looper.getMainLooper()).idle();
		list.layout(0, 0, 1, 1);
		rescan.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();

		// Only the checked old.apk is gone, and the rescan lists game.apk alone.
		assertFalse(old.exists());
		assertTrue(kept.exists());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("game.apk", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_group_title)).getText().toString());
	}

	@Test
	public void moveToSdListsUserAppsOnInternalStorageWithSizes() {
		// Game has a 4 MiB code size plus a 1 MiB data size, 5242880 bytes in all, and must show
		// as "Memory 5.12 MB".
		addApp("com.example.game", "Game", 0, 4 * 1048576, 1048576);
		// Apps flagged as system or on external storage must not appear in the list.
		addApp("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM, 10, 10);
		addApp("com.example.moved", "Moved", ApplicationInfo.FLAG_EXTERNAL_STORAGE, 10, 10);
		Activity move = openToolKitRow(true, 0, MoveToSDCardMainList.class);

		ListView list = move.findViewById(R.id.mainListView);
		int game = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			String name = ((TextView) row.findViewById(R.id.txt_app_name)).getText().toString();
			// The name is the failure message, so an app that should not be listed is named in the
			// failure.
			assertFalse(name, name.equals("System") || name.equals("Moved"));
			if (name.equals("Game")) {
				game = i;
				assertEquals("Memory 5.12 MB", ((TextView) row.findViewById(R.id.txt_app_memory)).getText().toString());
				assertNotNull(((ImageView) row.findViewById(R.id.img_app)).getDrawable());
			}
		}
		// Proves Game was listed at all before its row is clicked.
		assertTrue(game >= 0);
		shadowOf(list).performItemClick(game);
		Intent details = shadowOf(move).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.example.game", details.getDataString());
	}

	/** Tools tab, its ToolKit row, then a row of the system (or SD) tab there. */
	private static Activity openToolKitRow(boolean sdTab, int position, Class<? extends Activity> screen) {
		Activity tools = Robolectric.buildActivity(ToolTabsHomeActivity.class).setup().get();
		// Row 2 of the managers list opens ToolHomeActivity.
		Intent kit = clickRow(tools, R.id.list_managers, 2);
		assertEquals(ToolHomeActivity.class.getName(), kit.getComponent().getClassName());
		Activity toolKit = Robolectric.buildActivity(ToolHomeActivity.class, kit).setup().get();
		if (sdTab) {
			// Two quick taps on the tab; the list lays out while their loads run.
			List<Runnable> loads = new ArrayList<>();
			ShadowPausedAsyncTask.overrideExecutor(loads::add);
			toolKit.findViewById(R.id.rl_sd_tool).performClick();
			toolKit.findViewById(R.id.rl_sd_tool).performClick();
			ListView list = toolKit.findViewById(R.id.list_application);
			// Each queued load runs after a layout of a different height (1, then 2), followed by
			// an idle, so every load meets a freshly laid-out list.
			for (int i = 0; i < loads.size(); i++) {
				list.layout(0, 0, 1, i + 1);
				loads.get(i).run();
				shadowOf(Looper.getMainLooper()).idle();
			}
			list.layout(0, 0, 1, 9);
			// Two taps with two loads must still leave one row, not a duplicate.
			assertEquals(1, list.getAdapter().getCount());
			// Restores inline tasks for the screen opened below.
			ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		}
		Intent intent = clickRow(toolKit, R.id.list_application, position);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Lets the opened screen's first load deliver its results.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Writes size zero bytes under external storage, creating missing parent folders and
	 * overwriting any file already there.
	 */
	private static File file(String path, int size) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[size]);
		}
		return file;
	}

	/**
	 * Package-visible. FLAG_INSTALLED is always added to the given flags, and the data directory
	 * is a sibling of this app's data directory, named after the package.
	 */
	static PackageInfo packageInfo(String packageName, String label, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
		info.applicationInfo.dataDir = new File(RuntimeEnvironment.getApplication().getDataDir().getParentFile(), packageName + "-dataDir").getPath();
		return info;
	}

	/**
	 * Installs the package and gives it one activity that matches a MAIN/LAUNCHER intent.
	 */
	private void installLauncherApp(String packageName, String label) {
		shadowOf(pm).installPackage(packageInfo(packageName, label, 0));
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		shadowOf(pm).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(main, filter);
	}

	/**
	 * Registers the package together with PackageStats whose code and data sizes the move-to-SD
	 * rows add up.
	 */
	private void addApp(String packageName, String label, int flags, long codeSize, long dataSize) {
		PackageStats stats = new PackageStats(packageName);
		stats.codeSize = codeSize;
		stats.dataSize = dataSize;
		shadowOf(pm).addPackage(packageInfo(packageName, label, flags), stats);
	}
}
