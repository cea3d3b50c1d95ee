/*
 * Walks the reward video from the script's calls through the SDK's video screen. A show before any
 * load is expected to fail and report a load. A second show starts VideoViewActivity, which the
 * test builds from the started intent and plays by hand through the VideoView's shadow listeners.
 * It expects show, play end, reward and close in turn.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.VideoView;

import com.fentalix.mobiadsdk.Mobi;
import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.model.VideoViewActivity;

import org.cocos2dx.javascript.neomobiSdk.NeomobiSdkJSBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameRewardVideoTest {

    @Test
    public void showingBeforeALoadFailsThenTheLoadedVideoRewards() throws Exception {
        Mobi.grantStorage();
        AppActivity game = Game.start();
        NeomobiSdkJSBridge.setRewardVideoListener(Game.listener("RewardVideoAdLoaded", "RewardVideoAdLoadFail",
                "RewardVideoAdShow", "RewardVideoAdShowFail", "RewardVideoAdClick", "RewardVideoAdClose",
                "RewardVideoAdReward", "RewardVideoAdPlayEnd"));
        NeomobiSdkJSBridge.showRewardVideoAd("sense_reward");
        Game.heard("RewardVideoAdShowFail");
        Game.heard("RewardVideoAdLoaded");

        NeomobiSdkJSBridge.showRewardVideoAd("sense_reward");
        // Robolectric records started activities without launching them, so the test builds the
        // one the show call started from its own intent.
        ActivityController<VideoViewActivity> screen =
                Robolectric.buildActivity(VideoViewActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        VideoView video = screen.get().findViewById(R.id.video_view);
        MediaPlayer player = Mobi.prepared(shadowOf(video).getVideoPath());
        // Robolectric plays no media. Firing onPrepared with a prepared player acts as the video
        // starting, and onCompletion below acts as it ending.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        Game.heard("RewardVideoAdShow");
        shadowOf(video).getOnCompletionListener().onCompletion(player);
        Game.heard("RewardVideoAdPlayEnd");
        Game.heard("RewardVideoAdReward");
        screen.get().findViewById(R.id.mobi_iv_close).performClick();
        // The screen is taken through pause, stop and destroy before the close event is looked
        // for.
        screen.pause().stop().destroy();
        Game.heard("RewardVideoAdClose");
    }
}
