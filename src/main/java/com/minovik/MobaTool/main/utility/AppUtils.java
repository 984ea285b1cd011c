/*
 * Builds lists of Info_Running_App entries for installed apps, system apps or running user apps.
 * It also formats message timestamps for display and resolves phone numbers to contact names.
 * getAppInfo picks one of three listers from a type string. Each lister walks a PackageManager or
 * ActivityManager list, fills in name, package, pid and icon, and keeps an entry only if its icon
 * loaded. A failure on one item is logged and that item is skipped, so the scan goes on.
 * millisToDate calls getDateMonth for any day other than today and writes the static strDayTime as
 * it goes.
 */
package com.minovik.MobaTool.main.utility;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.minovik.MobaTool.main.data.Info_Running_App;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Static helpers for listing apps, formatting message times and looking up contacts.
 * activityManager and packageManager are shared static state, set by each of the three
 * app-listing methods. getPidRunningApp reads activityManager, so one of those methods must run
 * first.
 */
public class AppUtils {
	static ActivityManager activityManager;
	static PackageManager packageManager;
	public static String TAG = "AppUtils";

	// ALL - all installed apps
	// WHITELIST - system apps
	// anything else - running user apps
	public static ArrayList<Info_Running_App> getAppInfo(Activity mActivity, String appType) {
		// Stays empty when the chosen lister throws, because the exception is only logged here.
		ArrayList<Info_Running_App> arrAppRunning = new ArrayList<Info_Running_App>();

		// Matching ignores case, so "all" also selects every installed app. Any string other than
		// the two names falls through to running user apps.
		if (appType.equalsIgnoreCase("ALL")) {
			try {
				arrAppRunning = getInstalledAppInfo(mActivity);
			} catch (Exception e)

			{
				Log.e(TAG + " background getDeviceInfo()", e.toString());
			}

		} else if (appType.equalsIgnoreCase("WHITELIST")) {
			try {
				arrAppRunning = getWhiteListAppInfo(mActivity);
			} catch (Exception e)

			{
				Log.e(TAG + " background getDeviceInfo()", e.toString());
			}

		} else {

			try {
				arrAppRunning = getRunningUserAppInfo(mActivity);
			} catch (Exception e)

			{
				Log.e(TAG + " background getDeviceInfo()", e.toString());
			}

		}
		return arrAppRunning;
	}

