/*
 * Drives the full-screen video ad through the JS bridge. A show with nothing loaded is expected to
 * report a show failure and then a load. A second show of the same placement is expected to report
 * show, click and close.
 */
package org.cocos2dx.javascript;

import com.fentalix.mobiadsdk.Mobi;

import org.cocos2dx.javascript.neomobiSdk.NeomobiSdkJSBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

        // This uses the same placement id as the first call, so this show depends on the load
        // reported above.
        NeomobiSdkJSBridge.showFullScreenVideoAd("sense_fullscreen");
        Mobi.tapAndCloseInterstitial(game, () -> Game.times("FullScreenVideoShow") > 0);
        Game.heard("FullScreenVideoClick");
        Game.heard("FullScreenVideoClose");
    }
}
