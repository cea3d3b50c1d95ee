/*
 * SQLite helper holding one table of ad show records, created on first open at schema version 1;
 * onUpgrade does nothing, so raising the version runs no migration.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用于持久化存储广告展示状态
 */
public class AdDatabase extends SQLiteOpenHelper {

    public static AdDatabase instance;
    /**
     * One shared helper per process; it keeps the context from the first call.
     */
    public static AdDatabase getInstance(Context context){
        if(instance == null) {
            synchronized (AdDatabase.class) {
                if (instance == null) {
                    instance = new AdDatabase(context);
                }
            }
        }
        return instance;
    }

    public AdDatabase(Context context) {
        super(context, "neomobi.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 一切需要记住的广告，存放到本地
        db.execSQL("create table ad_show_status(id integer primary key autoincrement," +
                "coreid text, sourceid text, sameday Integer, time Integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
