package com.fentalix.mobiadsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.fentalix.mobiadsdk.bean.AdViewHolder;
import com.fentalix.mobiadsdk.model.AdManager;
import com.fentalix.mobiadsdk.request.ActivationListener;

import org.robolectric.RuntimeEnvironment;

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
        pass(1100);
    }

    /** Lets time pass on the main thread. */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The user has allowed storage, as the download and video paths ask. */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
