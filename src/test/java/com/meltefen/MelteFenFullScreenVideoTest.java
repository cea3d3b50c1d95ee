/*
 * Covers the full-screen video through MelteFenSDK after MF.init. Showing through TopOn before any
 * load fails at once on both listeners. A load then makes fullScreenVideoIsReady true, and the
 * show is driven with Mobi.tapAndCloseInterstitial, which must give show, click and close in that
 * order.
 */
package com.meltefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fentalix.mobiadsdk.Mobi;
import com.meltefen.ad.instance.TopOn;
import com.meltefen.core.MelteFenSDK;
import com.meltefen.listener.AdVideoShowListener;
import com.meltefen.listener.NeoLoadFullScreenVideoAdListener;
import com.meltefen.listener.NeoShowFullScreenVideoAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import testsupport.Events;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class MelteFenFullScreenVideoTest {

    @Test
    public void fullScreenVideoFailsToShowBeforeALoadThenLoadsIsReadyAndShowsThroughATopOnInterstitial() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MF.init();
        Events<NeoShowFullScreenVideoAdListener> early = Events.of(NeoShowFullScreenVideoAdListener.class);
        Events<AdVideoShowListener> earlyCount = Events.of(AdVideoShowListener.class);
        // Both errors are checked without waiting, so they must arrive synchronously when nothing
        // has been loaded for the slot yet.
        TopOn.getInstance().showFullScreenVideoAd(activity, MF.slot("sense_fullscreen"), early.listener, earlyCount.listener);
        assertEquals(Arrays.asList("onFullScreenVideoVideoError"), early.names);
        assertEquals(Arrays.asList("onAdShowFailure"), earlyCount.names);

        Events<NeoLoadFullScreenVideoAdListener> load = Events.of(NeoLoadFullScreenVideoAdListener.class);
        // The load waits for its first callback, which must be onFullScreenVideoLoaded, before
        // readiness is checked.
        MelteFenSDK.loadFullScreenVideoAd(activity, MF.slot("sense_fullscreen"), load.listener);
        Stub.await("load", () -> !load.names.isEmpty());
        assertEquals(Arrays.asList("onFullScreenVideoLoaded"), load.names);
        assertTrue(MelteFenSDK.fullScreenVideoIsReady());

        Events<NeoShowFullScreenVideoAdListener> show = Events.of(NeoShowFullScreenVideoAdListener.class);
        MelteFenSDK.showFullScreenVideoAd(activity, show.listener);
        // The show is tapped and closed once onFullScreenVideoShow is recorded, giving exactly
        // show, click and close.
        Mobi.tapAndCloseInterstitial(activity, () -> show.has("onFullScreenVideoShow"));
        assertEquals(Arrays.asList("onFullScreenVideoShow", "onFullScreenVideoClick", "onFullScreenVideoClose"), show.names);
    }
}
