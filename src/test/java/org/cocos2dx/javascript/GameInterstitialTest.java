/*
 * Runs the interstitial path as the game script would: set the listener, load the placement, and
 * wait for the loaded event. It then shows the ad and interacts with it until a click and a close
 * are reported.
 */
package org.cocos2dx.javascript;

import com.fentalix.mobiadsdk.Mobi;

import org.cocos2dx.javascript.neomobiSdk.NeomobiSdkJSBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameInterstitialTest {

    @Test
    public void scriptLoadsAndShowsAnInterstitial() throws Exception {
        AppActivity game = Game.start();
        NeomobiSdkJSBridge.setInterstitialAdListener(Game.listener("InterstitialLoaded", "InterstitialLoadFail",
                "InterstitialAdShow", "InterstitialAdShowFail", "InterstitialClick", "InterstitialClose"));
        NeomobiSdkJSBridge.loadInterstitialAd("sense_interstitial");
        Game.heard("InterstitialLoaded");

        // This call takes no placement id, so it depends on the earlier load of sense_interstitial
        // having been reported.
        NeomobiSdkJSBridge.showInterstitialAd();
        Mobi.tapAndCloseInterstitial(game, () -> Game.times("InterstitialAdShow") > 0);
        Game.heard("InterstitialClick");
        Game.heard("InterstitialClose");
    }
}
