/*
 * Loads a reward video through the a_2 adapter object for unit topon_reward and waits until
 * onRewardedVideoAdLoaded is recorded, after which b() must be true. a(activity) starts a
 * VideoViewActivity, which the test builds from the recorded intent. It simulates prepare, a tap
 * on the video, completion and close, then checks the six callbacks in order.
 */
package com.meltefen.neomobiAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.anythink.c.b.a_2;
import com.anythink.c.b.b_2;
import com.fentalix.mobiadsdk.Mobi;
import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.model.VideoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import testsupport.Events;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class AnyThinkRewardTest {

    @Test
    public void rewardVideoLoadsOnceCachedAndReportsPlayback() throws Exception {
        Mobi.grantStorage();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Events<b_2> events = Events.of(b_2.class);
        a_2 reward = new a_2(activity, "topon_reward");
        reward.a(events.listener);
        reward.a();
        // The load reports only once the video is cached, so the test waits for that callback.
        Stub.await("cached", () -> events.has("onRewardedVideoAdLoaded"));
        assertTrue(reward.b());

        reward.a(activity);
        // The show starts an activity, so the test builds VideoViewActivity from the next intent
        // the activity's shadow recorded.
        ActivityController<VideoViewActivity> screen =
                Robolectric.buildActivity(VideoViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        VideoView video = screen.get().findViewById(R.id.video_view);
        MediaPlayer player = Mobi.prepared(shadowOf(video).getVideoPath());
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        // The tap comes between prepare and completion, so the click callback sits between play
        // start and play end.
        screen.get().findViewById(R.id.video_view).performClick();
        shadowOf(video).getOnCompletionListener().onCompletion(player);
        screen.get().findViewById(R.id.mobi_iv_close).performClick();
        // Lifecycle teardown runs before the assertion, so anything sent while the activity is
        // destroyed is in the list too.
        screen.pause().stop().destroy();
        // The reward comes right after play end and before close.
        assertEquals(Arrays.asList("onRewardedVideoAdLoaded", "onRewardedVideoAdPlayStart", "onRewardedVideoAdPlayClicked",
                "onRewardedVideoAdPlayEnd", "onReward", "onRewardedVideoAdClosed"), events.names);
    }
}
