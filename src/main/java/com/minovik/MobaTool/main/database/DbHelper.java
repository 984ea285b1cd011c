/*
 * Stores SMS and call records in two local SQLite tables and reads them back. A single
 * process-wide instance, created lazily by getDBAdapter, owns a SqlLiteDBHelper and one
 * SQLiteDatabase handle that every method shares. Each insert, select or delete first opens that
 * handle in the mode it needs, then closes it and sets it to null, so no connection stays open
 * between calls. Table and column names come from QueryHelper. The select methods read columns by
 * position, so they rely on the column order in QueryHelper's CREATE TABLE statements.
 */
package com.minovik.MobaTool.main.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.minovik.MobaTool.main.data.Info_Call_Details;
import com.minovik.MobaTool.main.data.Info_Sms_detail;

import java.util.ArrayList;

public class DbHelper {

    private String TAG = "DbHelper";
    private Context mContext;
    private SqlLiteDBHelper dbHelper;
    /**
     * The shared handle is null whenever it is closed, and the open methods check that to decide
     * whether to create a new one.
     */
    private SQLiteDatabase dbSqLite;
    private static DbHelper mDBAdapter;
    private ContentValues cv = new ContentValues();
    private QueryHelper mQueryBuilder;

    private DbHelper(Context mCtxt) {
        mContext = mCtxt;
        mQueryBuilder = QueryHelper.getQueryBuilderObject(mCtxt);
        dbHelper = new SqlLiteDBHelper(mContext);
    }

    /**
     * Returns the same instance on every call, so the ctxt argument only matters on the first
     * call.
     */
    public static DbHelper getDBAdapter(Context ctxt) {
        if (mDBAdapter == null) {
            mDBAdapter = new DbHelper(ctxt);
        }
        return mDBAdapter;
    }

