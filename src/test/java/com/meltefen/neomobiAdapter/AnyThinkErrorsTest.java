/*
 * Collects the failures reported through the adapters. A missing unit id, a missing app key and a
 * non-numeric width are each reported during the load call itself. An activation the stub refuses
 * and a native ad without an image are reported later. Each failure is read from the argument of
 * the failing callback, whose b() value gives the message text.
 */
package com.meltefen.neomobiAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.anythink.core.b.l;
import com.anythink.nativead.api.a_2;
import com.anythink.nativead.api.f;
import com.fentalix.mobiadsdk.Mobi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import testsupport.Events;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class AnyThinkErrorsTest {

    @Test
    public void loadsFailWithoutUnitIdAppKeyOrAValidSizeWhenActivationIsRefusedOrTheAdCannotShowAndAreNotReady() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Events<com.anythink.b.b.b_2> noUnit = Events.of(com.anythink.b.b.b_2.class);
        com.anythink.b.b.a_2 interstitial = new com.anythink.b.b.a_2(activity, "topon_no_unit");
        interstitial.a(noUnit.listener);
        interstitial.a();
        // Checked right after a() without waiting, so this failure comes back during the call.
        assertEquals("neomobi unitId is empty.", ((l) noUnit.arg("onInterstitialAdLoadFail")).b());
        // b() must also stay false after a load that failed this way.
        assertFalse(interstitial.b());

        Events<com.anythink.c.b.b_2> noKey = Events.of(com.anythink.c.b.b_2.class);
        com.anythink.c.b.a_2 reward = new com.anythink.c.b.a_2(activity, "topon_no_key");
        reward.a(noKey.listener);
        reward.a();
        // An ad id with no app key fails on its own check, with a message naming the appid or
        // appkey.
        assertEquals("neomobi appid or appkey is empty.", ((l) noKey.arg("onRewardedVideoAdFailed")).b());
        assertFalse(reward.b());

        Events<com.anythink.a.b.a_2> badSize = Events.of(com.anythink.a.b.a_2.class);
        com.anythink.a.b.b_2 banner = new com.anythink.a.b.b_2(activity);
        banner.setUnitId("topon_banner");
        banner.setBannerAdListener(badSize.listener);
        // A String where a size number is expected; only the start of the message is checked, so
        // detail after "neomobi parameter error" may vary.
        banner.setLocalExtra(Collections.singletonMap("key_width", "wide"));
        banner.a();
        assertTrue(((l) badSize.arg("onBannerFailed")).b().startsWith("neomobi parameter error"));

        Events<com.anythink.b.b.b_2> refused = Events.of(com.anythink.b.b.b_2.class);
        com.anythink.b.b.a_2 refusedAd = new com.anythink.b.b.a_2(activity, "topon_refused");
        refusedAd.a(refused.listener);
        refusedAd.a();
        // Unlike the three cases above, this failure depends on the stub answering the activation,
        // so the test waits for it.
        Stub.await("refusal", () -> !refused.names.isEmpty());
        assertTrue(((l) refused.arg("onInterstitialAdLoadFail")).b().startsWith("neomobi初始化失败"));

        // Storage is granted before the native case, which reports its failure only after loading.
        Mobi.grantStorage();
        Events<f> noImage = Events.of(f.class);
        a_2 natives = new a_2(activity, "topon_native_no_image", noImage.listener);
        natives.a(new HashMap<>());
        natives.a();
        Stub.await("native show failure", () -> !noImage.names.isEmpty());
        // The missing image appears only as a load failure, with no other callback before it.
        assertEquals(Arrays.asList("onNativeAdLoadFail"), noImage.names);
    }
}
