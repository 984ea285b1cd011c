/*
 * Copies call-log entries newer than a given timestamp into the app's DbHelper store, and keeps
 * two static lists of selected call rows. The DbHelper is fetched once per instance from the
 * activity. The two lists are shared by every instance until clearSelectRowArray empties both.
 */
package com.minovik.MobaTool.main.utility;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.util.Log;

import com.minovik.MobaTool.main.database.DbHelper;

import java.util.ArrayList;

public class CallUtility {
	/**
	 * Static, so selections are shared by every instance; they are cleared together with
	 * arrCallCheckedId.
	 */
	public static ArrayList<String> arrCallClickRowPos = new ArrayList<String>();
	public static ArrayList<String> arrCallCheckedId = new ArrayList<String>();

	Activity mActivity;
	private String TAG = "CallUtility";
	DbHelper mDBHelper;

	public CallUtility(Activity activity) {
		mActivity = activity;
		mDBHelper = DbHelper.getDBAdapter(activity);

	}

	// Saves the calls newer than callLastTimeStamp into DbHelper
	public void insertCallsToDB(long callLastTimeStamp) {

		ContentResolver content = mActivity.getContentResolver();

		Cursor cur = null;
		// Rows come oldest first by date.
		String strOrder = CallLog.Calls.DATE + " ASC";
		Uri callUri = Uri.parse("content://call_log/calls"); // for call logs

		cur = content.query(callUri, null, null, null, strOrder);

		System.out.println("Call Details :");
		// If the query gives no cursor, the exception from moveToNext is logged here and nothing
		// is stored.
		try {
			while (cur.moveToNext()) 
			{
				
				long callLongTime = cur.getLong(cur.getColumnIndex(CallLog.Calls.DATE));

				// Only strictly newer calls are stored. A call whose date equals callLastTimeStamp
				// is skipped, so passing the last saved call's time does not store it again. Older
				// rows are still read and passed over.
				if (callLastTimeStamp < callLongTime) 
				{
					
					// A failure reading or storing one row is logged, and the scan moves on to the
					// next row.
					try {

						String callNumber = cur.getString(cur.getColumnIndex(CallLog.Calls.NUMBER));

						String callName = cur.getString(cur.getColumnIndex(CallLog.Calls.CACHED_NAME));

						String callDate = cur.getString(cur.getColumnIndex(CallLog.Calls.DATE));

						String callType = cur.getString(cur.getColumnIndex(CallLog.Calls.TYPE));

						String strNew = cur.getString(cur.getColumnIndex(CallLog.Calls.NEW));

						String strduration = cur.getString(cur.getColumnIndex(CallLog.Calls.DURATION));
						String dir = null;
						System.out.println("strduration" + callType);

						// Types other than outgoing, incoming and missed leave dir null, and the
						// row is still stored.
						int dircode = Integer.parseInt(callType);
						switch (dircode) {
						case CallLog.Calls.OUTGOING_TYPE:
							dir = "OUTGOING";
							break;

						case CallLog.Calls.INCOMING_TYPE:
							dir = "INCOMING";
							break;

						case CallLog.Calls.MISSED_TYPE:
							dir = "MISSED";
							break;
						}
						// Date and duration are passed as the raw column strings.
						mDBHelper.addCallDetails(callNumber, callName, dir, callDate, strduration );
					} catch (Exception e) {
						Log.e(TAG, e.toString());
					}

				}

			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		// Runs after the loop even when the loop threw, since that exception is caught above.
		if (cur != null)
			cur.close();

	}

	public static void clearSelectRowArray() {
		arrCallClickRowPos.clear();
		arrCallCheckedId.clear();

	}

}
