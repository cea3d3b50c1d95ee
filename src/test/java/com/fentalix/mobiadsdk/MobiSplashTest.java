/*
 * Runs the splash ad through AdManager.showSplashAd in four cases, in order: a countdown that
 * closes the splash by itself, a skip tap, a holder with no container, and a download splash whose
 * storage permission is granted only after the splash has closed. Listener callbacks are collected
 * through Events. A second is waited out between requests, the interval MobiRulesTest shows
 * ActionGuard needs before it allows a repeat of one ad type.
 */
package com.fentalix.mobiadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.mobiadsdk.bean.AdViewHolder;
import com.fentalix.mobiadsdk.listener.MobiSplashAdListener;
import com.fentalix.mobiadsdk.model.AdManager;
import com.fentalix.mobiadsdk.model.SplashAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import sdk.ads.core.util.permission.PermissionActivity;
import testsupport.Events;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class MobiSplashTest {

    @Test
    public void splashCountsDownAndClosesOrIsSkippedNeedsAContainerAndDownloadsOnceAllowedAfterClosing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Mobi.initialize(activity);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The holder carries the container the splash view is added to; the fourth case leaves it
        // out on purpose.
        AdViewHolder holder = new AdViewHolder.Builder().setContainer(container).setActionUrl("mobi_splash").build();

        Events<MobiSplashAdListener> splash = Events.of(MobiSplashAdListener.class);
        AdManager.showSplashAd(activity, holder, splash.listener);
        Stub.await("splash show", () -> splash.has("onSplashShow"));
        // onSplashLoaded carries the SplashAdView as its argument, and that view must be the
        // container's first child with its picture already loaded.
        SplashAdView view = (SplashAdView) splash.arg("onSplashLoaded");
        assertEquals(view, container.getChildAt(0));
        assertNotNull(((ImageView) view.findViewById(R.id.mobi_iv_splash_pic)).getDrawable());
        TextView skip = view.findViewById(R.id.mobi_tv_skip);
        // The skip label ends with the seconds left, from 5 down to 1, one step per
        // Mobi.pass(1000). After the fifth second the splash closes itself and empties the
        // container.
        for (int left = 5; left > 0; left--) {
            assertEquals("跳过广告" + left + "s", skip.getText().toString());
            Mobi.pass(1000);
        }
        assertEquals(Arrays.asList("onSplashLoaded", "onSplashShow", "onSplashClose"), splash.names);
        assertEquals(0, container.getChildCount());

        Mobi.waitASecond();
        Events<MobiSplashAdListener> skipped = Events.of(MobiSplashAdListener.class);
        AdManager.showSplashAd(activity, new AdViewHolder.Builder().setContainer(container).setActionUrl("mobi_splash").build(),
                skipped.listener);
        Stub.await("second splash", () -> skipped.has("onSplashLoaded"));
        // Tapping skip closes at once: onSplashClose is recorded and the view is removed without
        // any time passing.
        container.getChildAt(0).findViewById(R.id.mobi_tv_skip).performClick();
        assertTrue(skipped.has("onSplashClose"));
        assertEquals(0, container.getChildCount());

        Mobi.waitASecond();
        Events<MobiSplashAdListener> noContainer = Events.of(MobiSplashAdListener.class);
        // Mobi.holder builds a holder with no container, so the only callback is onSplashError.
        AdManager.showSplashAd(activity, Mobi.holder("mobi_splash"), noContainer.listener);
        Stub.await("splash error", () -> !noContainer.names.isEmpty());
        assertEquals(Arrays.asList("onSplashError"), noContainer.names);

        Mobi.waitASecond();
        Events<MobiSplashAdListener> download = Events.of(MobiSplashAdListener.class);
        AdManager.showSplashAd(activity, new AdViewHolder.Builder().setContainer(container).setActionUrl("mobi_splash_download")
                .build(), download.listener);
        Stub.await("download splash", () -> download.has("onSplashShow"));
        // Tapping the picture of the download splash starts a permission activity, and its intent
        // is kept so it can be answered later.
        container.getChildAt(0).findViewById(R.id.mobi_iv_splash_pic).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        // Six seconds pass before the answer, longer than the five-second countdown, so the splash
        // has already closed when storage is granted.
        Mobi.pass(6000);
        assertTrue(download.has("onSplashClose"));
        Mobi.grantStorage();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Delivering the granted results after the close must still carry on the download and end
        // with an installer intent on the host activity.
        Robolectric.buildActivity(PermissionActivity.class, ask).setup().get().onRequestPermissionsResult(1, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Stub.await("installer", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
    }
}
