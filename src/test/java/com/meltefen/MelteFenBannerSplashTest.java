/*
 * Runs banner and splash requests through com.meltefen.core.AdManager on one activity. A banner's
 * size and close come first, then the daily count for a source that stops rising, then a splash
 * that fails without a view before one that shows and is skipped. Everything is one test method
 * because the SDK instance lives for the whole process, so the cases depend on running in this
 * order after MF.init.
 */
package com.meltefen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.fentalix.mobiadsdk.Mobi;
import com.fentalix.mobiadsdk.R;
import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.core.AdManager;
import com.meltefen.listener.NeoBannerAdListener;
import com.meltefen.listener.NeoSplashAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import app.adshow.storage.AdShowDao;
import testsupport.Events;
import testsupport.Stub;

/**
 * One test: the SDK is a singleton of the process, so its cases run in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class MelteFenBannerSplashTest {

    /**
     * Every banner here is built 640 by 100 and is awaited until onBannerShow. The returned
     * recorder also holds the loaded view as the argument of onBannerLoaded.
     */
    private static Events<NeoBannerAdListener> shownBanner(Activity activity, String senseId) {
        Events<NeoBannerAdListener> banner = Events.of(NeoBannerAdListener.class);
        AdManager.getInstance().requestBannerAd(activity, new MelteFenSlot.Builder().setSenseId(senseId)
                .setBannerViewWidth(640).setBannerViewHeight(100).build(), banner.listener);
        Stub.await("banner", () -> banner.has("onBannerShow"));
        return banner;
    }

    @Test
    public void bannersShowCloseAndCountOnceAndASplashShowsAfterARequestWithoutContainer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MF.init();
        FrameLayout layout = new FrameLayout(activity);
        activity.setContentView(layout);

        Events<NeoBannerAdListener> banner = shownBanner(activity, "sense_banner");
        View bannerView = (View) banner.arg("onBannerLoaded");
        // The loaded view's layout width is the 640 set on the slot.
        assertEquals(640, bannerView.getLayoutParams().width);
        layout.addView(bannerView);
        // The close tap records onBannerClose and removes the banner from the layout it was added
        // to.
        bannerView.findViewById(R.id.mobi_iv_close).performClick();
        assertEquals(Arrays.asList("onBannerLoaded", "onBannerShow", "onBannerClose"), banner.names);
        assertEquals(0, layout.getChildCount());

        AdShowDao counts = new AdShowDao(activity);
        // AdShowDao counts are kept per source and per day, keyed by a yyyyMMdd string, so the
        // check uses today's key.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The first two capped banners raise mf_bc1 to 1 and then 2. Each request waits a second
        // so the repeat guard lets it through.
        for (int shown = 1; shown <= 2; shown++) {
            Mobi.waitASecond();
            shownBanner(activity, "sense_banner_capped");
            assertEquals(shown, counts.getTime("mf_bc1", today));
        }
        Mobi.waitASecond();
        // A third request leaves mf_bc1 at 2 and raises mf_bc2 to 1, so once mf_bc1 has reached 2
        // that day the banner comes from the other source.
        shownBanner(activity, "sense_banner_capped");
        assertEquals(2, counts.getTime("mf_bc1", today));
        assertEquals(1, counts.getTime("mf_bc2", today));

        Events<NeoSplashAdListener> noContainer = Events.of(NeoSplashAdListener.class);
        // A slot with no splash view ends in onSplashError; the next request supplies the layout
        // and shows.
        AdManager.getInstance().requestSplashAd(activity, MF.slot("sense_splash"), noContainer.listener);
        Stub.await("splash error", () -> noContainer.has("onSplashError"));
        Events<NeoSplashAdListener> splash = Events.of(NeoSplashAdListener.class);
        AdManager.getInstance().requestSplashAd(activity, new MelteFenSlot.Builder().setSenseId("sense_splash")
                .setSplashView(layout).build(), splash.listener);
        Stub.await("splash", () -> splash.has("onSplashShow"));
        // Skipping closes the splash and leaves the layout empty.
        layout.findViewById(R.id.mobi_tv_skip).performClick();
        assertEquals(Arrays.asList("onSplashLoaded", "onSplashShow", "onSplashClose"), splash.names);
        assertEquals(0, layout.getChildCount());
    }
}
