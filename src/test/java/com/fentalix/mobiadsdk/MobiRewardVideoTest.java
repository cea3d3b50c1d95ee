/*
 * Exercises the reward-video flow of AdManager under Robolectric, recording listener callbacks
 * through Events and waiting on asynchronous work with Stub.await. The first test refuses the
 * storage permission. The second checks which file gets cached and how VideoDownloader reports a
 * missing file against a present one. The third drives one ad through its whole life: load, show
 * in VideoViewActivity, countdown, mute toggle, completion and reward, end banner, download,
 * install intent, close and reports. Playback is moved forward by hand: the prepared and
 * completion listeners are fired directly and time is advanced with Mobi.pass.
 */
package com.fentalix.mobiadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.fentalix.mobiadsdk.listener.MobiLoadRewardVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowRewardVideoAdListener;
import com.fentalix.mobiadsdk.model.AdManager;
import com.fentalix.mobiadsdk.model.AdController;
import com.fentalix.mobiadsdk.model.VideoViewActivity;
import com.fentalix.mobiadsdk.request.AdEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.ad.download.VideoDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdk.ads.core.util.permission.PermissionActivity;
import testsupport.Events;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class MobiRewardVideoTest {

    @Test
    public void refusingTheStoragePermissionFailsTheLoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Mobi.initialize(activity);
        Events<MobiLoadRewardVideoAdListener> load = Events.of(MobiLoadRewardVideoAdListener.class);
        AdManager.loadRewardVideoAd(activity, Mobi.holder("mobi_reward"), load.listener);
        // The test takes the request intent the load started and builds the PermissionActivity
        // from it, so it can call onRequestPermissionsResult on that instance itself.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        PermissionActivity dialog = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Rationale is marked as showable for both permissions before the denial arrives; this is
        // the state in which the test expects the load to fail and the permission screen to
        // finish.
        for (String permission : storage) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        dialog.onRequestPermissionsResult(1, storage,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // With both results denied, the only load callback is onRewardVideoError, and the
        // permission activity finishes itself.
        assertEquals(Arrays.asList("onRewardVideoError"), load.names);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aMissingVideoFailsOnceAndTheNextAdIsCached() {
        // Storage is granted first, so the load goes straight on to caching instead of stopping at
        // the permission screen as in the previous test.
        Mobi.grantStorage();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Mobi.initialize(activity);
        Events<MobiLoadRewardVideoAdListener> load = Events.of(MobiLoadRewardVideoAdListener.class);
        AdManager.loadRewardVideoAd(activity, Mobi.holder("mobi_reward_fallback"), load.listener);
        Stub.await("video cached", () -> load.has("onRewardVideoLoaded"));
        assertEquals(Arrays.asList("onRewardVideoLoaded"), load.names);
        // The fallback holder still ends with a cached file named reward.mp4 held by
        // AdController.rewardAd.
        assertTrue(AdController.rewardAd.getLocalCachePath().endsWith("reward.mp4"));

        Events<AdEventListener> missing = Events.of(AdEventListener.class);
        Events<AdEventListener> cached = Events.of(AdEventListener.class);
        // Both downloads go through the one VideoDownloader instance. The missing file is reported
        // only through onClick, while the present file is reported through onShow with its local
        // path as the argument.
        VideoDownloader.getInstance(activity).startDownload(Stub.URL + "/media/missing.mp4", missing.listener);
        VideoDownloader.getInstance(activity).startDownload(Stub.URL + "/media/reward.mp4", cached.listener);
        // The downloads finish asynchronously, so the test waits until each listener has at least
        // one event before it checks either one.
        Stub.await("both downloads", () -> !missing.names.isEmpty() && !cached.names.isEmpty());
        assertEquals(Arrays.asList("onClick"), missing.names);
        assertTrue(((String) cached.arg("onShow")).endsWith("reward.mp4"));
    }

    @Test
    public void cachedVideoPlaysCountsDownRewardsAndItsDownloadInstalls() throws Exception {
        Mobi.grantStorage();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Mobi.initialize(activity);
        Events<MobiLoadRewardVideoAdListener> load = Events.of(MobiLoadRewardVideoAdListener.class);
        AdManager.loadRewardVideoAd(activity, Mobi.holder("mobi_reward"), load.listener);
        Stub.await("video cached", () -> !load.names.isEmpty());
        assertEquals(Arrays.asList("onRewardVideoLoaded"), load.names);
        assertTrue(AdManager.isAdAvailable());

        Events<MobiShowRewardVideoAdListener> show = Events.of(MobiShowRewardVideoAdListener.class);
        AdManager.showRewardVideoAd(activity, show.listener);
        // Showing the ad starts an activity. The VideoViewActivity is built from that intent, and
        // the path set on its VideoView must point at a non-empty cached file.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<VideoViewActivity> controller = Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
        VideoViewActivity screen = controller.get();
        VideoView video = screen.findViewById(R.id.video_view);
        String path = shadowOf(video).getVideoPath();
        assertTrue(new File(path).length() > 0);

        // The prepared player is handed to the view's listener, and Mobi.pass(0) runs any posted
        // work before onRewardVideoShow is checked.
        MediaPlayer player = Mobi.prepared(path);
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        Mobi.pass(0);
        assertTrue(show.has("onRewardVideoShow"));
        TextView time = screen.findViewById(R.id.mobi_tv_time);
        View close = screen.findViewById(R.id.mobi_iv_close);
        // The countdown reads 3 once playback is prepared. Each seekTo of one more second plus one
        // second of Mobi.pass lowers it by one: 1000 ms gives 2, 2000 ms gives 1, and 3000 ms
        // makes close visible.
        assertEquals("3", time.getText().toString());
        video.seekTo(1000);
        Mobi.pass(1000);
        assertEquals("2", time.getText().toString());
        // The close button stays hidden for as long as the countdown has time left.
        assertEquals(View.GONE, close.getVisibility());
        // A pause and resume between steps must not reset the countdown: after resuming and
        // reaching 2000 ms it reads 1, not 3.
        controller.pause().resume();
        video.seekTo(2000);
        Mobi.pass(1000);
        assertEquals("1", time.getText().toString());

        ImageView voice = screen.findViewById(R.id.mobi_iv_voice);
        // Each click on the voice icon toggles its drawable, first to voice_close and then back to
        // voice_open.
        voice.performClick();
        assertEquals(R.mipmap.voice_close, shadowOf(voice.getDrawable()).getCreatedFromResId());
        voice.performClick();
        assertEquals(R.mipmap.voice_open, shadowOf(voice.getDrawable()).getCreatedFromResId());

        video.seekTo(3000);
        Mobi.pass(1000);
        assertEquals(View.VISIBLE, close.getVisibility());
        // Completion after the countdown adds onVideoComplete and then onReward after the show
        // event. It also reveals the end banner with the ad's title and description, and loads the
        // icon asynchronously.
        shadowOf(video).getOnCompletionListener().onCompletion(player);
        assertEquals(Arrays.asList("onRewardVideoShow", "onVideoComplete", "onReward"), show.names);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mobi_fl_banner).getVisibility());
        assertEquals("Reward title", ((TextView) screen.findViewById(R.id.mobi_tv_title)).getText().toString());
        assertEquals("Reward description", ((TextView) screen.findViewById(R.id.mobi_tv_scribe)).getText().toString());
        Stub.await("icon", () -> ((ImageView) screen.findViewById(R.id.mobi_iv_icon)).getDrawable() != null);

        TextView button = screen.findViewById(R.id.mobi_tv_down);
        assertEquals("下载", button.getText().toString());
        List<String> texts = new ArrayList<>();
        // The watcher records every label the download button takes, so the test can check
        // progress text it would otherwise miss.
        button.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });
        // Clicking the banner counts as onRewardVideoClick and starts the app download.
        screen.findViewById(R.id.mobi_fl_banner).performClick();
        assertTrue(show.has("onRewardVideoClick"));
        // Each poll advances 300 ms, until the button reads the install label and a dialog has
        // been shown.
        Stub.await("download", () -> {
            Mobi.pass(300);
            return texts.contains("安装") && ShadowDialog.getLatestDialog() != null;
        });
        // The first recorded label is either the start-download text or a percentage, depending on
        // whether a progress update came first.
        assertTrue(texts.get(0), texts.get(0).equals("开始下载") || texts.get(0).endsWith("%"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Once installs from this app are allowed, a second banner click launches an intent typed
        // as an Android package archive.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        screen.findViewById(R.id.mobi_fl_banner).performClick();
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Closing and then fully tearing down the screen must produce onRewardVideoClose. The
        // server must then receive reports for r1 with codes 3, 8 and 6.
        close.performClick();
        controller.pause().stop().destroy();
        assertTrue(show.has("onRewardVideoClose"));
        Stub.await("reports", () -> Stub.reported("r1", 3) && Stub.reported("r1", 8) && Stub.reported("r1", 6));
    }
}
