/*
 * Exercises the rules applied to sense sources using the stub server's recorded posts and the
 * stored daily show counts. A capped sense serves its first source once and then moves to the next
 * one without fetching the sense again. A waterfall sense whose load fails is followed by a load
 * that succeeds from its second source. A token set to "stale" makes the next full-screen load
 * fail and start a re-activation that stores a new "tok-" token.
 */
package com.meltefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fentalix.mobiadsdk.Mobi;
import com.meltefen.core.AdManager;
import com.meltefen.core.MelteFenSDK;
import com.meltefen.listener.NeoLoadFullScreenVideoAdListener;
import com.meltefen.listener.NeoLoadInterstitialAdListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import app.adshow.storage.AdShowDao;
import testsupport.Events;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class MelteFenSenseRulesTest {

    /**
     * Counts the /meltefen/api/sense posts whose adsenseid equals senseId; three posts for
     * sense_capped and one for another id give 3.
     */
    private static int senseFetches(String senseId) {
        int n = 0;
        for (JSONObject body : Stub.posts("/meltefen/api/sense")) {
            n += senseId.equals(body.optString("adsenseid")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void sourcesAreCachedCountedCappedSkippedWhenFailingAndATokenOverdueReactivates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MF.init();
        AdShowDao counts = new AdShowDao(activity);
        // Daily show counts are read per source under a yyyyMMdd key for today, for example
        // 20240131.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

        int fetches = senseFetches("sense_capped");
        assertTrue(MF.loadInterstitial(activity, "sense_capped").has("onInterstitialLoaded"));
        MF.showInterstitial(activity);
        // The first show is counted against source mf_c1 under today's key.
        assertEquals(1, counts.getTime("mf_c1", today));
        Mobi.waitASecond();
        // Request count for mf_c2 before the second load, so the step up by one can be checked.
        int cappedSourceRequests = MF.events("mf_c2", 0);
        assertTrue(MF.loadInterstitial(activity, "sense_capped").has("onInterstitialLoaded"));
        assertEquals(cappedSourceRequests + 1, MF.events("mf_c2", 0));
        // Two loads add a single sense fetch, since fetches was read before the first load, so the
        // second load reuses the sense fetched by the first.
        assertEquals(fetches + 1, senseFetches("sense_capped"));
        MF.showInterstitial(activity);
        // The second show is counted against mf_c2, so once mf_c1 had been shown the load moved on
        // to mf_c2.
        assertEquals(1, counts.getTime("mf_c2", today));

        Mobi.waitASecond();
        Events<NeoLoadInterstitialAdListener> failing = MF.loadInterstitial(activity, "sense_waterfall");
        // The first waterfall load fails and reports only onInterstitialError.
        assertEquals(Arrays.asList("onInterstitialError"), failing.names);
        int nextSourceRequests = MF.events("mf_w2", 0);
        assertTrue(MF.loadInterstitial(activity, "sense_waterfall").has("onInterstitialLoaded"));
        // The following load sends exactly one more request to mf_w2 and succeeds.
        assertEquals(nextSourceRequests + 1, MF.events("mf_w2", 0));

        int activations = Stub.posts("/meltefen/api/activate").size();
        // Replacing the token directly makes the next request go out with a token the stub does
        // not accept.
        AdManager.getInstance().token = "stale";
        Events<NeoLoadFullScreenVideoAdListener> overdue = Events.of(NeoLoadFullScreenVideoAdListener.class);
        MelteFenSDK.loadFullScreenVideoAd(activity, MF.slot("sense_fullscreen"), overdue.listener);
        // Waits for both a new activation post and the load's callback, because they can arrive in
        // either order.
        Stub.await("re-activation", () -> Stub.posts("/meltefen/api/activate").size() > activations && !overdue.names.isEmpty());
        assertEquals(Arrays.asList("onFullScreenVideoError"), overdue.names);
        // The re-activation replaces the stale token with one the stub issues.
        Stub.await("new token", () -> AdManager.getInstance().token.startsWith("tok-"));
    }
}
