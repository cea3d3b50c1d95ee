package sdk.ads.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved settings, such as the server URLs given at activation.
 */
public class ConfigStore {

    private static ConfigStore instance;
    private final SharedPreferences preferences;

    private ConfigStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("neomobi_config", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    /**
     * The stored value, else the first default, else null.
     */
    public String getString(String key, String... defaults) {
        String fallback = defaults != null && defaults.length > 0 ? defaults[0] : null;
        return preferences.getString(key, fallback);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
