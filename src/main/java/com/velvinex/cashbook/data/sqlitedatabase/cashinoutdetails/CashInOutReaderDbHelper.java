package com.velvinex.cashbook.data.sqlitedatabase.cashinoutdetails;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local copy of the current cash book's entries: table counterinout, every value as text in
 * the form the screens write it (datetime as "dd-MM-yyyy HH:mm:ss").
 */
public class CashInOutReaderDbHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "CashInOutReader.db";

    private static final String SQL_CREATE_ENTRIES = "CREATE TABLE counterinout (_id INTEGER PRIMARY KEY,"
            + " id TEXT, datetime TEXT, cashtype TEXT, payeename TEXT, amount TEXT, note TEXT,"
            + " paymentmode TEXT, creatoremail TEXT, creatorname TEXT, tag TEXT)";

    public CashInOutReaderDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    /**
     * The table is only a cache of the remote book, so an upgrade starts it afresh.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS counterinout");
        onCreate(db);
    }
}
