/*
 * Runs the banner flow against the Stub under Robolectric: initialization, a first load and show,
 * closing it, a second load, and a sense whose image cannot load. Each load after the first waits
 * a second, so the SDK's repeat-request guard lets it through.
 */
package com.fentalix.mobiadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.fentalix.mobiadsdk.db.AdShowStatusDao;
import com.fentalix.mobiadsdk.listener.MobiBannerAdListener;
import com.fentalix.mobiadsdk.model.AdManager;
import com.fentalix.mobiadsdk.model.AdShowManager;
import com.fentalix.mobiadsdk.model.BannerAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import testsupport.Events;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class MobiBannerTest {

    @Test
    public void bannerLoadsShowsClosesTheNextLoadPicksAnotherAdAndAMissingImageIsNotShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdShowStatusDao counts = new AdShowStatusDao(activity);
        // A count saved for a past day. After initialize it reads 0, so initialization leaves no
        // old day's count behind.
        counts.saveShowTime("old_ad", "20000101", 3);
        Mobi.initialize(activity);
        assertEquals(0, counts.getShowTime("old_ad", "20000101"));

        Events<MobiBannerAdListener> banner = Events.of(MobiBannerAdListener.class);
        AdManager.loadBannerAd(activity, Mobi.holder("mobi_banner"), banner.listener);
        Stub.await("banner show", () -> banner.has("onBannerShow"));
        assertEquals(Arrays.asList("onBannerLoaded", "onBannerShow"), banner.names);
        BannerAdView view = (BannerAdView) banner.arg("onBannerLoaded");
        assertNotNull(((ImageView) view.findViewById(R.id.mobi_iv_banner)).getDrawable());
        String first = view.bannerAd.getId();
        // Exactly one show has been counted, under the date that activation gave.
        assertEquals(1, counts.getShowTime(first, AdShowManager.activateInfo.getDate()));

        view.findViewById(R.id.mobi_iv_close).performClick();
        assertTrue(banner.has("onBannerClose"));
        // The reports are posted in the background, so the test polls until all three event ids
        // are seen rather than asserting at once.
        Stub.await("reports", () -> Stub.reported(first, 1) && Stub.reported(first, 3) && Stub.reported(first, 6));

        Mobi.waitASecond();
        Events<MobiBannerAdListener> next = Events.of(MobiBannerAdListener.class);
        AdManager.loadBannerAd(activity, Mobi.holder("mobi_banner"), next.listener);
        Stub.await("second banner", () -> next.has("onBannerShow"));
        // The second load must pick a different ad from the one just shown and closed.
        assertNotEquals(first, ((BannerAdView) next.arg("onBannerLoaded")).bannerAd.getId());

        Mobi.waitASecond();
        Events<MobiBannerAdListener> broken = Events.of(MobiBannerAdListener.class);
        AdManager.loadBannerAd(activity, Mobi.holder("mobi_banner_broken"), broken.listener);
        Stub.await("image failure", () -> broken.has("onBannerError"));
        // Loaded comes before the error: the ad is announced once its data arrives and the image
        // failure only after, with no onBannerShow in between.
        assertEquals(Arrays.asList("onBannerLoaded", "onBannerError"), broken.names);
    }
}
