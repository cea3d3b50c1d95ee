/*
 * Opens the SQLite database neo_adshow.db at version 1 through one lazily created instance that
 * AdShowDao shares. onCreate builds the adshow_infor table the first time the database is opened.
 */
package app.adshow.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdShowDbHelper extends SQLiteOpenHelper {
    private static AdShowDbHelper instance;

    private AdShowDbHelper(Context context) {
        super(context, "neo_adshow.db", null, 1);
    }

    public static AdShowDbHelper getInstance(Context context){
        // Only the context from the first call is kept; contexts passed later are ignored.
        if (instance == null){
            instance = new AdShowDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table adshow_infor(id integer primary key autoincrement,coreid text, sourceid text, " +
                "sameday Integer, time Integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
