/*
 * Opens app.db at schema version 1. The first time the database is opened, it creates the keyword
 * table, keyed by the word itself. It owns one AnimeDao bound to itself.
 */
package com.example.ipad.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用数据库（App.getAppDB()）：保存敏感词表，每个词一行
 */
public class AppDatabase extends SQLiteOpenHelper {

    private final AnimeDao animeDao = new AnimeDao(this);

    public AppDatabase(Context context) {
        super(context, "app.db", null, 1);
    }

    public AnimeDao animeDao() {
        return animeDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE keyword (word TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
