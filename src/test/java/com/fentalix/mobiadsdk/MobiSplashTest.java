package com.fentalix.mobiadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.mobiadsdk.bean.AdViewHolder;
import com.fentalix.mobiadsdk.listener.MobiSplashAdListener;
import com.fentalix.mobiadsdk.model.AdManager;
import com.fentalix.mobiadsdk.model.SplashAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import testsupport.Events;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class MobiSplashTest {

    @Test
    public void splashCountsDownAndClosesOrIsSkippedAndNeedsAContainer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Mobi.initialize(activity);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdViewHolder holder = new AdViewHolder.Builder().setContainer(container).setActionUrl("mobi_splash").build();

        Events<MobiSplashAdListener> splash = Events.of(MobiSplashAdListener.class);
        AdManager.showSplashAd(activity, holder, splash.listener);
        Stub.await("splash show", () -> splash.has("onSplashShow"));
        SplashAdView view = (SplashAdView) splash.arg("onSplashLoaded");
        assertEquals(view, container.getChildAt(0));
        assertNotNull(((ImageView) view.findViewById(R.id.mobi_iv_splash_pic)).getDrawable());
        TextView skip = view.findViewById(R.id.mobi_tv_skip);
        for (int left = 5; left > 0; left--) {
            assertEquals("跳过广告" + left + "s", skip.getText().toString());
            Mobi.pass(1000);
        }
        assertEquals(Arrays.asList("onSplashLoaded", "onSplashShow", "onSplashClose"), splash.names);
        assertEquals(0, container.getChildCount());

        Mobi.waitASecond();
        Events<MobiSplashAdListener> skipped = Events.of(MobiSplashAdListener.class);
        AdManager.showSplashAd(activity, new AdViewHolder.Builder().setContainer(container).setActionUrl("mobi_splash").build(),
                skipped.listener);
        Stub.await("second splash", () -> skipped.has("onSplashLoaded"));
        container.getChildAt(0).findViewById(R.id.mobi_tv_skip).performClick();
        assertTrue(skipped.has("onSplashClose"));
        assertEquals(0, container.getChildCount());

        Mobi.waitASecond();
        Events<MobiSplashAdListener> noContainer = Events.of(MobiSplashAdListener.class);
        AdManager.showSplashAd(activity, Mobi.holder("mobi_splash"), noContainer.listener);
        Stub.await("splash error", () -> !noContainer.names.isEmpty());
        assertEquals(Arrays.asList("onSplashError"), noContainer.names);
    }
}
