/*
 * Runs an interstitial through the MF helpers on a Robolectric activity. After MF.init the load
 * must report onInterstitialLoaded, and the show must report show, click and close in exactly that
 * order.
 */
package com.meltefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MelteFenInterstitialTest {

    @Test
    public void interstitialLoadsAndShowsThroughTopOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MF.init();
        assertTrue(MF.loadInterstitial(activity, "sense_interstitial").has("onInterstitialLoaded"));
        // names is compared as a whole list, so an extra, missing or reordered callback fails the
        // test.
        assertEquals(Arrays.asList("onInterstitialShow", "onInterstitialClick", "onInterstitialClose"),
                MF.showInterstitial(activity).names);
    }
}
