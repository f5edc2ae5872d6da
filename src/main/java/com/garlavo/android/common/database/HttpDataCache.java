/*
 * Keeps one row per URL in a SQLite table. Reads and writes go through synchronized methods, so
 * calls from several threads take turns on one instance.
 */
package com.garlavo.android.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Feed texts with their Last-Modified stamp, by URL, so that a 304 answer can replay them.
 */
public class HttpDataCache extends SQLiteOpenHelper {

    public static class HttpData {
        private final String lastModified;
        private final String content;

        HttpData(String lastModified, String content) {
            this.lastModified = lastModified;
            this.content = content;
        }

        public String getLastModified() {
            return lastModified;
        }

        public String getContent() {
            return content;
        }
    }

    public HttpDataCache(Context context) {
        // Schema version 1; a higher number makes onUpgrade run.
        super(context, "http_data_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE http_data (url TEXT PRIMARY KEY, last_modified TEXT, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On upgrade the cache is dropped and rebuilt, so stored rows are lost.
        db.execSQL("DROP TABLE IF EXISTS http_data");
        onCreate(db);
    }

    /** Never null: an empty HttpData when the URL is not cached. */
    public synchronized HttpData getHttpData(String url) {
        Cursor c = getReadableDatabase().rawQuery(
                "SELECT last_modified, content FROM http_data WHERE url = ?", new String[] { url });
        try {
            // The url primary key allows at most one row; an unknown URL yields both fields null.
            return c.moveToFirst() ? new HttpData(c.getString(0), c.getString(1)) : new HttpData(null, null);
        }
        finally {
            // The cursor is closed even when reading it fails.
            c.close();
        }
    }

    public synchronized void insertHttpData(String url, String lastModified, String content) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("last_modified", lastModified);
        values.put("content", content);
        // CONFLICT_REPLACE overwrites the row of a URL already stored instead of failing on the
        // primary key.
        getWritableDatabase().insertWithOnConflict("http_data", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
