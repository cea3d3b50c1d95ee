/*
 * Follows one native express ad from sized load to show, close and reload. The first load uses a
 * 600 by 400 slot and must report onNativeExpressLoaded. The show then puts the ad inside a given
 * FrameLayout, and the close button empties that container again. Last, two loads are started back
 * to back, and the one started while the other is still loading must fail at once.
 */
package com.meltefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.fentalix.mobiadsdk.Mobi;
import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.model.NativeExpressAdView;
import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.core.MelteFenSDK;
import com.meltefen.listener.NeoNativeExpressAdListener;
import com.meltefen.listener.NeoShowNativeExpressListener;

import org.cocos2dx.javascript.neomobiSdk.NativeExpressAdRender;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import testsupport.Events;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class MelteFenNativeExpressTest {

    @Test
    public void nativeExpressLoadsWithItsSizeShowsInTheContainerClosesOutOfItAndIsNotReportedLoadedWhileLoading() {
        Mobi.grantStorage();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MF.init();
        Events<NeoNativeExpressAdListener> load = Events.of(NeoNativeExpressAdListener.class);
        // This sized slot is kept and reused for the two reloads at the end, so all three loads
        // ask for the same 600 by 400 size.
        MelteFenSlot sized = new MelteFenSlot.Builder().setSenseId("sense_native").setExpressViewWidth(600)
                .setExpressViewHeight(400).build();
        MelteFenSDK.loadNativeExpressAd(activity, sized, load.listener);
        // The load callback arrives later, so the test waits until any callback is recorded, then
        // checks that it was the loaded one alone.
        Stub.await("load", () -> !load.names.isEmpty());
        assertEquals(Arrays.asList("onNativeExpressLoaded"), load.names);

        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Events<NeoShowNativeExpressListener> show = Events.of(NeoShowNativeExpressListener.class);
        // The show slot carries only the container and a NativeExpressAdRender, with no sense id
        // or size, so the show relies on the ad loaded above.
        MelteFenSDK.showNativeExpressAd(activity, new MelteFenSlot.Builder().setNativeView(container)
                .setNativeRender(new NativeExpressAdRender(activity)).build(), show.listener);
        assertTrue(show.has("onNativeExpressShow"));
        View ad = container.findViewById(R.id.mobi_native_express_pic);
        // The picture sits three parents below the NativeExpressAdView, which shows the ad was
        // wrapped in that view and then added to the container.
        assertTrue(ad.getParent().getParent().getParent() instanceof NativeExpressAdView);

        container.findViewById(R.id.mobi_iv_close).performClick();
        // Zero children proves the close removed the whole ad view from the container and not just
        // the picture.
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("onNativeExpressShow", "onNativeExpressClose"), show.names);

        Mobi.waitASecond();
        Events<NeoNativeExpressAdListener> next = Events.of(NeoNativeExpressAdListener.class);
        Events<NeoNativeExpressAdListener> meanwhile = Events.of(NeoNativeExpressAdListener.class);
        MelteFenSDK.loadNativeExpressAd(activity, sized, next.listener);
        // Started right after the first reload, before its callback has had time to arrive.
        MelteFenSDK.loadNativeExpressAd(activity, sized, meanwhile.listener);
        // Asserted without waiting: a load made while another is in flight reports onLoadError
        // straight away.
        assertEquals(Arrays.asList("onLoadError"), meanwhile.names);
        // The earlier load must still finish normally, so rejecting the second one did not cancel
        // the first.
        Stub.await("next load", () -> next.has("onNativeExpressLoaded"));
    }
}
