package com.fentalix.mobiadsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fentalix.mobiadsdk.bean.AdViewHolder;
import com.fentalix.mobiadsdk.model.AdManager;
import com.fentalix.mobiadsdk.request.ActivationListener;

import java.time.Duration;

import testsupport.Events;
import testsupport.Stub;

/**
 * Starting the mobi SDK against the stand-in, as an app does.
 */
final class Mobi {

    static void initialize(Activity activity) {
        Events<ActivationListener> init = Events.of(ActivationListener.class);
        AdManager.initialize(activity, "neo_app", "neo_key", 1, init.listener);
        Stub.await("activation", () -> !init.names.isEmpty());
        assertTrue(init.has("onActivate"));
    }

    static AdViewHolder holder(String adsenseId) {
        return new AdViewHolder.Builder().setActionUrl(adsenseId).build();
    }

    /** Lets the repeat-request guard's second pass. */
    static void waitASecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }
}
