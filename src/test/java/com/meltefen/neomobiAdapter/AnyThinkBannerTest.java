/*
 * Drives the b_2 view with unit id topon_banner and empty local extras through its a() call. It
 * waits for onBannerShow, then checks that the first child is a Mobi BannerAdView. Tapping that
 * view's banner image and close button must give loaded, show, clicked and close callbacks in
 * order.
 */
package com.meltefen.neomobiAdapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.anythink.a.b.a_2;
import com.anythink.a.b.b_2;
import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.model.BannerAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

import testsupport.Events;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class AnyThinkBannerTest {

    @Test
    public void bannerViewCarriesTheMobiBannerAndReportsItsEvents() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Events<a_2> events = Events.of(a_2.class);
        b_2 banner = new b_2(activity);
        banner.setUnitId("topon_banner");
        banner.setBannerAdListener(events.listener);
        // An empty map gives no size entries, unlike the errors test, where a non-numeric
        // key_width makes the load fail.
        banner.setLocalExtra(new HashMap<>());
        banner.a();
        // The show callback arrives later, so the test waits for it before looking at the view's
        // children.
        Stub.await("show", () -> events.has("onBannerShow"));
        View mobi = banner.getChildAt(0);
        // Compares the exact class, so a subclass or wrapper view at index 0 fails the test.
        assertEquals(BannerAdView.class, mobi.getClass());
        mobi.findViewById(R.id.mobi_iv_banner).performClick();
        mobi.findViewById(R.id.mobi_iv_close).performClick();
        // The whole list is checked, so each tap must add exactly one callback and nothing may
        // arrive after the close.
        assertEquals(Arrays.asList("onBannerLoaded", "onBannerShow", "onBannerClicked", "onBannerClose"), events.names);
    }
}
