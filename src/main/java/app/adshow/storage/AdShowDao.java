/*
 * Keeps a time counter per source and day in the adshow_infor table, using the database that
 * AdShowDbHelper shares. insert adds a row with time 0. exists and getTime look rows up by
 * sourceid and sameday, and updateTime changes them. deleteBySameDay clears rows from earlier
 * days. No method needs to be called before another, since each one opens the database itself.
 */
package app.adshow.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.adshow.model.AdShowList;

public class AdShowDao {

    private AdShowDbHelper dbHelper;

    public AdShowDao(Context context) {
        dbHelper = AdShowDbHelper.getInstance(context);
    }

    /**
     * There is no check for an existing row, so inserting the same source and day twice leaves two
     * rows. getTime then reads whichever row the cursor returns first, and updateTime changes
     * both.
     */
    public void insert(AdShowList adShowList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("coreid", adShowList.getCoreId());
        cv.put("sourceid", adShowList.getSourceId());
        cv.put("sameday", adShowList.getSameDay());
        cv.put("time", 0);
        db.insert("adshow_infor", null, cv);

    }

    // Removes the records whose sameday is earlier than the given day
    public void deleteBySameDay(String sameDay) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The sameday column's INTEGER affinity makes this comparison numeric for integer strings.
        // For example, "10" deletes a row with sameday 9 but keeps one with 10.
        db.delete("adshow_infor", "sameday< ?", new String[]{sameDay});
    }

    public void updateTime(String sourceId, String sameDay, int time) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("sourceid", sourceId);
        cv.put("sameday", sameDay);
        cv.put("time", time);
        String whereClause = "sourceid=? and sameday=?";
        String[] whereArgs = new String[]{sourceId, sameDay};
        // update returns the number of rows changed, so the first call returning 0 or more ends
        // the loop. A result of 0 means no row matched, and nothing is inserted.
        while (true) {
            int result = db.update("adshow_infor", cv, whereClause, whereArgs);
            if (result >= 0) {
                break;
            }
        }
    }

    public boolean exists(String sourceid, String sameDay) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try (Cursor cursor = db.rawQuery("select * from adshow_infor where sourceid=? and sameday=? ", new String[]{sourceid, sameDay})) {
            if (cursor.moveToNext()) {
                return true;
            }
            return false;
        }
    }

    public int getTime(String sourceId, String sameDay) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try (Cursor cursor = db.rawQuery("select * from adshow_infor where sourceid=? and sameday=?", new String[]{sourceId, sameDay})) {
            // Only the first matching row is read.
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("time"));
            } else {
                // A missing row and a freshly inserted one both give 0, so exists is the way to
                // tell them apart.
                return 0;
            }
        }


    }

}
