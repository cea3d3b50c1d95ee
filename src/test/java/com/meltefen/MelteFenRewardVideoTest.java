/*
 * Covers a reward video from a failed early show through load, playback and a reload clash. A show
 * made through TopOn before init and before any load must fail at once. After MF.init the load
 * must report onRewardVideoLoaded and rewardVideoIsReady must be true. The show then starts a
 * VideoViewActivity, which the test drives through prepare, completion and close. A second load
 * started while a reload is in flight must fail at once.
 */
package com.meltefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.fentalix.mobiadsdk.Mobi;
import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.model.VideoViewActivity;
import com.meltefen.ad.instance.TopOn;
import com.meltefen.core.MelteFenSDK;
import com.meltefen.listener.AdVideoShowListener;
import com.meltefen.listener.NeoLoadRewardVideoAdListener;
import com.meltefen.listener.NeoShowRewardVideoAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import testsupport.Events;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class MelteFenRewardVideoTest {

    @Test
    public void rewardVideoLoadsIsReadyAndRewardsThroughTopOnAndIsNotReportedLoadedWhileLoading() throws Exception {
        Mobi.grantStorage();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second listener of showRewardVideoAd is the one that receives the early failure, so
        // it is recorded separately.
        Events<AdVideoShowListener> early = Events.of(AdVideoShowListener.class);
        TopOn.getInstance().showRewardVideoAd(activity, MF.slot("sense_reward"),
                Events.of(NeoShowRewardVideoAdListener.class).listener, early.listener);
        // Asserted without waiting, so the failure is reported during the call itself.
        assertEquals(Arrays.asList("onAdShowFailure"), early.names);
        MF.init();
        Events<NeoLoadRewardVideoAdListener> load = Events.of(NeoLoadRewardVideoAdListener.class);
        MelteFenSDK.loadRewardVideoAd(activity, MF.slot("sense_reward"), load.listener);
        Stub.await("load", () -> !load.names.isEmpty());
        assertEquals(Arrays.asList("onRewardVideoLoaded"), load.names);
        assertTrue(MelteFenSDK.rewardVideoIsReady());

        Events<NeoShowRewardVideoAdListener> show = Events.of(NeoShowRewardVideoAdListener.class);
        MelteFenSDK.showRewardVideoAd(activity, show.listener);
        // The show starts an activity instead of drawing a view, so the test builds
        // VideoViewActivity from the intent the shadow recorded and runs it through setup.
        ActivityController<VideoViewActivity> screen =
                Robolectric.buildActivity(VideoViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        VideoView video = screen.get().findViewById(R.id.video_view);
        // Playback is simulated by calling the VideoView's prepared and completion listeners
        // directly with a MediaPlayer that Mobi builds for the same video path.
        MediaPlayer player = Mobi.prepared(shadowOf(video).getVideoPath());
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        shadowOf(video).getOnCompletionListener().onCompletion(player);
        screen.get().findViewById(R.id.mobi_iv_close).performClick();
        // The activity is torn down before the assertion, so the list below also includes anything
        // sent while the activity pauses, stops and is destroyed.
        screen.pause().stop().destroy();
        // The reward comes after video completion and before close, and there is exactly one of
        // each callback.
        assertEquals(Arrays.asList("onRewardVideoShow", "onVideoComplete", "onReward", "onRewardVideoClose"), show.names);

        Mobi.waitASecond();
        Events<NeoLoadRewardVideoAdListener> next = Events.of(NeoLoadRewardVideoAdListener.class);
        Events<NeoLoadRewardVideoAdListener> meanwhile = Events.of(NeoLoadRewardVideoAdListener.class);
        MelteFenSDK.loadRewardVideoAd(activity, MF.slot("sense_reward"), next.listener);
        // Started while the load above is still pending, so it hits the in-flight case.
        MelteFenSDK.loadRewardVideoAd(activity, MF.slot("sense_reward"), meanwhile.listener);
        // Reported at once as onRewardVideoError, while the first reload must still end in
        // onRewardVideoLoaded.
        assertEquals(Arrays.asList("onRewardVideoError"), meanwhile.names);
        Stub.await("next load", () -> next.has("onRewardVideoLoaded"));
    }
}
