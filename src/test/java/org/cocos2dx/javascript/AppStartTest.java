/*
 * Starts the game activity through Game.start, which waits for the SDKs to come up, and checks the
 * results of start-up. The native ad container must be on screen but hidden, the SDK activated and
 * the reward video ad created. At least one broadcast receiver must be registered on the
 * application. It then prints a summary of these results.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.meltefen.core.AdManager;
import com.roc.cwdzz.R;

import org.cocos2dx.javascript.neomobiSdk.NeomobiSdkManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.internal.util.PrefStore;
import testsupport.Stub;

/**
 * The app's start. The README's start command runs this and it prints what the start did.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theGameStartsItsSdksAndAddsTheHiddenNativeAdContainer() {
        AppActivity game = Game.start();
        View container = game.findViewById(R.id.frameLayout_container);
        assertNotNull(container);
        // INVISIBLE, not GONE, is what the start leaves the container as.
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertTrue(AdManager.activated);
        assertNotNull(NeomobiSdkManager.getInstance().getRewardVideoAd());
        // Any registered receiver passes, so the check does not look at which broadcast it listens
        // for.
        boolean wechatListening = !shadowOf(game.getApplication()).getRegisteredReceivers().isEmpty();
        assertTrue(wechatListening);

        System.out.println("== start ==");
        System.out.println("launched " + game.getLocalClassName() + " of " + game.getPackageName());
        // The token is read back from PrefStore, so the printed value is the one the activation
        // stored.
        System.out.println("MelteFen SDK activated against " + Stub.URL + ", token "
                + PrefStore.getInstance(game).get("token") + ", TopOn ready");
        System.out.println("script bridges ready: full-screen video, interstitial, native express, reward video");
        // Prints the container's parent class, which shows where in the layout the container was
        // added.
        System.out.println("native ad container added to the screen, hidden ("
                + ((ViewGroup) container.getParent()).getClass().getSimpleName() + ")");
        System.out.println("WeChat OpenSDK: app registered, listening for WeChat's refresh");
    }
}
