/*
 * Unit-level checks of view helpers. CountDownTimer is shown counting down with a pause and
 * counting up until cancelled. VideoDownloader and MyImageLoader reuse what they cached, and
 * BannerAdapter maps its virtual pager positions onto the ad list. Time moves only through
 * Mobi.pass, and asynchronous loads are awaited with Stub.await.
 */
package com.fentalix.mobiadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.model.banner.BannerAdapter;
import com.fentalix.mobiadsdk.request.AdEventListener;
import com.fentalix.mobiadsdk.util.ImageLoader.MyImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ad.download.VideoDownloader;
import sdk.ads.core.model.banner.BannerListener;
import sdk.ads.core.util.CountDownTimer;
import testsupport.Events;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class MobiViewRulesTest {

    @Test
    public void countdownTicksDownPausesAndFinishesOrTicksUpUntilCancelled() {
        List<String> seen = new ArrayList<>();
        // Trace: start ticks 3 at once and 2 after 1000 ms. While paused, 5000 ms add nothing. A
        // second start then gives tick 1 and finish within 2000 ms.
        CountDownTimer down = new CountDownTimer(3, 1, new CountDownTimer.CountDownListener() {
            public void onTick(int count) {
                seen.add("tick " + count);
            }

            public void onFinish() {
                seen.add("finish");
            }
        });
        down.start();
        Mobi.pass(1000);
        down.pause();
        Mobi.pass(5000);
        assertEquals(Arrays.asList("tick 3", "tick 2"), seen);
        down.start();
        Mobi.pass(2000);
        assertEquals(Arrays.asList("tick 3", "tick 2", "tick 1", "finish"), seen);

        Events<CountDownTimer.CountDownListener> up = Events.of(CountDownTimer.CountDownListener.class);
        // With configure(3000, 3000) nothing has ticked by 2900 ms. By 9100 ms there are three
        // ticks, which fits ticks at 3000, 6000 and 9000. After cancel, another 9000 ms adds none.
        CountDownTimer endless = new CountDownTimer(0, 2, up.listener);
        endless.configure(3000, 3000);
        endless.start();
        Mobi.pass(2900);
        assertEquals(0, up.names.size());
        Mobi.pass(6200);
        endless.cancel();
        Mobi.pass(9000);
        assertEquals(Arrays.asList("onTick", "onTick", "onTick"), up.names);
    }

    @Test
    public void downloadsAndImagesAreReusedOnceCached() throws Exception {
        VideoDownloader downloader = VideoDownloader.getInstance(RuntimeEnvironment.getApplication());
        String url = Stub.URL + "/media/reward.mp4";
        Events<AdEventListener> first = Events.of(AdEventListener.class);
        downloader.startDownload(url, first.listener);
        Stub.await("video", () -> first.has("onShow"));
        File video = new File((String) first.arg("onShow"));
        // The downloaded file is overwritten with a marker. A second download of the same URL must
        // report onShow without fetching again, so the marker survives.
        try (FileWriter marked = new FileWriter(video)) {
            marked.write("cached");
        }
        Events<AdEventListener> again = Events.of(AdEventListener.class);
        downloader.startDownload(url, again.listener);
        Stub.await("cached video", () -> again.has("onShow"));
        assertEquals(Collections.singletonList("cached"), Files.readAllLines(video.toPath()));

        List<Bitmap> images = new ArrayList<>();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        MyImageLoader.ImageCallback keep = (bitmap, imageView) -> images.add(bitmap);
        // The second load of the same URL must hand back the very same Bitmap instance, while a
        // URL that fails still calls back, with a null bitmap.
        MyImageLoader.getInstance().loadImage(Stub.URL + "/media/icon.png", view, true, keep);
        Stub.await("image", () -> images.size() == 1);
        MyImageLoader.getInstance().loadImage(Stub.URL + "/media/icon.png", view, true, keep);
        Stub.await("cached image", () -> images.size() == 2);
        assertSame(images.get(0), images.get(1));
        MyImageLoader.getInstance().loadImage(Stub.URL + "/media/missing.png", view, true, keep);
        Stub.await("failed image", () -> images.size() == 3);
        assertEquals(null, images.get(2));
    }

    @Test
    public void pagerPositionsMapOntoAdsFromAStartOnTheFirstAd() {
        List<Ad> ads = Arrays.asList(new Ad(), new Ad(), new Ad());
        List<Integer> bound = new ArrayList<>();
        BannerAdapter adapter = new BannerAdapter(ads, new BannerListener() {
            public void onItemClick(int position) {
                bound.add(-position);
            }

            public void onLoadImage(android.content.Context context, List<Ad> list, int position, ImageView imageView) {
                bound.add(position);
            }
        });
        // Three ads start at position 501 out of Integer.MAX_VALUE items. The positions fit
        // mapping by modulo the ad count: 501 mod 3 = 0 loads ad 0, and 505 mod 3 = 1 loads ad 1.
        assertEquals(501, adapter.getStartPosition());
        assertEquals(Integer.MAX_VALUE, adapter.getCount());
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        adapter.instantiateItem(container, 501);
        ((ImageView) adapter.instantiateItem(container, 505)).performClick();
        assertEquals(Arrays.asList(0, 1, -1), bound);
        // A single ad gives a count of 1 instead of the endless count, even with a null listener.
        assertEquals(1, new BannerAdapter(ads.subList(0, 1), null).getCount());
    }
}
