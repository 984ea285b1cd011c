/*
 * Supplies the table and column names DbHelper uses, and the CREATE and DROP statements that
 * SqlLiteDBHelper runs. Both tables use the BaseColumns _id column as an autoincrementing primary
 * key. Every other column is TEXT, so times and durations are stored as strings. A lazily created
 * singleton holds the statement builders, while the names themselves are static.
 */
package com.minovik.MobaTool.main.database;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

public class QueryHelper{

    public static String TABLE_SMS_LOG = "sms_log";// table of saved sms logs
    public static String TABLE_CALL_LOG = "call_log";// table of saved call logs

    /**
     * ID and CALL_ID both resolve to "_id", so the two tables use the same key column name.
     */
    public static String ID = BaseColumns._ID;
    public static String SMS_NUMBER = "sms_number";
    public static String SMS_NAME = "sms_name";
    public static String SMS_TYPE = "sms_type";
    public static String SMS_Body = "sms_body";
    public static String SMS_TIME = "sms_time";

    public static String CALL_ID = BaseColumns._ID;
    public static String CALL_NUMBER = "call_number";
    public static String CALL_NAME = "call_name";
    public static String CALL_TYPE = "call_type";
    public static String CALL_DURATION = "call_duration";
    public static String CALL_TIME = "call_time";


    private Context mContext;
    /**
     * This field is public and static; it is set on the first getQueryBuilderObject call and
     * reused after that.
     */
    public static QueryHelper mQueryBuilder = null;
    private ContentValues cv = new ContentValues();


    private QueryHelper(Context mCtxt) {
        mContext = mCtxt;
    }

    public static QueryHelper getQueryBuilderObject(Context mContext) {
        if (mQueryBuilder == null) {
            mQueryBuilder = new QueryHelper(mContext);
        }
        return mQueryBuilder;
    }

    public String createSms() {

        // The column order here fixes the cursor indexes DbHelper reads: _id, then number, name,
        // type, time and body.
        return "CREATE TABLE " + TABLE_SMS_LOG + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + SMS_NUMBER + " TEXT," +
                SMS_NAME + " TEXT," + SMS_TYPE + " TEXT," + SMS_TIME + " TEXT, " + SMS_Body + " TEXT );";
    }

    public String createCalls() {

        return "CREATE TABLE " + TABLE_CALL_LOG + "(" + CALL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + CALL_NUMBER + " TEXT," +
                CALL_NAME + " TEXT," + CALL_TYPE + " TEXT," + CALL_TIME + " TEXT, " + CALL_DURATION + " TEXT );";
    }

    public String dropSmsTable() {

        return "DROP TABLE IF EXISTS " + TABLE_SMS_LOG;
    }

    public String dropCallTable() {

        return "DROP TABLE IF EXISTS " + TABLE_CALL_LOG;
    }
}
