/*
 * Constructs the a_2 splash object with a FrameLayout set as the activity's content and unit
 * topon_splash. It then waits for onAdShow. The SplashAdView placed at index 0 is tapped on its
 * picture and then skipped. Loaded, show, click and dismiss must arrive in order, and the
 * container must end up empty.
 */
package com.meltefen.neomobiAdapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.anythink.d.b.a_2;
import com.anythink.d.b.b_2;
import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.model.SplashAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import testsupport.Events;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class AnyThinkSplashTest {

    @Test
    public void splashShowsInTheGivenContainerAndReportsItsEvents() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Events<b_2> splash = Events.of(b_2.class);
        // The object is not kept; constructing it is enough for the load and show to start.
        new a_2(activity, container, "topon_splash", splash.listener);
        Stub.await("splash", () -> splash.has("onAdShow"));
        // The cast fails the test if the first child is anything other than a SplashAdView.
        SplashAdView view = (SplashAdView) container.getChildAt(0);
        view.findViewById(R.id.mobi_iv_splash_pic).performClick();
        view.findViewById(R.id.mobi_tv_skip).performClick();
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow", "onAdClick", "onAdDismiss"), splash.names);
        // Skipping removes the splash view from the container as well as reporting onAdDismiss.
        assertEquals(0, container.getChildCount());
    }
}
