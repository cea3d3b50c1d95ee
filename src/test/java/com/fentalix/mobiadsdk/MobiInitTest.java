/*
 * Checks activation under Robolectric. Good ids reach onActivate and leave the interface and
 * report URLs saved as the Stub's URL. An interstitial load then sends exactly one getAdsense
 * request and a report for i1 with eventId 1. An empty app id fails at once, before any wait.
 */
package com.fentalix.mobiadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fentalix.mobiadsdk.bean.AdViewHolder;
import com.fentalix.mobiadsdk.listener.MobiLoadInterstitialAdListener;
import com.fentalix.mobiadsdk.model.AdManager;
import com.fentalix.mobiadsdk.request.ActivationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sdk.ads.core.util.ConfigStore;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class MobiInitTest {

    /**
     * Records callback names in order. MobiRefusedInitTest uses it too.
     */
    static class Result implements ActivationListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onActivate() {
            events.add("activate");
        }

        @Override
        public void onFailure(int code, String msg) {
            events.add("failure");
        }
    }

    @Test
    public void goodIdsActivateAndTheReturnedUrlsAreUsed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result result = new Result();
        AdManager.initialize(activity, "neo_app", "neo_key", 1, result);
        Stub.await("activation", () -> !result.events.isEmpty());
        assertEquals("activate", result.events.get(0));
        // Both addresses are read back from ConfigStore with an empty default, so a missing value
        // fails the check.
        assertEquals(Stub.URL, ConfigStore.getInstance(activity).getString("interfaceUrl", ""));
        assertEquals(Stub.URL, ConfigStore.getInstance(activity).getString("reportUrl", ""));

        // Posts the Stub has already seen are counted first, so only this load's request is
        // measured.
        int before = Stub.posts("/rocad-api/neomobi/api/getAdsense").size();
        List<String> loads = new ArrayList<>();
        AdManager.loadInterstitialAd(activity, new AdViewHolder.Builder().setActionUrl("mobi_interstitial").build(),
                new MobiLoadInterstitialAdListener() {
                    @Override
                    public void onInterstitialLoaded() {
                        loads.add("loaded");
                    }

                    @Override
                    public void onInterstitialError(String msg) {
                        // The message itself is recorded, so a failing assertion shows why the
                        // load failed.
                        loads.add(msg);
                    }
                });
        Stub.await("interstitial load", () -> !loads.isEmpty());
        assertEquals("loaded", loads.get(0));
        assertEquals(before + 1, Stub.posts("/rocad-api/neomobi/api/getAdsense").size());
        assertTrue(Stub.reported("i1", 1));
    }

    @Test
    public void emptyAppIdFails() {
        Result result = new Result();
        // The activity is not set up and nothing is awaited: the failure must be delivered before
        // initialize returns, or get(0) below throws.
        AdManager.initialize(Robolectric.buildActivity(Activity.class).get(), "", "neo_key", 1, result);
        assertEquals("failure", result.events.get(0));
    }
}
