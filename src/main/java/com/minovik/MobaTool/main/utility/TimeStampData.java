/*
 * Keeps two long timestamps, one for SMS and one for calls, in the app's default SharedPreferences
 * under fixed keys. The save methods write a single key each. The get methods return 0 when that
 * key has never been saved.
 */
package com.minovik.MobaTool.main.utility;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TimeStampData {
	private static final String SMS_TIMESTAMP = "SMS_TIMESTAMP";
	private static final String CALL_TIMESTAMP = "CALL_TIMESTAMP";

	Activity mActivity;

	public TimeStampData(Activity activity) {
		super();
		this.mActivity = activity;
	}
	public void saveSmsTimeStamp(long timestamp) {
		SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
		SharedPreferences.Editor appPrefsEdit = appPreferences.edit();
		appPrefsEdit.putLong(SMS_TIMESTAMP, timestamp);
		// commit writes synchronously and blocks until the value is stored on disk.
		appPrefsEdit.commit();
	}

	public void saveCallTimeStamp(long timestamp) {
		SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
		SharedPreferences.Editor appPrefsEdit = appPreferences.edit();
		appPrefsEdit.putLong(CALL_TIMESTAMP, timestamp);
		appPrefsEdit.commit();
	}
	
	public long getSmsTimeStamp() {
		SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
		// 0 means no SMS timestamp has been saved yet.
		return appPrefs.getLong(SMS_TIMESTAMP, 0);
	}
	public long getCallTimeStamp() {
		SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
		return appPrefs.getLong(CALL_TIMESTAMP, 0);
	}
}
