/*
 * Opens the local SQLite database and, using QueryHelper's statements, creates the SMS and call
 * tables on first use.
 */
package com.minovik.MobaTool.main.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlLiteDBHelper extends SQLiteOpenHelper {

    private String TAG = "MobaToolDbHelper";
    public Context mContext;
    private static String DB_NAME = "MobaTool_DB";
    /**
     * Raising this number makes the framework call onUpgrade on existing installs.
     */
    private static int DB_VERSION = 3;
    private QueryHelper mQueryHelper;

    public SqlLiteDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
        mQueryHelper = QueryHelper.getQueryBuilderObject(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(mQueryHelper.createSms());
        db.execSQL(mQueryHelper.createCalls());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // An upgrade drops both tables and rebuilds them empty, so saved records are lost on every
        // version increase.
        db.execSQL(mQueryHelper.dropSmsTable());
        db.execSQL(mQueryHelper.dropCallTable());

        onCreate(db);
    }
}
