/*
 * Reads facts about the device, telephony, audio, OS version, CPU and display for an Activity, and
 * returns most of them as strings or ints. The constructor stores the Activity in a static field
 * shared by every instance and caches a TelephonyManager from it. The static isAirPlaneModeOn
 * reads that field, so an instance must have been built before it is called. getCpuInfo fills a
 * caller-supplied Info_System with label/value pairs parsed from /proc/cpuinfo. getScreenSize
 * joins getDeviceWidth and getDeviceHeight, each of which queries the default display again.
 */
package com.minovik.MobaTool.main.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.minovik.MobaTool.main.data.Info_System;
import com.minovik.MobaTool.main.data.Info_System_Details;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Locale;

public class SystemInfoUtility {
	/**
	 * Static, so each new instance replaces the Activity seen by all instances and by
	 * isAirPlaneModeOn.
	 */
	static Activity mActivity;
	TelephonyManager mTelephonyMgr;
	private String TAG = "SystemInfoUtility";
	public SystemInfoUtility(Activity activity) {
		super();
		mActivity = activity;
		mTelephonyMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// The check is case-sensitive: manufacturer "maker" with model "maker Z5" gives "Maker
		// Z5", while model "Z5" gives "Maker Z5" by joining the two.
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Returns "" for null or empty input and uppercases only the first character, leaving the rest
	 * as given.
	 */
	private String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	/**
	 * Get manufacturer name
	 */
	public String getManufacurer() {
		return Build.MANUFACTURER;
	}

	/**
	 * Get model
	 */
	public String getModel() {
		return Build.MODEL;
	}

	/**
	 * Get OS build number
	 */
	public String getOSBuildNumber() {
		return Build.DISPLAY;
	}

	/**
	 * Returns the raw TelephonyManager constant; getPhoneType maps the same value to text.
	 */
	public int getDeviceType() {
		return mTelephonyMgr.getPhoneType();
	}

	/**
	 * These telephony getters pass through whatever TelephonyManager returns, with no handling of
	 * a permission error.
	 */
	public String getIMEI() {
		return mTelephonyMgr.getDeviceId();

	}

	public String getIMSI() {

		return mTelephonyMgr.getSubscriberId();

	}

	public String getMSISDN() {
		return mTelephonyMgr.getLine1Number();
	}

	/**
	 * Settings stores the flag as an int, where 1 means on and a missing value defaults to 0,
	 * which means off.
	 */
	public static boolean isAirPlaneModeOn() {
		return Settings.System.getInt(
				mActivity.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}

	@SuppressWarnings("deprecation")
	public String getCurrentLanguage() {
		Locale deflt = Locale.getDefault();
		String current = "";
		if (deflt != null) {
			// The language name is rendered in the default locale itself, and the result is ""
			// only if no default locale is found.
			current = deflt.getDisplayLanguage();
		}
		return current;
	}

	public String getSoundProfile() {
		try {
			AudioManager audio = (AudioManager) mActivity
					.getSystemService(Context.AUDIO_SERVICE);
			// Any ringer mode other than the three below, or any exception such as a null service,
			// falls through to "error".
			int ringerMode = audio.getRingerMode();
			if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
				return "MODE_NORMAL";
			} else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
				return "MODE_SILENT";
			} else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
				return "MODE_VIBRATE";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "error";
	}

	public void setSpeakerState(boolean state) {
		try {
			AudioManager audio = (AudioManager) mActivity
					.getSystemService(Context.AUDIO_SERVICE);
			// With no audio service the call does nothing.
			if (audio != null) {
				audio.setSpeakerphoneOn(state);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getPhoneType() {
		String strPhoneType = null;
		int phoneType = mTelephonyMgr.getPhoneType();
		// PHONE_TYPE_NONE is reported as "UNKNOWN", and any type not listed here leaves the result
		// null.
		switch (phoneType) {
		case TelephonyManager.PHONE_TYPE_NONE: {
			strPhoneType = "UNKNOWN";
			break;

		}
		case TelephonyManager.PHONE_TYPE_GSM: {
			strPhoneType = "GSM";
			break;
		}
		case TelephonyManager.PHONE_TYPE_CDMA: {
			strPhoneType = "CDMA";
			break;
		}
		}
		return strPhoneType;
	}

	public void CamerInfo() {
		// Prints only when a front camera exists, and returns nothing either way.
		if (mActivity.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FRONT)) {
			System.out.println("CAMERA True");
		}
	}

	public String getOsVersionName() {
		StringBuilder strBuild = new StringBuilder();
		strBuild.append("android:").append(Build.VERSION.RELEASE);
		// The VERSION_CODES constants are static, so the object passed to getInt is ignored; a
		// field that cannot be read keeps -1 and never matches.
		Field[] fields = Build.VERSION_CODES.class.getFields();
		for (Field field : fields) {
			String fieldName = field.getName();
			int fieldValue = -1;

			try {
				fieldValue = field.getInt(new Object());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			// Appends the name of each constant equal to SDK_INT, so release "4.4" on API 19 gives
			// "android:4.4:KITKAT".
			if (fieldValue == Build.VERSION.SDK_INT) {
				strBuild.append(":").append(fieldName);
			}
		}
		Log.d("system info Version", "OS: " + strBuild.toString());
		return strBuild.toString();
	}

	public String getSDk() {

		StringBuilder builder = new StringBuilder();

		Field[] fields = Build.VERSION_CODES.class.getFields();
		for (Field field : fields) {

			int fieldValue = -1;

			try {
				fieldValue = field.getInt(new Object());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			// Appends the matching number itself, so the result is "" if no constant matches the
			// running API level.
			if (fieldValue == Build.VERSION.SDK_INT) {
				builder.append(fieldValue);
			}
		}
		return builder.toString();
	}
	
	public void getCpuInfo(Info_System objSystemInfo) {
		String strLabel = null;
		String strValue = null;

		StringBuffer sb = new StringBuffer();
		// sb collects the ABI and the whole file for the print below; only the parsed pairs reach
		// objSystemInfo.
		sb.append("abi: ").append(Build.CPU_ABI).append("\n");
		if (new File("/proc/cpuinfo").exists()) {

			try {
				BufferedReader br = new BufferedReader(new FileReader(new File(
						"/proc/cpuinfo")));
				String aLine;
				while ((aLine = br.readLine()) != null) {
					sb.append(aLine + "\n");
					String[] data = null;
					if (aLine.length() > 0) {
						try {
							data = aLine.split(":");
						} catch (Exception e) {
							Log.e(TAG, e.toString());
						}
						// A line beginning with ':' has an empty label and is skipped; for
						// "processor\t: 0" the pair added is ("processor", "0"). Only the text
						// between the first and second colon is kept as the value.
						if (data[0].length() > 0) {

							try {
								strLabel = data[0].trim();
							} catch (Exception e) {
								Log.e(TAG, e.toString());
							}
							// lines with an empty value have no second part after split
							if (data.length > 1 && data[1].length() > 0) {

								try {
									strValue = data[1].trim();
								} catch (Exception e) {
									Log.e(TAG, e.toString());
								}
								try {
									objSystemInfo.arrCpuInfo
											.add(new Info_System_Details(
													strLabel, strValue));
								} catch (Exception e) {
									Log.e(TAG, e.toString());
								}
							}
						}
					}
				}
				System.out.println("total result " + sb);
				if (br != null) {
					try {
						br.close();
					} catch (Exception e) {
						Log.e(TAG, e.toString());
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns "square", "Portrait" or "LandScape" from the display's current size, and prints it;
	 * null when the display cannot be read.
	 */
	public String getScreenOrientation() {
		String strOrient = null;
		try {
			Display display = mActivity.getWindowManager().getDefaultDisplay();
			if (display.getWidth() == display.getHeight()) {
				strOrient = "square";
				System.out.println("square");
			} else {
				if (display.getWidth() < display.getHeight()) {
					strOrient = "Portrait";
					System.out.println("Portrait");

				} else {
					strOrient = "LandScape";
					System.out.println("LandScape");
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return strOrient;
	}
	
	/**
	 * Gives "WIDTHxHEIGHT", e.g. "1080x1920". A width of 0 means the display could not be read.
	 */
	public String getScreenSize(){
		return getDeviceWidth()+"x"+getDeviceHeight();
	}

	@SuppressLint("NewApi")
	public int getDeviceWidth() {
		int deviceWidth = 0;
		try {
			Point size = new Point();
			int sdk = Build.VERSION.SDK_INT;
			// Check What API is Available
			WindowManager w = mActivity.getWindowManager();

			// From API 11, Display.getSize fills the Point; older levels fall back to getWidth.
			if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
				w.getDefaultDisplay().getSize(size); 
				deviceWidth = size.x;
				System.out.println(" greate devicewidth " + deviceWidth);

			} else {
				Display d = w.getDefaultDisplay();
				deviceWidth = d.getWidth();// deprecated but this works for lower
											// values
				System.out.println("lower devicewidth " + deviceWidth);

			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return deviceWidth;
	}

	/**
	 * Unlike getDeviceWidth, this has no try block, so a display error reaches the caller. The
	 * rotation it reads is only printed.
	 */
	@SuppressLint("NewApi")
	public int getDeviceHeight() {
		int deviceHeight = 0;
		int orientation ;
		Point size = new Point();
		WindowManager w = mActivity.getWindowManager();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			w.getDefaultDisplay().getSize(size); 
			Display d = w.getDefaultDisplay();
			deviceHeight = size.y;
			 orientation = d.getRotation();
			System.out.println(" high orientation " + orientation);

			System.out.println("greater height " + deviceHeight);

		} else {
			Display d = w.getDefaultDisplay();
			deviceHeight = d.getHeight();
			 orientation = d.getOrientation();
			System.out.println("low orientation " + orientation);

			System.out.println("lower height " + deviceHeight);

		}
		w.getDefaultDisplay();

		return deviceHeight;
	}
}
