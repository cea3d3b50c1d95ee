/*
 * Initialises with a secret the stub server refuses and checks that init reports only onFailure
 * with 403. It then shows that every later ad request starts a fresh activation, counting the
 * posts to /meltefen/api/activate. Each attempt waits for its activation to finish before the next
 * one begins.
 */
package com.meltefen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.meltefen.core.AdManager;
import com.meltefen.core.MelteFenSDK;
import com.meltefen.listener.InitializeListener;
import com.meltefen.listener.NeoLoadInterstitialAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import testsupport.Events;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class MelteFenRefusedInitTest {

    @Test
    public void aSecretTheServerRefusesFailsInitAndEachLaterRequestActivatesAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Taken before init because the stub keeps activation posts from earlier work, so only
        // differences from this count are compared.
        int before = Stub.posts("/meltefen/api/activate").size();
        Events<InitializeListener> init = Events.of(InitializeListener.class);
        MelteFenSDK.init(activity, "mf_app", "wrong_secret", init.listener);
        Stub.await("activation", () -> !init.names.isEmpty());
        assertEquals(Arrays.asList("onFailure"), init.names);
        assertEquals(403, init.arg("onFailure"));

        // Numbering starts at 2 because the refused init was activation 1; for attempt 2 the count
        // must reach before + 2, then before + 3.
        for (int attempt = 2; attempt <= 3; attempt++) {
            int activations = before + attempt;
            MelteFenSDK.loadInterstitialAd(activity, MF.slot("sense_interstitial"),
                    Events.of(NeoLoadInterstitialAdListener.class).listener);
            Stub.await("activation " + attempt,
                    () -> Stub.posts("/meltefen/api/activate").size() == activations && !AdManager.activating);
        }
    }
}
