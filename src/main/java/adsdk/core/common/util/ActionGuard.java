package adsdk.core.common.util;

import android.os.SystemClock;

/**
 * Stops repeated requests of one ad type: a request within a second of the last one allowed for
 * that type is refused.
 */
public class ActionGuard {

    static final long INTERVAL_MS = 1000;
    private static final ActionGuard instance = new ActionGuard();
    private final long[] lastAllowed = {-INTERVAL_MS, -INTERVAL_MS, -INTERVAL_MS, -INTERVAL_MS, -INTERVAL_MS};

    public static ActionGuard getInstance() {
        return instance;
    }

    private synchronized boolean allow(int type) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastAllowed[type] < INTERVAL_MS) {
            return false;
        }
        lastAllowed[type] = now;
        return true;
    }

    public boolean canRequestBanner() {
        return allow(0);
    }

    public boolean canRequestInterstitial() {
        return allow(1);
    }

    public boolean canRequestSplash() {
        return allow(2);
    }

    public boolean canRequestNativeExpress() {
        return allow(3);
    }

    public boolean canRequestRewardVideo() {
        return allow(4);
    }
}
