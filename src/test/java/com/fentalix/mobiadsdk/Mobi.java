package com.fentalix.mobiadsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;

import adsdk.core.common.util.ActionGuard;

import com.fentalix.mobiadsdk.bean.AdViewHolder;
import com.fentalix.mobiadsdk.model.AdManager;
import com.fentalix.mobiadsdk.model.InterstitialActivity;
import com.fentalix.mobiadsdk.request.ActivationListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import testsupport.Events;
import testsupport.Stub;

/**
 * Starting the mobi SDK against the stand-in, as an app does.
 */
public final class Mobi {

    /**
     * Also forgets earlier tests' requests: a class's tests share the SDK's repeat-request guard,
     * while Robolectric starts each test's clock again.
     */
    public static void initialize(Activity activity) {
        try {
            Field lastAllowed = ActionGuard.class.getDeclaredField("lastAllowed");
            lastAllowed.setAccessible(true);
            Arrays.fill((long[]) lastAllowed.get(ActionGuard.getInstance()), -Duration.ofDays(1).toMillis());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Events<ActivationListener> init = Events.of(ActivationListener.class);
        AdManager.initialize(activity, "neo_app", "neo_key", 1, init.listener);
        Stub.await("activation", () -> !init.names.isEmpty());
        assertTrue(init.has("onActivate"));
    }

    public static AdViewHolder holder(String adsenseId) {
        return new AdViewHolder.Builder().setActionUrl(adsenseId).build();
    }

    /** Lets the repeat-request guard's second pass. */
    public static void waitASecond() {
        pass(1100);
    }

    /** Lets time pass on the main thread. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The user has allowed storage, as the download and video paths ask. */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The platform's player, prepared with the 3 s video; the VideoView's position stands for its playback. */
    public static MediaPlayer prepared(String path) throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        return player;
    }

    /** Opens the interstitial the activity started, waits until it is shown, taps it and closes it. */
    public static void tapAndCloseInterstitial(Activity from, BooleanSupplier shown) {
        ActivityController<InterstitialActivity> screen =
                Robolectric.buildActivity(InterstitialActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        Stub.await("interstitial show", shown);
        screen.get().findViewById(R.id.mobi_interstial_pic).performClick();
        screen.get().findViewById(R.id.mobi_iv_close).performClick();
        screen.pause().stop().destroy();
    }
}