    /**
     * Makes sure dbSqLite is writable: with no handle it opens one, with a read-only handle it
     * closes it and reopens it writable, and with a writable handle it reuses it. Exceptions are
     * only printed, so if opening fails dbSqLite stays null.
     */
    public void openWritableDatabase() {
        try {
            if (dbSqLite == null) {
                Log.e(TAG, "SqlLite object  null writable created");
                dbSqLite = dbHelper.getWritableDatabase();
            } else {
                if (dbSqLite.isReadOnly()) {
                    Log.e(TAG, "SqlLite object not null convert readble to writable ");
                    closeSqlLiteDB();
                    dbSqLite = dbHelper.getWritableDatabase();
                } else {
                    Log.e(TAG, "SqlLite object not null and writable ");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Works the same way in the other direction: a writable handle is closed and replaced through
     * getReadableDatabase, and a read-only handle is kept.
     */
    public void openReadableDatabase() {
        try {
            if (dbSqLite != null) {
                if (!dbSqLite.isReadOnly()) {
                    Log.e(TAG, "SqlLite object not null convert  writable to readable");
                    closeSqlLiteDB();
                    dbSqLite = dbHelper.getReadableDatabase();
                } else {
                    Log.e(TAG, "SqlLite object not null and readable ");
                }
            } else {
                Log.e(TAG, "SqlLite object null  readable created ");
                dbSqLite = dbHelper.getReadableDatabase();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Closes the shared handle and clears it, and calling it when the handle is already closed
     * does nothing.
     */
    public void closeSqlLiteDB() {
        if (dbSqLite != null) {
            dbSqLite.close();
            dbSqLite = null;
        }
    }

    /**
     * Closes the underlying SqlLiteDBHelper but clears neither dbSqLite nor the dbHelper field.
     */
    public void closeSqliteDbHelper() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * Add Sms details
     */

    public void addSmsDetails(String strSmsNumber, String strSmsName, String strSmsType, String strTime, String smsBody) {
        // Each insert opens the database writable and closes it afterwards, so callers need no
        // open or close calls of their own.
        openWritableDatabase();

        // A fresh local ContentValues shadows the cv field, so no values carry over between calls.
        ContentValues cv = new ContentValues();
        cv.clear();
        cv.put(QueryHelper.SMS_NUMBER, strSmsNumber);
        cv.put(QueryHelper.SMS_NAME, strSmsName);
        cv.put(QueryHelper.SMS_TYPE, strSmsType);
        cv.put(QueryHelper.SMS_TIME, strTime);
        cv.put(QueryHelper.SMS_Body, smsBody);


        try {
            // Only IllegalStateException is caught; insert returns the new row id, or -1 on
            // failure, and that result is not used.
            dbSqLite.insert(QueryHelper.TABLE_SMS_LOG, null, cv);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        closeSqlLiteDB();

    }

    /**
     * Select saved sms, newest first; "ALL" returns every type
     */
    public ArrayList<Info_Sms_detail> getSmsList(String smsType) {
        String str_search_query = "";
        String[] selectionArgs = null;
        openReadableDatabase();

        ArrayList<Info_Sms_detail> listSms = new ArrayList<>();
        // The "ALL" check ignores case, so "all" also returns every row, while any other value
        // must match sms_type exactly. A null smsType throws here, after the database has been
        // opened.
        if (smsType.equalsIgnoreCase("ALL")) {
            str_search_query = "SELECT * FROM " + QueryHelper.TABLE_SMS_LOG + " ORDER BY " + QueryHelper.ID + "  DESC";

        } else {
            // The type is passed as a bound argument, so getSmsList("inbox") runs "SELECT * FROM
            // sms_log WHERE sms_type=? ORDER BY _id DESC" with args ["inbox"], and the type text
            // is never parsed as SQL.
            str_search_query = "SELECT * FROM " + QueryHelper.TABLE_SMS_LOG + " WHERE " + QueryHelper.SMS_TYPE + "=? ORDER BY " + QueryHelper.ID + "  DESC";
            selectionArgs = new String[]{smsType};

        }

        // If rawQuery throws, cursor stays null and the method returns an empty list.
        Cursor cursor = null;
        try {
            cursor = dbSqLite.rawQuery(str_search_query, selectionArgs);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) {

            while (cursor.moveToNext()) {

                Info_Sms_detail objSmsDetails = new Info_Sms_detail();
                // Columns are read by index in CREATE TABLE order: 0 is _id, 1 number, 2 name, 3
                // type, 4 time, 5 body. Note that strdate receives sms_time.
                objSmsDetails.smsId = cursor.getInt(0);
                objSmsDetails.strNumber = cursor.getString(1);
                objSmsDetails.strName = cursor.getString(2);
                objSmsDetails.strType = cursor.getString(3);
                objSmsDetails.strdate = cursor.getString(4);
                objSmsDetails.strBody = cursor.getString(5);
                System.out.println("Id " + objSmsDetails.smsId);

                listSms.add(objSmsDetails);

            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // Closes the handle directly, which has the same effect as closeSqlLiteDB.
        if (dbSqLite != null) {
            dbSqLite.close();
            dbSqLite = null;
        }

        return listSms;
    }


    /**
     * strSmsRow is the _id as text, and a value that matches no row deletes nothing.
     */
    public void DeleteSmsRecord(String strSmsRow) {
        openReadableDatabase();
        dbSqLite.delete(QueryHelper.TABLE_SMS_LOG, QueryHelper.ID + "=?", new String[]{strSmsRow});

        closeSqlLiteDB();
    }

    /**
     * Add Call details
     */

    public void addCallDetails(String strCallNumber, String strCallName, String strcallType, String strTime, String strCallDuration) {
        // Follows the same open, insert, close sequence as addSmsDetails, but against the call
        // table.
        openWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.clear();
        cv.put(QueryHelper.CALL_NUMBER, strCallNumber);
        cv.put(QueryHelper.CALL_NAME, strCallName);
        cv.put(QueryHelper.CALL_TYPE, strcallType);
        cv.put(QueryHelper.CALL_TIME, strTime);
        cv.put(QueryHelper.CALL_DURATION, strCallDuration);


        try {
            dbSqLite.insert(QueryHelper.TABLE_CALL_LOG, null, cv);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        closeSqlLiteDB();

    }

    /**
     * Select saved calls, newest first; "ALL" returns every type
     */
    public ArrayList<Info_Call_Details> getCallList(String callType) {
        String str_search_query = "";
        String[] selectionArgs = null;
        openReadableDatabase();

        ArrayList<Info_Call_Details> listCallLog = new ArrayList<>();
        // Handles "ALL" the same way as getSmsList; CALL_ID is the same _id column name as ID.
        if (callType.equalsIgnoreCase("ALL")) {
            str_search_query = "SELECT * FROM " + QueryHelper.TABLE_CALL_LOG + " ORDER BY " + QueryHelper.CALL_ID + "  DESC";

        } else {
            str_search_query = "SELECT * FROM " + QueryHelper.TABLE_CALL_LOG + " WHERE " + QueryHelper.CALL_TYPE + "=? ORDER BY " + QueryHelper.CALL_ID + "  DESC";
            selectionArgs = new String[]{callType};

        }

        Cursor cursor = null;
        try {
            cursor = dbSqLite.rawQuery(str_search_query, selectionArgs);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) {

            while (cursor.moveToNext()) {

                Info_Call_Details objcallDetails = new Info_Call_Details();
                // The indexes follow createCalls: 0 is _id, 1 number, 2 name, 3 type, 4 time, 5
                // duration.
                objcallDetails.callId = cursor.getInt(0);
                objcallDetails.strNumber = cursor.getString(1);
                objcallDetails.strName = cursor.getString(2);
                objcallDetails.strType = cursor.getString(3);
                objcallDetails.strdate = cursor.getString(4);
                objcallDetails.strDuration = cursor.getString(5);
                System.out.println("Id " + objcallDetails.callId);

                listCallLog.add(objcallDetails);

            }
        }
        if (cursor != null) {
            cursor.close();
        }
        if (dbSqLite != null) {
            dbSqLite.close();
            dbSqLite = null;
        }

        return listCallLog;
    }


    /**
     * Deletes the call row whose _id equals strCallRow, and a value with no match deletes nothing.
     */
    public void DeleteCallRecord(String strCallRow) {
        openReadableDatabase();
        dbSqLite.delete(QueryHelper.TABLE_CALL_LOG, QueryHelper.CALL_ID + "=?", new String[]{strCallRow});

        closeSqlLiteDB();
    }
}
