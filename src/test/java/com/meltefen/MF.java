/*
 * Helpers shared by the MelteFen tests. They start MelteFenSDK and wait for its result, build
 * slots from a sense id, load and show an interstitial while recording callbacks through Events,
 * and count the event reports posted to the server. Loading comes before showing, since
 * showInterstitial shows whatever the last load left ready.
 */
package com.meltefen;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fentalix.mobiadsdk.Mobi;
import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.core.MelteFenSDK;
import com.meltefen.listener.InitializeListener;
import com.meltefen.listener.NeoLoadInterstitialAdListener;
import com.meltefen.listener.NeoShowInterstitialAdListener;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import testsupport.Events;
import testsupport.Stub;

/**
 * Starting the MelteFen SDK against the stand-ins, and an interstitial's whole life, as the game
 * does them.
 */
public final class MF {

    /**
     * The wait ends on any callback, and then only onInitializeSuccess is accepted, so a failed
     * activation shows up as an assertion error instead of a timeout.
     */
    public static void init() {
        Events<InitializeListener> init = Events.of(InitializeListener.class);
        MelteFenSDK.init(RuntimeEnvironment.getApplication(), "mf_app", "mf_secret", init.listener);
        Stub.await("activation", () -> !init.names.isEmpty());
        assertTrue(init.has("onInitializeSuccess"));
    }

    public static MelteFenSlot slot(String senseId) {
        return new MelteFenSlot.Builder().setSenseId(senseId).build();
    }

    /**
     * This waits for the first load callback only and returns the recorder, so the caller decides
     * whether a load or an error was expected.
     */
    public static Events<NeoLoadInterstitialAdListener> loadInterstitial(Activity activity, String senseId) {
        Events<NeoLoadInterstitialAdListener> load = Events.of(NeoLoadInterstitialAdListener.class);
        MelteFenSDK.loadInterstitialAd(activity, slot(senseId), load.listener);
        Stub.await("interstitial load", () -> !load.names.isEmpty());
        return load;
    }

    /** Shows the loaded interstitial, taps it and closes it. */
    public static Events<NeoShowInterstitialAdListener> showInterstitial(Activity activity) {
        Events<NeoShowInterstitialAdListener> show = Events.of(NeoShowInterstitialAdListener.class);
        MelteFenSDK.showInterstitialAd(activity, show.listener);
        Mobi.tapAndCloseInterstitial(activity, () -> show.has("onInterstitialShow"));
        return show;
    }

    /** How many events of this code the stand-in has recorded for the source. */
    public static int events(String sourceId, int code) {
        // A posted body without an adsenseInformation object, or with a different sourceId or
        // eventId, adds 0. Only exact matches add 1.
        int n = 0;
        for (JSONObject body : Stub.posts("/meltefen/api/event")) {
            JSONObject event = body.optJSONObject("adsenseInformation");
            n += event != null && sourceId.equals(event.optString("sourceId")) && event.optInt("eventId") == code ? 1 : 0;
        }
        return n;
    }
}
