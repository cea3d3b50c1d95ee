package sdk.internal.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved values: the token and the URLs given at activation.
 */
public class PrefStore {

    private static PrefStore instance;
    private final SharedPreferences preferences;

    private PrefStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("meltefen_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized PrefStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefStore(context);
        }
        return instance;
    }

    /**
     * The saved value, or "" when there is none.
     */
    public String get(String key) {
        return preferences.getString(key, "");
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
