package com.velvinex.cashbook.data.sqlitedatabase.groupdetails;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local copy of the user's cash books: table groupdetails, the book's name in "payeename".
 */
public class GroupReaderDbHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "GroupReader.db";

    private static final String SQL_CREATE_ENTRIES = "CREATE TABLE groupdetails (_id INTEGER PRIMARY KEY,"
            + " id TEXT, datetime TEXT, payeename TEXT, creatoremail TEXT, creatorname TEXT)";

    public GroupReaderDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    /**
     * The table is only a cache of the remote books, so an upgrade starts it afresh.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS groupdetails");
        onCreate(db);
    }
}