	public static ArrayList<Info_Running_App> getRunningUserAppInfo(Activity mActivity) {
		activityManager = (ActivityManager) mActivity.getSystemService(mActivity.ACTIVITY_SERVICE);
		packageManager = mActivity.getPackageManager();
		ArrayList<Info_Running_App> arrAppRunning = new ArrayList<Info_Running_App>();
		PackageManager pm = mActivity.getPackageManager();
		// Each process name is treated as a package name. A process whose name is not an installed
		// package throws NameNotFoundException at the lookup below and is skipped.
		List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
		for (int i = 0; i < procInfos.size(); i++) {

			Info_Running_App objRunningApp = new Info_Running_App();

			try {
				// User apps only; system and updated-system apps are left out before any field is
				// filled.
				boolean userApp = AppUtils.isUserApp(pm.getApplicationInfo(procInfos.get(i).processName, 0));
				try {
					if (userApp) {

						objRunningApp.appName = (String) (pm.getApplicationLabel(pm.getApplicationInfo(procInfos.get(i).processName, PackageManager.GET_META_DATA)));

						try {
							objRunningApp.packageName = procInfos.get(i).processName;
						} catch (OutOfMemoryError e) {
							objRunningApp.packageName = null;
							Log.e(TAG, e.toString());
						} catch (Exception e) {
							objRunningApp.appIcon = null;
							Log.e(TAG, e.toString());
						}
						try {
							// The pid comes straight from the process record here, not from
							// getPidRunningApp.
							objRunningApp.pId = procInfos.get(i).pid;
						} catch (OutOfMemoryError e) {
							Log.e(TAG, e.toString());
						} catch (Exception e) {
							objRunningApp.appIcon = null;
							Log.e(TAG, e.toString());
						}

						try {
							objRunningApp.appIcon = packageManager.getApplicationIcon(procInfos.get(i).processName);
						} catch (OutOfMemoryError e) {
							objRunningApp.appIcon = null;
							Log.e(TAG, e.toString());
						} catch (Exception e) {
							objRunningApp.appIcon = null;
							Log.e(TAG, e.toString());
						}

						// An entry is kept only if its icon loaded, even when its label and pid
						// were read.
						if (objRunningApp.appIcon != null)
							arrAppRunning.add(objRunningApp);
					}
				} catch (Exception e) {
					Log.e("name not found-", procInfos.get(i).processName);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		}
		return arrAppRunning;
	}

	private static int getPidRunningApp(Activity mActivity, String strPackage) {
		int pId = -1;
		mActivity.getPackageManager();
		// Scans every running process and keeps the pid of a process whose name matches the
		// package, ignoring case. Returns -1 if none matches.
		List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
		// The loop does not stop at a match, so when two processes match, the later one's pid
		// wins.
		for (int i = 0; i < procInfos.size(); i++) {
			if (strPackage.equalsIgnoreCase(procInfos.get(i).processName)) {

				try {
					pId = procInfos.get(i).pid;

				} catch (Exception e) {
					Log.e(TAG + " getPidRunningApp", procInfos.get(i).processName);
				}
			}
		}
		return pId;
	}

	// ************ To check user app or system
	// app*********************
	public static boolean isUserApp(Activity mActivity, String strPkgName) {
		// Stays false when no installed package has this exact name.
		boolean isUserApp = false;

		List<PackageInfo> packs = mActivity.getPackageManager().getInstalledPackages(0);
		// The whole package list is walked even after a match, and each package's name and user
		// flag are logged.
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			if (p.packageName.equals(strPkgName)) {
				isUserApp = isUserApp(p.applicationInfo);
			}

			Log.d("pkg name ", String.valueOf(p.packageName));
			Log.d("flag name ", String.valueOf(isUserApp(p.applicationInfo)));
		}

		return isUserApp;
	}

	static boolean isUserApp(ApplicationInfo ai) {
		// A package counts as a user app only when neither the system bit nor the updated-system
		// bit is set. With FLAG_SYSTEM alone, flags & mask is nonzero, so the result is false.
		int mask = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
		Log.d("flag mask ", String.valueOf(mask));
		Log.d("ai.flags", String.valueOf(ApplicationInfo.FLAG_SYSTEM));
		return (ai.flags & mask) == 0;
	}

	// ************ To get all installed apps *********************

	public static ArrayList<Info_Running_App> getInstalledAppInfo(Activity mActivity) {
		activityManager = (ActivityManager) mActivity.getSystemService(mActivity.ACTIVITY_SERVICE);
		packageManager = mActivity.getPackageManager();
		ArrayList<Info_Running_App> arrAppRunning = new ArrayList<Info_Running_App>();

		// Every installed package is listed, whether or not it is running.
		List<PackageInfo> procInfos = mActivity.getPackageManager().getInstalledPackages(0);// get list of all apps

		for (int i = 0; i < procInfos.size(); i++) {
			PackageInfo p = procInfos.get(i);
			Info_Running_App objRunningApp = new Info_Running_App();
			try {
				// A failure loading the label skips the whole package through the outer catch.
				objRunningApp.appName = p.applicationInfo.loadLabel(mActivity.getPackageManager()).toString();
				try {
					objRunningApp.packageName = p.packageName;
				} catch (OutOfMemoryError e) {
					objRunningApp.packageName = null;
					Log.e(TAG, e.toString());
				} catch (Exception e) {
					objRunningApp.appIcon = null;
					Log.e(TAG, e.toString());
				}
				try {
					// Called once per package, so each installed app triggers a fresh query of the
					// running processes. An app that is not running gets -1.
					objRunningApp.pId = getPidRunningApp(mActivity, p.packageName);
				} catch (OutOfMemoryError e) {
					Log.e(TAG, e.toString());
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}

				try {
					objRunningApp.appIcon = p.applicationInfo.loadIcon(mActivity.getPackageManager());
				} catch (OutOfMemoryError e) {
					objRunningApp.appIcon = null;
					Log.e(TAG, e.toString());
				} catch (Exception e) {
					objRunningApp.appIcon = null;
					Log.e(TAG, e.toString());
				}
				// Apps whose icon failed to load are left out even though their label loaded.
				if (objRunningApp.appIcon != null) {
					arrAppRunning.add(objRunningApp);
				}

			} catch (OutOfMemoryError e) {
				Log.e(TAG, e.toString());
			} catch (Exception e) {
				Log.e("name not found-", e.toString());
			}

		}
		return arrAppRunning;
	}

	// ************ To get all white list apps *********************
	public static ArrayList<Info_Running_App> getWhiteListAppInfo(Activity mActivity) {
		activityManager = (ActivityManager) mActivity.getSystemService(mActivity.ACTIVITY_SERVICE);
		packageManager = mActivity.getPackageManager();
		ArrayList<Info_Running_App> arrAppRunning = new ArrayList<Info_Running_App>();

		List<PackageInfo> procInfos = mActivity.getPackageManager().getInstalledPackages(0);

		for (int i = 0; i < procInfos.size(); i++) {
			PackageInfo p = procInfos.get(i);

			Info_Running_App objRunningApp = new Info_Running_App();
			// Only the FLAG_SYSTEM bit is tested here. isUserApp also masks
			// FLAG_UPDATED_SYSTEM_APP, so the two tests differ.
			int systemFlag = p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM;
			try {
				if (systemFlag == ApplicationInfo.FLAG_SYSTEM) {
					objRunningApp.appName = p.applicationInfo.loadLabel(mActivity.getPackageManager()).toString();
					try {
						objRunningApp.packageName = p.packageName;
					} catch (OutOfMemoryError e) {
						objRunningApp.packageName = null;
						Log.e(TAG, e.toString());
					} catch (Exception e) {
						objRunningApp.appIcon = null;
						Log.e(TAG, e.toString());
					}
					try {
						// The pid is -1 for system packages with no running process of the same
						// name.
						objRunningApp.pId = getPidRunningApp(mActivity, p.packageName);
					} catch (OutOfMemoryError e) {
						Log.e(TAG, e.toString());
					} catch (Exception e) {
						Log.e(TAG, e.toString());
					}

					try {
						objRunningApp.appIcon = p.applicationInfo.loadIcon(mActivity.getPackageManager());
					} catch (OutOfMemoryError e) {
						objRunningApp.appIcon = null;
						Log.e(TAG, e.toString());
					} catch (Exception e) {
						objRunningApp.appIcon = null;
						Log.e(TAG, e.toString());
					}
					if (objRunningApp.appIcon != null) {
						arrAppRunning.add(objRunningApp);
					}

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
	 * Shared across calls: millisToDate resets it to AM at the start of each call and then sets it
	 * from the message hour.
	 */
	static String strDayTime;// am/pm

	// To get Time
	public static String millisToDate(long smsTime) {
		strDayTime = "AM";
		String finalTime = "";
		long currentSystemTime = System.currentTimeMillis();

		String strSystem = null;
		// Both times are formatted as dd/MM/yyyy in the default time zone, so equal strings mean
		// the message is from today.
		SimpleDateFormat simpleFormat = new SimpleDateFormat("dd/MM/yyyy");

		Calendar calendarSystem = Calendar.getInstance();
		calendarSystem.setTimeInMillis(currentSystemTime);

		Date dateSystem = calendarSystem.getTime();
		strSystem = simpleFormat.format(dateSystem);

		String strSmsDate = null;

		Calendar calendarSms = Calendar.getInstance();
		calendarSms.setTimeInMillis(smsTime);

		Date dateSms = calendarSms.getTime();
		strSmsDate = simpleFormat.format(dateSms);
		System.out.println("strSmsDate " + strSmsDate);
		System.out.println("strSystem " + strSystem);
		// The hour is read on a 24-hour clock (00 to 23) and converted to 12-hour form below.
		SimpleDateFormat hours_sdf = new SimpleDateFormat("HH");
		SimpleDateFormat minute_sdf = new SimpleDateFormat("mm");
		// Same calendar day gives a 12-hour clock time; any other day gives month and day.
		if (strSystem.equalsIgnoreCase(strSmsDate)) {
			int hrSystem = Integer.parseInt(hours_sdf.format(currentSystemTime));
			int hrSms = Integer.parseInt(hours_sdf.format(smsTime));

			int minSystem = Integer.parseInt(minute_sdf.format(currentSystemTime));
			int minSms = Integer.parseInt(minute_sdf.format(smsTime));
			int mssgHr = 0;

			// Hours 12 to 23 are PM. 12 stays 12 and 13 becomes 1, so 13:05 gives 01:05PM.
			if (hrSms > 11) {

				strDayTime = "PM";
				if (hrSms == 12) {
					mssgHr = hrSms;
				} else {

					if (hrSms == 24) {
						strDayTime = "AM";
					}
					mssgHr = hrSms - 12;
				}

			} else {
				// Hour 0 is shown as 12, so 00:30 gives 12:30AM.
				if (hrSms == 0) {
					hrSms = 12;
				}
				strDayTime = "AM";
				mssgHr = hrSms;

			}

			// Hour and minute are zero-padded to two digits, with no space before AM or PM.
			String strHr = (mssgHr < 10 ? "0" : "") + mssgHr;
			String strMin = (minSms < 10 ? "0" : "") + minSms;
			finalTime = strHr + ":" + strMin + strDayTime;
		} else {
			// For any other day, 7 March gives "Mar 07"; the year is not shown.
			SimpleDateFormat day_sdf = new SimpleDateFormat("dd");
			SimpleDateFormat month_sdf = new SimpleDateFormat("MM");

			String smsDate = day_sdf.format(smsTime);
			String smsMonth = getDateMonth(month_sdf.format(smsTime));
			finalTime = smsMonth + " " + smsDate;

		}

		return finalTime;
	}

	/**
	 * Maps a two-digit month from 01 to 12 to its short English name. Any other string, such as
	 * "1" without a leading zero, yields null.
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

	public static String contactName(String contactNum, Activity mActivity) {
		// Starts as the number itself, which is returned when the query or the cursor read throws.
		String contact = contactNum;

		// The number is URI-encoded and appended to the phone-lookup filter URI.
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(contactNum));

		Cursor cs = mActivity.getContentResolver().query(uri, new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, ContactsContract.PhoneLookup.NUMBER + "=?", new String[] { contactNum }, null);

		try {
			// An empty result gives "Unknown" rather than the number.
			if (cs.getCount() > 0)

			{

				try {
					cs.moveToFirst();
				} catch (Exception e) {
					Log.e("SMSUtility Contact Name-", e.toString());
				}
				try {
					// Only the first matching row's display name is used.
					contact = cs.getString(cs.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
				} catch (Exception e) {
					Log.e("SMSUtility-", e.toString());

				}

			} else

				contact = "Unknown";
		} catch (Exception e) {
			Log.e("SMSUtility-", e.toString());

		} finally {
			// Closes the cursor whether or not reading succeeded.
			if (cs != null)
				cs.close();
		}
		return contact;
	}

	// Reads the current frequency of cpu0.
	private String ReadCPUMhz() {
		String result = "";
		try {
			// Runs cat on the cpu0 scaling_cur_freq sysfs file and appends its output, read in
			// chunks of up to 1024 bytes, to a string. Returns that raw text, or an empty string
			// if starting or reading the process fails with IOException.
			String[] args = { "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq" };
			ProcessBuilder cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[1024];
			int count;
			while ((count = in.read(re)) != -1) {
				result = result + new String(re, 0, count);
			}
			in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return result;
	}

}
