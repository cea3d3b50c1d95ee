package sdk.internal.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.UUID;

public class DeviceUtils {

    /**
     * The channel the app was published through: the manifest's meta-data CHANNEL, or "" without
     * one.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            return data == null ? "" : data.getString("CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * An id made once for this install and kept.
     */
    public static String getUniqueId(Context context) {
        PrefStore store = PrefStore.getInstance(context);
        String id = store.get("uniqueId");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            store.put("uniqueId", id);
        }
        return id;
    }
}
