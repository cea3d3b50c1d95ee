package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.model.InterstitialActivity;

import org.cocos2dx.javascript.neomobiSdk.NeomobiSdkJSBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameInterstitialTest {

    @Test
    public void scriptLoadsAndShowsAnInterstitial() throws Exception {
        AppActivity game = Game.start();
        NeomobiSdkJSBridge.setInterstitialAdListener(Game.listener("InterstitialLoaded", "InterstitialLoadFail",
                "InterstitialAdShow", "InterstitialAdShowFail", "InterstitialClick", "InterstitialClose"));
        NeomobiSdkJSBridge.loadInterstitialAd("sense_interstitial");
        Game.heard("InterstitialLoaded");

        NeomobiSdkJSBridge.showInterstitialAd();
        ActivityController<InterstitialActivity> screen =
                Robolectric.buildActivity(InterstitialActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        Game.heard("InterstitialAdShow");
        screen.get().findViewById(R.id.mobi_interstial_pic).performClick();
        Game.heard("InterstitialClick");
        screen.get().findViewById(R.id.mobi_iv_close).performClick();
        screen.pause().stop().destroy();
        Game.heard("InterstitialClose");
    }
}
