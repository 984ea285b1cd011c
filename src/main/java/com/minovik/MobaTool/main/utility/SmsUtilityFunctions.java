/*
 * Works with SMS data. It copies messages from the device's SMS content provider into the app
 * database through DbHelper. It can also write a single message to a text file on external
 * storage, and it maps provider type codes to labels. The two static lists hold row-selection
 * state shared by every instance, and clearSelectedRow empties them together. The constructor
 * supplies the Activity used for content queries and the DbHelper used for inserts.
 */
package com.minovik.MobaTool.main.utility;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.minovik.MobaTool.main.data.Info_Sms_detail;
import com.minovik.MobaTool.main.database.DbHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class SmsUtilityFunctions {
	
	/**
	 * Both lists are static, so their contents are shared across every instance and outlive any
	 * one screen until clearSelectedRow runs.
	 */
	public static ArrayList<String> arrClickRowPos = new ArrayList<String>();
	public static ArrayList<String> arrCheckedSmsId = new ArrayList<String>();
	Activity mActivity;
	ArrayList<Info_Sms_detail> arrSmsDetail = new ArrayList<Info_Sms_detail>();

	/**
	 * Scratch values that insertSmstoDB overwrites for each row while it walks the cursor.
	 */
	String smsTime, smsNumber, smsBody, smsName, smsType;
	long longDate;
	Info_Sms_detail objSmsDetails;
	DbHelper mDBHelper;


	public SmsUtilityFunctions(Activity activity) {
		mActivity = activity;
		mDBHelper = DbHelper.getDBAdapter(mActivity);
	}

	/**
	 * Writes the message to MobaTool/SmsBackup/<number>-<date>.txt under external storage; for
	 * example, number 555 and date 20 give 555-20.txt. FileWriter truncates an existing file of
	 * that name, so the file is overwritten. I/O errors are logged and are not passed to the
	 * caller.
	 */
	public void createBackupFileToSDCard(Info_Sms_detail objSmsDetails) {

		String strPhnNumber = objSmsDetails.strNumber;
		String strSmsBody = objSmsDetails.strBody;
		String strDate = objSmsDetails.strdate;
		File path = new File(Environment.getExternalStorageDirectory(),
				"MobaTool");
		File subPath = new File(Environment.getExternalStorageDirectory(),
				"MobaTool/SmsBackup");
		File file = new File(subPath + File.separator + strPhnNumber + "-"
				+ strDate + ".txt");

		String content = backupText(strPhnNumber, strSmsBody);
		// mkdir creates one level only, so the parent folder is made before the subfolder.
		if (!path.exists()) {
			path.mkdir();
		}
		if (!subPath.exists()) {
			subPath.mkdir();
		}

		BufferedWriter bw = null;
		try {
			file.createNewFile();
			bw = new BufferedWriter(new FileWriter(file), 1024);
			bw.write(content);
		} catch (IOException e) {
			Log.e("alogcat", "error saving log", e);
		} finally {
			// Closing the writer flushes its 1024-char buffer. The null check covers a writer that
			// never opened.
			if (bw != null)
				try {
					bw.close();
				} catch (IOException e) {
					Log.e("alogcat", "error closing log", e);
				}
		}
	}

	/**
	 * The number is HTML-escaped, but the body is written as it is, with one blank line between
	 * them.
	 */
	private static String backupText(String strsmsNumber, String strMssgBody) {
		StringBuilder sb = new StringBuilder();
		sb.append(TextUtils.htmlEncode(strsmsNumber));
		sb.append("\n" + "\n");
		sb.append(strMssgBody);
		return sb.toString();
	}

	/**
	 * Maps the provider's type string: "1" gives INBOX, "2" and "6" give SENT, and every other
	 * value, including "3", gives DRAFT.
	 */
	public String getSmsType(String strType) {
		String strSmsType = "DRAFT";
		if (strType.equalsIgnoreCase("1")) {
			strSmsType = "INBOX";
		} else if (strType.equalsIgnoreCase("2")) {
			strSmsType = "SENT";
		} else if (strType.equalsIgnoreCase("6")) {
			strSmsType = "SENT";
		} else if (strType.equalsIgnoreCase("3")) {
			strSmsType = "DRAFT";
		} else {
			strSmsType = "DRAFT";
		}
		return strSmsType;
	}

	/**
	 * Copies each message newer than smsLastSaveTimeStamp into the database, reading rows oldest
	 * first. With a timestamp of 1000 and rows dated 900, 1000 and 1200, only the 1200 row is
	 * inserted, because the comparison is strict.
	 */
	public void insertSmstoDB(long smsLastSaveTimeStamp) {
		Uri message = Uri.parse("content://sms/");
		Cursor c = mActivity.getContentResolver().query(message, null, null,
				null, "date ASC"); // Read all message
		long smsLongTime = 0;
		int totalSMS = c.getCount();
		if (c.moveToFirst()) {
			for (int i = 0; i < totalSMS; i++) {
				smsLongTime = c.getLong(c.getColumnIndexOrThrow("date"));
				if (smsLastSaveTimeStamp < smsLongTime) {
					smsNumber = c.getString(c.getColumnIndexOrThrow("address"));
					// A failed contact-name lookup is logged, and the row is still inserted.
					try {
						smsName = AppUtils.contactName(c.getString(c
								.getColumnIndexOrThrow("address")), mActivity);
					} catch (Exception e) {
						Log.e("SMSUtility-", e.toString());
					}
					try {
						smsTime = String.valueOf(c.getLong(c
								.getColumnIndexOrThrow("date")));
					} catch (Exception e) {
						Log.e("SMSUtility-", e.toString());
					}
					smsType = getSmsType((c.getString(c
							.getColumnIndexOrThrow("type"))));
					smsBody = c.getString(c.getColumnIndexOrThrow("body"));
					try {
						// A failed insert is logged, and the loop moves on to the next row.
						mDBHelper.addSmsDetails(smsNumber, smsName, smsType,
								smsTime, smsBody);
					} catch (Exception e) {
						Log.e("SmsUtilityFunction", e.toString());
					}
					System.out.println("smsType" + smsType);
				}
				// moveToNext runs for every row, whether or not it was inserted, so the cursor
				// stays in step with the counter.
				c.moveToNext();
			}
		} else {
			// When the provider has no rows, the cursor is closed and a RuntimeException is thrown
			// to the caller.
			c.close();
			throw new RuntimeException("You have no SMS ");
		}
		try {
			c.close();
		} catch (Exception e) {
			Log.e("SmsUtilityFunction", e.toString());
		}
	}

	public static void clearSelectedRow() {
		arrCheckedSmsId.clear();
		arrClickRowPos.clear();
	}
}
