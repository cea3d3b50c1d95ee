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
public class GameFullScreenVideoTest {

    @Test
    public void showingBeforeALoadFailsAndLoadsThenTheVideoShows() throws Exception {
        AppActivity game = Game.start();
        NeomobiSdkJSBridge.setFullScreenVideoListener(Game.listener("FullScreenVideoLoaded", "FullScreenVideoLoadFail",
                "FullScreenVideoShow", "FullScreenVideoShowFail", "FullScreenVideoClick", "FullScreenVideoClose"));
        NeomobiSdkJSBridge.showFullScreenVideoAd("sense_fullscreen");
        Game.heard("FullScreenVideoShowFail");
        Game.heard("FullScreenVideoLoaded");

        NeomobiSdkJSBridge.showFullScreenVideoAd("sense_fullscreen");
        ActivityController<InterstitialActivity> screen =
                Robolectric.buildActivity(InterstitialActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        Game.heard("FullScreenVideoShow");
        screen.get().findViewById(R.id.mobi_interstial_pic).performClick();
        Game.heard("FullScreenVideoClick");
        screen.get().findViewById(R.id.mobi_iv_close).performClick();
        screen.pause().stop().destroy();
        Game.heard("FullScreenVideoClose");
    }
}
