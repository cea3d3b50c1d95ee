/*
 * Loads an interstitial through the a_2 adapter object for unit topon_interstitial and waits for
 * onInterstitialAdLoaded, after which b() must be true. a(activity) then shows it, and Mobi taps
 * and closes the ad once onInterstitialAdShow has arrived. The names recorded must be loaded,
 * show, clicked and close in order.
 */
package com.meltefen.neomobiAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.anythink.b.b.a_2;
import com.anythink.b.b.b_2;
import com.fentalix.mobiadsdk.Mobi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import testsupport.Events;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class AnyThinkInterstitialTest {

    @Test
    public void interstitialLoadsIsReadyAndShowsThroughTheAdapter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Events<b_2> events = Events.of(b_2.class);
        a_2 interstitial = new a_2(activity, "topon_interstitial");
        interstitial.a(events.listener);
        interstitial.a();
        Stub.await("load", () -> events.has("onInterstitialAdLoaded"));
        // b() is read only after the load callback, so true here follows a completed load.
        assertTrue(interstitial.b());

        interstitial.a(activity);
        // The condition passed in makes the taps wait until the show has been reported, so the
        // click and close cannot come before it.
        Mobi.tapAndCloseInterstitial(activity, () -> events.has("onInterstitialAdShow"));
        assertEquals(Arrays.asList("onInterstitialAdLoaded", "onInterstitialAdShow", "onInterstitialAdClicked",
                "onInterstitialAdClose"), events.names);
    }
}
