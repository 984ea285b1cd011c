/*
 * Robolectric test of the memory status screen. It registers file system stats for external
 * storage and the data directory and sets RAM info, then opens the screen from row 1 of the Tools
 * list using the Intent the app started. It checks each free size, free percent and used bar, and
 * the storage settings intent sent by the button.
 */
package com.minovik.MoboTool.main;

import static com.minovik.MoboTool.main.BatteryTest.clickRow;
import static com.minovik.MoboTool.main.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.SeekBar;

import com.belratec.mobatool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MemoryStatusTest {

	/**
	 * MB_BLOCKS is the number of shadow blocks in one mebibyte, so sizes below read directly in
	 * megabytes: 100 * MB_BLOCKS is 100 MB.
	 */
	private static final int MB_BLOCKS = 1048576 / ShadowStatFs.BLOCK_SIZE;

	@Test
	public void showsUsedBarsFreeSizesAndFreePercentsAndOpensStorageSettings() {
		// Runs AsyncTask work on the calling thread so that the screen's figures are filled in
		// during setup.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// External storage: 30 of 100 MB free gives "30.00 MB free(", 30% and a used bar of 70.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100 * MB_BLOCKS, 30 * MB_BLOCKS, 30 * MB_BLOCKS);
		// Data directory: 10 of 40 MB free gives 25% free and a used bar of 75.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 40 * MB_BLOCKS, 10 * MB_BLOCKS, 10 * MB_BLOCKS);
		ActivityManager.MemoryInfo ram = new ActivityManager.MemoryInfo();
		// RAM: 300 of 1200 MB available gives "300MB free(", 25% and a bar of 75; unlike storage,
		// RAM is shown as a whole number without decimals.
		ram.availMem = 300L * 1048576;
		ram.totalMem = 1200L * 1048576;
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(ram);

		Activity tools = Robolectric.buildActivity(ToolTabsHomeActivity.class).setup().get();
		// clickRow returns the Intent the row click started, so the screen is built from exactly
		// what the app sent.
		Intent intent = clickRow(tools, R.id.list_managers, 1);
		assertEquals(MemoryStatusActivity.class.getName(), intent.getComponent().getClassName());
		Activity memory = Robolectric.buildActivity(MemoryStatusActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		// String.format uses the default locale, so the expected decimal separator matches however
		// the screen formats it.
		assertEquals(String.format("%.2f MB", 30.0) + "free(", text(memory, R.id.txt_sd_free_memo));
		assertEquals("30%", text(memory, R.id.txt_sd_percent));
		assertEquals(70, ((SeekBar) memory.findViewById(R.id.seekBar_sd)).getProgress());
		assertEquals(String.format("%.2f MB", 10.0) + "free(", text(memory, R.id.txt_internal_free_memo));
		assertEquals("25%", text(memory, R.id.txt_internal_memo_percent));
		assertEquals(75, ((SeekBar) memory.findViewById(R.id.seekBar_internal_memo)).getProgress());
		assertEquals("300MB free(", text(memory, R.id.txt_cpu_free_memo));
		assertEquals("25%", text(memory, R.id.txt_cpu_percent));
		assertEquals(75, ((SeekBar) memory.findViewById(R.id.seekBar_cpu)).getProgress());

		memory.findViewById(R.id.btn_memory_tool).performClick();
		assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, shadowOf(memory).getNextStartedActivity().getAction());
	}
}
