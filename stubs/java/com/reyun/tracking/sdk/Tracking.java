/* Stand-in for the Reyun tracking SDK, which no registry serves: init and a stable device id. */
package com.reyun.tracking.sdk;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.UUID;

public class Tracking {

    private static String deviceId;

    /**
     * Starts tracking for the app; the device id is made once per install and kept.
     */
    public static void initWithKeyAndChannelId(Application application, String appKey, String channelId) {
        SharedPreferences store = application.getSharedPreferences("reyun_tracking", Application.MODE_PRIVATE);
        deviceId = store.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            store.edit().putString("deviceId", deviceId).apply();
        }
    }

    /**
     * The device id, or null before initWithKeyAndChannelId.
     */
    public static String getDeviceId() {
        return deviceId;
    }
}
