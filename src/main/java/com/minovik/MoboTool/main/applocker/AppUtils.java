/*
 * Builds lists of apps for the locker screens, and formats message times and contact names. The
 * three list builders walk either the running-process list or the installed-package list. Each
 * entry becomes a MyData with label, package name, pid and icon, and only entries whose icon
 * loaded are kept. Each builder first stores the activity and package managers in static fields,
 * and getPidRunningApp reads that activity manager, so a builder must run before any pid lookup.
 * millisToDate shows a clock time for today and a month and day otherwise, using getDateMonth for
 * the month name.
 */
package com.minovik.MoboTool.main.applocker;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;
import android.util.Log;

import com.minovik.MobaTool.main.utility.StaticData;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Static helpers only; the static fields below are shared by every caller in the process.
 */
public class AppUtils {
	public static String TAG = "AppUtils";

	/**
	 * Picks the source by appType: "ALL" in any case returns installed apps, and any other value
	 * returns running processes. A failure inside the chosen builder is logged and yields an empty
	 * list. appType must not be null, since equalsIgnoreCase is called on it outside the try
	 * blocks.
	 */
	public static ArrayList<MyData> getAppInfo(Activity mActivity, String appType) {
		ArrayList<MyData> arrAppRunning = new ArrayList<MyData>();
		if (appType.equalsIgnoreCase("ALL")){
			try {
				arrAppRunning = getInstalledAppInfo(mActivity);
			} catch (Exception e) {
				Log.e(TAG + " background getDeviceInfo()", e.toString());
			}
		}else
		try {
			arrAppRunning = getRunningAppInfo(mActivity);
		} catch (Exception e) {
			Log.e(TAG + " background getDeviceInfo()", e.toString());
		}
		return arrAppRunning;
	}

	/**
	 * Written by each list builder on every call; getPidRunningApp uses activityManager, so it is
	 * null until a builder has run.
	 */
	static ActivityManager activityManager;
	static PackageManager packageManager;

	/**
	 * Process names are looked up as package names. A process whose name is not an installed
	 * package throws in getApplicationInfo and is skipped by the outer catch with only a log line.
	 * The pid comes straight from the process entry.
	 */
	public static ArrayList<MyData> getRunningAppInfo(Activity mActivity) {
		activityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
		packageManager = mActivity.getPackageManager();
		ArrayList<MyData> arrAppRunning = new ArrayList<MyData>();
		final PackageManager pm = mActivity.getPackageManager();
		List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();

		for (int i = 0; i < procInfos.size(); i++) {
			MyData objRunningApp = new MyData();
			try {
				objRunningApp.setappName((String) pm.getApplicationLabel(pm
						.getApplicationInfo(procInfos.get(i).processName,
								PackageManager.GET_META_DATA)));
				try {
					objRunningApp.setpackageName(procInfos.get(i).processName);
				} catch (OutOfMemoryError e) {
					objRunningApp.setpackageName(null);
					Log.e(TAG, e.toString());
				} catch (Exception e) {
					objRunningApp.setappIcon(null);
					Log.e(TAG, e.toString());
				}
				try {
					objRunningApp.setpId(procInfos.get(i).pid);
				} catch (OutOfMemoryError e) {
					Log.e(TAG, e.toString());
				} catch (Exception e) {
					objRunningApp.setappIcon(null);
					Log.e(TAG, e.toString());
				}
				try {
					objRunningApp.setappIcon(packageManager.getApplicationIcon(procInfos.get(i).processName));
				} catch (OutOfMemoryError e) {
					objRunningApp.setappIcon(null);
					Log.e(TAG, e.toString());
				} catch (Exception e) {
					objRunningApp.setappIcon(null);
					Log.e(TAG, e.toString());
				}
				// Entries without an icon are dropped, so the result can be shorter than the
				// process list.
				if (objRunningApp.getappIcon() != null)
					arrAppRunning.add(objRunningApp);
			} catch (Exception e) {
				Log.e("name not found-", procInfos.get(i).processName);
			}
		}
		return arrAppRunning;
	}
	
