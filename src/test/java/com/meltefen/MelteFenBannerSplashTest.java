package com.meltefen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.fentalix.mobiadsdk.R;
import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.core.AdManager;
import com.meltefen.listener.NeoBannerAdListener;
import com.meltefen.listener.NeoSplashAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import testsupport.Events;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class MelteFenBannerSplashTest {

    @Test
    public void bannerAndSplashLoadShowAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MF.init();
        FrameLayout layout = new FrameLayout(activity);
        activity.setContentView(layout);

        Events<NeoBannerAdListener> banner = Events.of(NeoBannerAdListener.class);
        AdManager.getInstance().requestBannerAd(activity, new MelteFenSlot.Builder().setSenseId("sense_banner")
                .setBannerViewWidth(640).setBannerViewHeight(100).build(), banner.listener);
        Stub.await("banner", () -> banner.has("onBannerShow"));
        View bannerView = (View) banner.arg("onBannerLoaded");
        assertEquals(640, bannerView.getLayoutParams().width);
        layout.addView(bannerView);
        bannerView.findViewById(R.id.mobi_iv_close).performClick();
        assertEquals(Arrays.asList("onBannerLoaded", "onBannerShow", "onBannerClose"), banner.names);
        assertEquals(0, layout.getChildCount());

        Events<NeoSplashAdListener> splash = Events.of(NeoSplashAdListener.class);
        AdManager.getInstance().requestSplashAd(activity, new MelteFenSlot.Builder().setSenseId("sense_splash")
                .setSplashView(layout).build(), splash.listener);
        Stub.await("splash", () -> splash.has("onSplashShow"));
        layout.findViewById(R.id.mobi_tv_skip).performClick();
        assertEquals(Arrays.asList("onSplashLoaded", "onSplashShow", "onSplashClose"), splash.names);
        assertEquals(0, layout.getChildCount());
    }
}
