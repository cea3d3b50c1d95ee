/*
 * Runs the interstitial flow under Robolectric: load, a second load, show, close, a show without a
 * new load, a load with no holder, and a sense whose image fails. Robolectric only records started
 * activities, so the test builds each InterstitialActivity from the recorded intent and takes it
 * through its lifecycle. isAdEnabled is true after a load and false once the shown ad is closed.
 */
package com.fentalix.mobiadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.fentalix.mobiadsdk.listener.MobiLoadInterstitialAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowInterstitialAdListener;
import com.fentalix.mobiadsdk.model.AdManager;
import com.fentalix.mobiadsdk.model.InterstitialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import testsupport.Events;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class MobiInterstitialTest {

    @Test
    public void interstitialLoadsShowsClosesAndCannotShowAgainWithoutALoadAndAMissingImageIsNotShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Mobi.initialize(activity);
        Events<MobiLoadInterstitialAdListener> load = Events.of(MobiLoadInterstitialAdListener.class);
        AdManager.loadInterstitialAd(activity, Mobi.holder("mobi_interstitial"), load.listener);
        Stub.await("load", () -> !load.names.isEmpty());
        assertTrue(load.has("onInterstitialLoaded"));
        // A loaded ad turns isAdEnabled on. It goes off again after the close below.
        assertTrue(AdManager.isAdEnabled());

        Mobi.waitASecond();
        // After the guard's second has passed, a second load also reports loaded.
        Events<MobiLoadInterstitialAdListener> cached = Events.of(MobiLoadInterstitialAdListener.class);
        AdManager.loadInterstitialAd(activity, Mobi.holder("mobi_interstitial"), cached.listener);
        Stub.await("cached load", () -> cached.has("onInterstitialLoaded"));

        Events<MobiShowInterstitialAdListener> show = Events.of(MobiShowInterstitialAdListener.class);
        AdManager.showInterstitialAd(activity, show.listener);
        // Showing starts InterstitialActivity. The intent is consumed here to build the screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<InterstitialActivity> screen = Robolectric.buildActivity(InterstitialActivity.class, intent).setup();
        Stub.await("show", () -> show.has("onInterstitialShow"));
        assertNotNull(((ImageView) screen.get().findViewById(R.id.mobi_interstial_pic)).getDrawable());

        screen.get().findViewById(R.id.mobi_iv_close).performClick();
        assertTrue(screen.get().isFinishing());
        // The close callback is checked only after destroy, so it may be sent at the click or
        // during teardown.
        screen.pause().stop().destroy();
        assertTrue(show.has("onInterstitialClose"));
        assertFalse(AdManager.isAdEnabled());
        Stub.await("reports", () -> Stub.reported("i1", 1) && Stub.reported("i1", 3) && Stub.reported("i1", 6));

        Events<MobiShowInterstitialAdListener> again = Events.of(MobiShowInterstitialAdListener.class);
        // The closed ad is used up: a show without a new load fails at once.
        AdManager.showInterstitialAd(activity, again.listener);
        assertTrue(again.has("onAdShowError"));

        Mobi.waitASecond();
        Events<MobiLoadInterstitialAdListener> noHolder = Events.of(MobiLoadInterstitialAdListener.class);
        // A null holder gives exactly one event, onInterstitialError, delivered before the call
        // returns.
        AdManager.loadInterstitialAd(activity, null, noHolder.listener);
        assertEquals(Arrays.asList("onInterstitialError"), noHolder.names);

        Mobi.waitASecond();
        Events<MobiLoadInterstitialAdListener> brokenLoad = Events.of(MobiLoadInterstitialAdListener.class);
        AdManager.loadInterstitialAd(activity, Mobi.holder("mobi_interstitial_broken"), brokenLoad.listener);
        // The broken sense still loads. Its image failure only appears once the screen tries to
        // display it.
        Stub.await("broken load", () -> brokenLoad.has("onInterstitialLoaded"));
        Events<MobiShowInterstitialAdListener> brokenShow = Events.of(MobiShowInterstitialAdListener.class);
        AdManager.showInterstitialAd(activity, brokenShow.listener);
        ActivityController<InterstitialActivity> blank =
                Robolectric.buildActivity(InterstitialActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // The screen reports eventId 11 for i2 and never calls onInterstitialShow.
        Stub.await("image failure report", () -> Stub.reported("i2", 11));
        assertFalse(brokenShow.has("onInterstitialShow"));
        blank.pause().stop().destroy();
    }
}
