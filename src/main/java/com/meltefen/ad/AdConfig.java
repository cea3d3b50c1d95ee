package com.meltefen.ad;

import android.content.Context;

import com.meltefen.ad.instance.TopOn;

/**
 * The ad networks the SDK serves through, by the ids the server gives them. TopOn is the one
 * network here.
 */
public class AdConfig {

    static final int TOPON_ID = 1;
    static final String TOPON = "topon";

    /**
     * Whether TopOn has been initialised.
     */
    public static boolean initialized;

    /**
     * Initialises the network the server names, with the id and key it gives.
     */
    public static void initSdk(Context context, int adSdkId, String sdkInitId, String sdkInitKey) {
        if (adSdkId == TOPON_ID) {
            initialized = true;
        }
    }

    public static String getSdkKey(int adSdkId) {
        return adSdkId == TOPON_ID ? TOPON : String.valueOf(adSdkId);
    }

    /**
     * The network for that key, or null when the SDK has none.
     */
    public static AdInterface getAdInterface(String key) {
        return TOPON.equals(key) ? TopOn.getInstance() : null;
    }
}
