/*
 * Reads and writes the keyword table of AppDatabase. insertAll stores a bean's words in one
 * transaction, and getAllAnime builds a new MinGanBean from every stored row.
 */
package com.example.ipad.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.ipad.bean.MinGanBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 敏感词表的读写：insertAll 存入接口返回的词（已有的词不重复存），getAllAnime 按存入顺序取出全部词
 */
public class AnimeDao {

    private final AppDatabase db;

    AnimeDao(AppDatabase db) {
        this.db = db;
    }

    public void insertAll(MinGanBean bean) {
        // A null bean or a null word list writes nothing.
        if (bean == null || bean.getKey() == null) {
            return;
        }
        SQLiteDatabase database = db.getWritableDatabase();
        // One transaction makes the batch all or nothing. If any insert throws, endTransaction
        // runs without setTransactionSuccessful, and every word from this call is rolled back.
        database.beginTransaction();
        try {
            for (String word : bean.getKey()) {
                ContentValues values = new ContentValues();
                values.put("word", word);
                // CONFLICT_IGNORE skips a word that is already stored as a primary key, so the
                // call can be repeated with overlapping lists.
                database.insertWithOnConflict("keyword", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Never null; the key list is empty while nothing is stored. */
    public MinGanBean getAllAnime() {
        List<String> key = new ArrayList<>();
        try (Cursor cursor = db.getReadableDatabase().rawQuery("SELECT word FROM keyword ORDER BY rowid", null)) {
            while (cursor.moveToNext()) {
                key.add(cursor.getString(0));
            }
        }
        MinGanBean bean = new MinGanBean();
        bean.setKey(key);
        return bean;
    }
}
