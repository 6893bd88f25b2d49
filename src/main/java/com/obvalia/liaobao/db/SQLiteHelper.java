/*
 * Defines the single-version database liaobao.db with the contact and chat_message tables; the
 * DAOs and the tests open it through this helper.
 */
package com.obvalia.liaobao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

    public SQLiteHelper(Context context) {
        super(context, "liaobao.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Neither table has a key or constraint, so duplicate rows are all kept and returned.
        db.execSQL("CREATE TABLE contact (userId TEXT, toUserId TEXT, telephone TEXT)");
        db.execSQL("CREATE TABLE chat_message (fromUserId TEXT, fromUserName TEXT, toUserId TEXT,"
                + " type INTEGER, content TEXT, isReadDel INTEGER, timeSend INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
