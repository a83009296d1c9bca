/*
 * SQLite open helper for a database whose one table, diamonds_table, stores diamond counts with a
 * room id and a date kept as text.
 */
package com.dorvilia.talkpallive.presenters;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class StuDBHelper extends SQLiteOpenHelper {
    /**
     * Version recorded in the database file; raising it makes SQLiteOpenHelper call onUpgrade on
     * existing databases.
     */
    public static final int DATABASE_VERSION = 2;
    // 输出调试信息的标识
    private static final String LOG_TAG = "TestSQLite";

    public StuDBHelper(Context context, String name,
                       SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(LOG_TAG,"create Database------------->");
        // execSQL用于执行SQL语句
        db.execSQL("create table diamonds_table"
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "roomId varchar(100),"
                + "diamondDate varchar(100),"
                + "diamonds int)");


    }

    /**
     * Only logs, so existing tables keep their schema and rows when the version rises.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLite数据库的升级可以使用execSQL，也可以调用Android提供的API
        Log.i(LOG_TAG, "update Database------------->");
    }
}
