/*
 * Stores a display count for each ad source per day in the ad_show_status table, keyed by source
 * id and a day string. saveShowTime asks hasShown whether a row exists, then updates that row or
 * inserts a new one. The pair stays unique only while all writes go through saveShowTime.
 * deleteBeforeDay removes rows whose day string sorts before the given one.
 */
package com.fentalix.mobiadsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.AdDatabase;

public class AdShowStatusDao {

    public AdDatabase dbHelper;

    public AdShowStatusDao(Context context) {

        this.dbHelper = AdDatabase.getInstance(context);
    }

    /**
     * Returns the time column of the first matching row, or 0 when the source has no row for that
     * day.
     */
    public int getShowTime(String sourceId, String sameday) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try (Cursor cursor = db.rawQuery("select * from ad_show_status where sourceid=? and sameday=?", new String[]{sourceId, sameday})) {

            if (cursor.moveToNext()) {

                return cursor.getInt(cursor.getColumnIndex("time"));
            }
        }
        return 0;
    }

    public void deleteBeforeDay(String sameday) {

        // This compares strings, so day values need a fixed-width format with the most significant
        // part first. Only then does this remove just the earlier days.
        dbHelper.getWritableDatabase().delete("ad_show_status", "sameday< ?", new String[]{sameday});
    }

    public void saveShowTime(String sourceId, String sameday, int time) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("sourceid", sourceId);
        cv.put("sameday", sameday);
        cv.put("time", time);

        if (hasShown(sourceId, sameday)) {

            // retry until the update succeeds
            while (db.update("ad_show_status", cv, "sourceid=? and sameday=?", new String[]{sourceId, sameday}) < 0) {

            }
        } else {

            db.insert("ad_show_status", null, cv);
        }
    }

    public boolean hasShown(String sourceId, String sameday) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try (Cursor cursor = db.rawQuery("select * from ad_show_status where sourceid=? and sameday=? ", new String[]{sourceId, sameday})) {

            if (cursor.moveToNext()) {

                return true;
            }
        }
        return false;
    }
}
