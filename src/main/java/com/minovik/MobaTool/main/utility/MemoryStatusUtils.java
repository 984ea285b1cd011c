/*
 * Reads block counts from StatFs for the data and external storage directories, and RAM figures
 * from ActivityManager, and turns them into byte totals, used percents and readable sizes. Every
 * percent goes through usedPercent, which returns 0 when the total is zero. No state is kept
 * between calls, so each call queries the system afresh.
 */
package com.minovik.MobaTool.main.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Sizes and used percents of internal storage, external storage and RAM.
 */
public class MemoryStatusUtils {

	public static long getAvailableInternalMemorySize() {
		return availableBytes(Environment.getDataDirectory());
	}

	public static long getTotalInternalMemorySize() {
		return totalBytes(Environment.getDataDirectory());
	}

	public static long getAvailableExternalMemorySize() {
		return availableBytes(Environment.getExternalStorageDirectory());
	}

	public static long getTotalExternalMemorySize() {
		return totalBytes(Environment.getExternalStorageDirectory());
	}

	public static int getTotalInternalMemoryPercent() {
		return usedPercent(getAvailableInternalMemorySize(), getTotalInternalMemorySize());
	}

	public static int getTotalSdcardPercent() {
		return usedPercent(getAvailableExternalMemorySize(), getTotalExternalMemorySize());
	}

	public static int getRAMpercent(Context context) {
		ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
		return usedPercent(memoryInfo.availMem, memoryInfo.totalMem);
	}

	public static long getRamAvailableValue(Context context) {
		return getMemoryInfo(context).availMem;
	}

	/** Free RAM in MB. */
	public static long getTotalAvailableMemory(Context context) {
		// 1048576 is 1024 × 1024, so bytes become whole megabytes rounded down: 3,500,000 bytes
		// gives 3.
		return getRamAvailableValue(context) / 1048576L;
	}

	public static String formatSize(long size) {
		String[] units = { "B", "KB", "MB", "GB", "TB" };
		double value = size;
		int unit = 0;
		// Divides by 1024 until the value is below 1024 or the unit reaches TB; for example,
		// 1,572,864 becomes 1.5 after one step and prints as "1.50 MB", while sizes under 1024
		// keep their exact byte count.
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return unit == 0 ? size + " B" : String.format("%.2f %s", value, units[unit]);
	}

	private static long availableBytes(File dir) {
		StatFs stat = new StatFs(dir.getPath());
		// The cast to long comes before the multiply, so large volumes do not overflow int.
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}

	private static long totalBytes(File dir) {
		StatFs stat = new StatFs(dir.getPath());
		return (long) stat.getBlockCount() * stat.getBlockSize();
	}

	private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
		return memoryInfo;
	}

	private static int usedPercent(long available, long total) {
		// Used share, rounded down: 5 available of 100 total gives (95 × 100) / 100 = 95.
		return total > 0 ? (int) ((total - available) * 100 / total) : 0;
	}
}
