/*
 * Loads a native express ad for mobi_native and shows it in a FrameLayout the test sets as
 * content, sized by a holder with only a container, width and height. The shown view must be the
 * container's first child, with the title, description and picture filled in. Closing it removes
 * it, reports eventIds 3 and 6 for n1 and calls onNativeExpressClose. The ad is used up by one
 * show, so showing again fails.
 */
package com.fentalix.mobiadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.mobiadsdk.bean.AdViewHolder;
import com.fentalix.mobiadsdk.listener.MobiLoadNativeExpressAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowNativeExpressAdListener;
import com.fentalix.mobiadsdk.model.AdManager;
import com.fentalix.mobiadsdk.model.NativeExpressAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Events;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class MobiNativeExpressTest {

    @Test
    public void nativeExpressLoadsShowsInTheContainerAndClosesOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Mobi.initialize(activity);
        Events<MobiLoadNativeExpressAdListener> load = Events.of(MobiLoadNativeExpressAdListener.class);
        // Unlike the banner and interstitial loads, this one takes no activity.
        AdManager.loadNativeExpressAd(Mobi.holder("mobi_native"), load.listener);
        Stub.await("load", () -> !load.names.isEmpty());
        assertTrue(load.has("onNativeExpressLoaded"));

        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdViewHolder holder = new AdViewHolder.Builder().setContainer(container).setWidth(600).setHeight(500).build();
        Events<MobiShowNativeExpressAdListener> show = Events.of(MobiShowNativeExpressAdListener.class);
        AdManager.showNativeExpressAd(activity, holder, show.listener);
        Stub.await("show", () -> show.has("onNativeExpressShow"));
        NativeExpressAdView view = (NativeExpressAdView) show.arg("onNativeExpressShow");
        // The view given to onNativeExpressShow is the one placed in the container.
        assertEquals(view, container.getChildAt(0));
        assertEquals("Native title", ((TextView) view.findViewById(R.id.tv_ad_title)).getText().toString());
        assertEquals("Native description", ((TextView) view.findViewById(R.id.tv_ad_info)).getText().toString());
        assertNotNull(((ImageView) view.findViewById(R.id.mobi_native_express_pic)).getDrawable());

        view.findViewById(R.id.mobi_iv_close).performClick();
        assertTrue(show.has("onNativeExpressClose"));
        // Closing takes the view back out, leaving the container empty.
        assertEquals(0, container.getChildCount());
        Stub.await("reports", () -> Stub.reported("n1", 3) && Stub.reported("n1", 6));

        Events<MobiShowNativeExpressAdListener> again = Events.of(MobiShowNativeExpressAdListener.class);
        AdManager.showNativeExpressAd(activity, holder, again.listener);
        // The same holder again with no new load: the error comes before the call returns.
        assertTrue(again.has("onNativeExpressShowError"));
    }
}