	/**
	 * Returns the pid of the last running process whose name equals strPackage, ignoring case, or
	 * -1 when none matches. Uses activityManager as left by the last list builder.
	 */
	private static int getPidRunningApp(Activity mActivity, String strPackage){
		// Queries the process list afresh on each call, so callers that loop over every installed
		// package scan the whole list once per package.
		List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
		int pId = -1;

		for (int i = 0; i < procInfos.size(); i++) {
			if (strPackage.equalsIgnoreCase(procInfos.get(i).processName)) {
				try {
					pId= procInfos.get(i).pid;
				} catch (Exception e) {
					Log.e(TAG + " getPidRunningApp", procInfos.get(i).processName);
				}
			}
		}
		return pId;
	
	}
	/**
	 * Every installed package is tried. Label and icon come from the package's ApplicationInfo,
	 * and pid is -1 unless a running process has exactly the package name, ignoring case. For
	 * example, a package with no running process is still listed with pid -1, while one whose icon
	 * fails to load is left out.
	 */
	public static ArrayList<MyData> getInstalledAppInfo(Activity mActivity) {
		activityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
		packageManager = mActivity.getPackageManager();
		ArrayList<MyData> arrAppRunning = new ArrayList<MyData>();
		
		List<PackageInfo> packages = mActivity.getPackageManager()
				.getInstalledPackages(0);

		for (int i = 0; i < packages.size(); i++) {
			PackageInfo p = packages.get(i);
			MyData objRunningApp = new MyData();
			try {
				objRunningApp.setappName(p.applicationInfo
						.loadLabel(mActivity.getPackageManager()).toString());
				try {
					objRunningApp.setpackageName(p.packageName);
				} catch (OutOfMemoryError e) {
					objRunningApp.setpackageName(null);
					Log.e(TAG, e.toString());
				} catch (Exception e) {
					objRunningApp.setappIcon(null);
					Log.e(TAG, e.toString());
				}
				try {
					objRunningApp.setpId(getPidRunningApp(mActivity,p.packageName));
				} catch (OutOfMemoryError e) {
					Log.e(TAG, e.toString());
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
				try {
					objRunningApp.setappIcon(p.applicationInfo
							.loadIcon(mActivity.getPackageManager()));
		
				} catch (OutOfMemoryError e) {
					objRunningApp.setappIcon(null);
					Log.e(TAG, e.toString());
				} catch (Exception e) {
					objRunningApp.setappIcon(null);
					Log.e(TAG, e.toString());
				}
				
				// Only entries with a loaded icon are kept; an error while reading the label skips
				// the package entirely through the outer catches.
				if (objRunningApp.getappIcon() != null)
					arrAppRunning.add(objRunningApp);
			} catch (OutOfMemoryError e) {
				Log.e(TAG, e.toString());
			} catch (Exception e) {
				Log.e("name not found-", e.toString());
			}
		}
		return arrAppRunning;
	}
	

	/**
	 * Same walk as getInstalledAppInfo, but with extra filtering before an entry is added. The
	 * locker list never offers the default TTS engine package, this app, or any package whose name
	 * contains ".settings".
	 */
	public static ArrayList<MyData> getInstalledAppInfoForLocaker(Activity mActivity) {
		activityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
		packageManager = mActivity.getPackageManager();
		ArrayList<MyData> arrAppRunning = new ArrayList<MyData>();
		
		List<PackageInfo> packages = mActivity.getPackageManager()
				.getInstalledPackages(0);

		for (int i = 0; i < packages.size(); i++) {
			PackageInfo p = packages.get(i);
			MyData objRunningApp = new MyData();
			try {
				objRunningApp.setappName(p.applicationInfo
						.loadLabel(mActivity.getPackageManager()).toString());
				try {
					objRunningApp.setpackageName(p.packageName);
				} catch (OutOfMemoryError e) {
					objRunningApp.setpackageName(null);
					Log.e(TAG, e.toString());
				} catch (Exception e) {
					objRunningApp.setappIcon(null);
					Log.e(TAG, e.toString());
				}
				try {
					objRunningApp.setpId(getPidRunningApp(mActivity,p.packageName));
				} catch (OutOfMemoryError e) {
					Log.e(TAG, e.toString());
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
				try {
					objRunningApp.setappIcon(p.applicationInfo
							.loadIcon(mActivity.getPackageManager()));
		
				} catch (OutOfMemoryError e) {
					objRunningApp.setappIcon(null);
					Log.e(TAG, e.toString());
				} catch (Exception e) {
					objRunningApp.setappIcon(null);
					Log.e(TAG, e.toString());
				}
				
				System.out.println("share tts-"
				+ StaticData.getDefaultTts(mActivity));
				
				if (p.packageName.equalsIgnoreCase(StaticData
						.getDefaultTts(mActivity))
						|| !objRunningApp.getpackageName().equals(
								mActivity.getPackageName())) {
					System.out.println("share tts found-"
							+ StaticData.getDefaultTts(mActivity));
				} 

				// skip the default TTS engine, this app itself and settings packages
				if (objRunningApp.getappIcon() != null) {
					if (p.packageName.equalsIgnoreCase(StaticData
							.getDefaultTts(mActivity))
							|| objRunningApp.getpackageName().equals(
									mActivity.getPackageName())) {
						System.out.println("share tts not add-"
								+ StaticData.getDefaultTts(mActivity));
					}else if(p.packageName.equalsIgnoreCase("com.android.providers.settings")
							|| p.packageName.contains(".settings")){
						System.out.println("settings not add"
								+ p.packageName);
					}else  arrAppRunning.add(objRunningApp);
				}
			} catch (OutOfMemoryError e) {
				Log.e(TAG, e.toString());
			} catch (Exception e) {
				Log.e("name not found-", e.toString());
			}
		}
		return arrAppRunning;
	}
	
	/**
	 * Shared suffix state: reset to "AM" at the start of each call and left holding the suffix of
	 * the last call.
	 */
	static String strDayTime;
	/**
	 * Compares the day of smsTime with today's day, both formatted as dd/MM/yyyy in the default
	 * time zone. The same day gives a 12-hour time such as "01:05PM". Any other day, past or
	 * future, gives the month name and two-digit day, such as "Mar 07".
	 */
	public static String millisToDate(long smsTime) {
		strDayTime = "AM";
		long currentSystemTime = System.currentTimeMillis();
		SimpleDateFormat simpleFormat = new SimpleDateFormat("dd/MM/yyyy");
		Calendar calendarSystem = Calendar.getInstance();
		calendarSystem.setTimeInMillis(currentSystemTime);
		Date dateSystem = calendarSystem.getTime();
		String strSystem = simpleFormat.format(dateSystem);
		Calendar calendarSms = Calendar.getInstance();
		calendarSms.setTimeInMillis(smsTime);
		Date dateSms = calendarSms.getTime();
		String strSmsDate = simpleFormat.format(dateSms);
		System.out.println("strSmsDate " + strSmsDate);
		System.out.println("strSystem " + strSystem);
		SimpleDateFormat hours_sdf = new SimpleDateFormat("HH");
		SimpleDateFormat minute_sdf = new SimpleDateFormat("mm");
		String finalTime = "";
		if (strSystem.equalsIgnoreCase(strSmsDate)) {
			// HH yields 0 to 23. Trace: 13:05 gives mssgHr 13, which becomes PM and 1, so
			// "01:05PM". 12:30 stays 12 with PM. 00:10 becomes 12 with AM, so "12:10AM".
			int mssgHr = Integer.parseInt(hours_sdf.format(smsTime));
			int minSms = Integer.parseInt(minute_sdf.format(smsTime));
			// convert to 12-hour clock
			if (mssgHr > 11) {
				strDayTime = "PM";
				if (mssgHr == 12) {

				} else {
					if (mssgHr == 24) {
						strDayTime = "AM";
					}
					mssgHr = mssgHr - 12;
				}
			} else {
				if (mssgHr == 0) {
					mssgHr = 12;
				}
				strDayTime = "AM";
			}

			// Pads hour and minute to two digits, so 9:05 becomes "09:05".
			final String strHr = ((mssgHr < 10) ? "0" : "") + mssgHr;
			String strMin = ((minSms < 10) ? "0" : "") + minSms;
			finalTime = strHr + ":" + strMin + strDayTime;

		} else {
			SimpleDateFormat day_sdf = new SimpleDateFormat("dd");
			SimpleDateFormat month_sdf = new SimpleDateFormat("MM");
			String smsDate = day_sdf.format(smsTime);
			String smsMonth = month_sdf.format(smsTime);
			// The month number is mapped to a three-letter English name; the day keeps its leading
			// zero.
			smsMonth = getDateMonth(smsMonth);
			finalTime = smsMonth + " " + smsDate;
		}

		return finalTime;
	}
	
	/**
	 * Accepts only the two-digit forms "01" to "12"; any other input, including "1", returns null.
	 */
	public static String getDateMonth(String strMonth) {
		String strMonthName = null;
		if (strMonth.equalsIgnoreCase("01")) {
			strMonthName = "Jan";
		} else if (strMonth.equalsIgnoreCase("02")) {
			strMonthName = "Feb";
		} else if (strMonth.equalsIgnoreCase("03")) {
			strMonthName = "Mar";
		} else if (strMonth.equalsIgnoreCase("04")) {
			strMonthName = "Apr";
		} else if (strMonth.equalsIgnoreCase("05")) {
			strMonthName = "May";
		} else if (strMonth.equalsIgnoreCase("06")) {
			strMonthName = "Jun";
		} else if (strMonth.equalsIgnoreCase("07")) {
			strMonthName = "Jul";
		} else if (strMonth.equalsIgnoreCase("08")) {
			strMonthName = "Aug";
		} else if (strMonth.equalsIgnoreCase("09")) {
			strMonthName = "Sep";
		} else if (strMonth.equalsIgnoreCase("10")) {
			strMonthName = "Oct";
		} else if (strMonth.equalsIgnoreCase("11")) {
			strMonthName = "Nov";
		} else if (strMonth.equalsIgnoreCase("12")) {
			strMonthName = "Dec";
		}
		return strMonthName;
	}
	

	
	
	
	/**
	 * Looks the number up through the contacts phone-lookup URI. It returns the first match's
	 * display name, or "Unknown" when the query finds no rows. It returns the number itself when
	 * reading the cursor fails or the cursor is null, since that null reaches getCount inside the
	 * try and is caught.
	 */
	public static String contactName(String contactNum, Activity mActivity) {
		String contact = contactNum;
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(contactNum));
		Cursor cs = mActivity.getContentResolver().query(uri,
				new String[] { PhoneLookup.DISPLAY_NAME }, "number=?",
				new String[] { contactNum }, null);
		try {
			if (cs.getCount() > 0) {
				try {
					cs.moveToFirst();
				} catch (Exception e) {
					Log.e("SMSUtility Contact Name-", e.toString());
				}
				try {
					contact = cs.getString(cs
							.getColumnIndex(PhoneLookup.DISPLAY_NAME));
				} catch (Exception e) {
					Log.e("SMSUtility-", e.toString());
				}

			} else {
				contact = "Unknown";
			}
		} catch (Exception e) {
			Log.e("SMSUtility-", e.toString());
		} finally {
			// The cursor is closed on every path through the try, including errors.
			if (cs != null)
				cs.close();
		}
		return contact;
	}
	
	/**
	 * Returns the raw output of cat, or "" on IOException. Each read appends only the bytes it
	 * read; the output ends with a newline, so callers must trim it before parsing it as a number.
	 */
	private String ReadCPUMhz() {
		String result = "";
		try {
			// reads the scaling frequency of the first core in khz
			String[] args1 = { "/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq" };
			ProcessBuilder cmd1 = new ProcessBuilder(args1);

			Process process = cmd1.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[1024];
			int count;
			while ((count = in.read(re)) != -1) {
				result = result + new String(re, 0, count);
			}

			in.close();
			return result;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return result;
	}


}
