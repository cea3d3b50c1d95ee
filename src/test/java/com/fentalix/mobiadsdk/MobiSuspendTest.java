/*
 * Drives the suspend ad through AdManager.showSuspendAd. It checks that a source with no ads gives
 * only an error. It then checks that a real one opens SuspendAdActivity, shows each ad's title,
 * description and color, and turns a page every three seconds. A tap opens the ad's page in
 * WebViewActivity, and closing produces the close event and the expected reports.
 */
package com.fentalix.mobiadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fentalix.mobiadsdk.listener.MobiSuspendAdListener;
import com.fentalix.mobiadsdk.model.AdManager;
import com.fentalix.mobiadsdk.model.SuspendAdActivity;
import com.fentalix.mobiadsdk.model.WebViewActivity;
import com.fentalix.mobiadsdk.util.indicator.BannerIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import testsupport.Events;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class MobiSuspendTest {

    @Test
    public void suspendAdPagesThroughItsAdsOpensTheTappedOneAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Mobi.initialize(activity);
        Events<MobiSuspendAdListener> empty = Events.of(MobiSuspendAdListener.class);
        // With no ads to show, the only callback is onSuspendAdError and no activity is started.
        AdManager.showSuspendAd(activity, Mobi.holder("mobi_suspend_empty"), empty.listener);
        Stub.await("no ads", () -> !empty.names.isEmpty());
        assertEquals(Arrays.asList("onSuspendAdError"), empty.names);

        Events<MobiSuspendAdListener> suspend = Events.of(MobiSuspendAdListener.class);
        AdManager.showSuspendAd(activity, Mobi.holder("mobi_suspend"), suspend.listener);
        // The activity start is asynchronous, so the test waits for it and then builds
        // SuspendAdActivity from the captured intent.
        Stub.await("suspend ad", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<SuspendAdActivity> controller = Robolectric.buildActivity(SuspendAdActivity.class, intent).setup();
        SuspendAdActivity screen = controller.get();
        // Mobi.pass(0) runs posted work so that onSuspendAdShow is recorded.
        Mobi.pass(0);
        assertTrue(suspend.has("onSuspendAdShow"));
        TextView title = screen.findViewById(R.id.mobi_tv_title);
        TextView describe = screen.findViewById(R.id.mobi_tv_describe);
        assertEquals("Red page", title.getText().toString());
        assertEquals("First suspend page", describe.getText().toString());
        // The title's background comes from the current ad's color and is read here as a
        // ColorDrawable.
        assertEquals(Color.parseColor("#1976D2"), ((ColorDrawable) title.getBackground()).getColor());
        BannerIndicator indicator = screen.findViewById(R.id.indicator);
        // The indicator has one child per ad, three here.
        assertEquals(3, indicator.getChildCount());
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // The pager's starting item is kept so later positions can be checked relative to it
        // instead of as fixed numbers.
        int first = pager.getCurrentItem();

        // Tapping the current page records onSuspendAdClick and opens WebViewActivity with the
        // ad's page address in the URL extra.
        pager.getChildAt(0).performClick();
        assertTrue(suspend.has("onSuspendAdClick"));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Stub.URL + "/page/p1", page.getStringExtra("URL"));

        // Every 3000 ms the pager moves one item forward, and the title and the indicator's
        // currentPosition follow: Red, then Teal at position 1, then Amber.
        Mobi.pass(3000);
        assertEquals(first + 1, pager.getCurrentItem());
        assertEquals("Teal page", title.getText().toString());
        assertEquals(1, indicator.currentPosition);
        Mobi.pass(3000);
        assertEquals("Amber page", title.getText().toString());

        // Closing and tearing down produces onSuspendAdClose. The server must then have reports
        // for p1 with codes 3 and 4 and for p3 with code 3.
        screen.findViewById(R.id.mobi_tv_close).performClick();
        controller.pause().stop().destroy();
        assertTrue(suspend.has("onSuspendAdClose"));
        Stub.await("reports", () -> Stub.reported("p1", 3) && Stub.reported("p3", 3) && Stub.reported("p1", 4));
    }
}
