package com.meltefen.neomobiAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.anythink.core.b.l;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Events;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class AnyThinkErrorsTest {

    @Test
    public void loadsFailWithoutUnitIdOrAppKeyOrWhenActivationIsRefusedAndAreNotReady() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Events<com.anythink.b.b.b_2> noUnit = Events.of(com.anythink.b.b.b_2.class);
        com.anythink.b.b.a_2 interstitial = new com.anythink.b.b.a_2(activity, "topon_no_unit");
        interstitial.a(noUnit.listener);
        interstitial.a();
        assertEquals("neomobi unitId is empty.", ((l) noUnit.arg("onInterstitialAdLoadFail")).b());
        assertFalse(interstitial.b());

        Events<com.anythink.c.b.b_2> noKey = Events.of(com.anythink.c.b.b_2.class);
        com.anythink.c.b.a_2 reward = new com.anythink.c.b.a_2(activity, "topon_no_key");
        reward.a(noKey.listener);
        reward.a();
        assertEquals("neomobi appid or appkey is empty.", ((l) noKey.arg("onRewardedVideoAdFailed")).b());
        assertFalse(reward.b());

        Events<com.anythink.b.b.b_2> refused = Events.of(com.anythink.b.b.b_2.class);
        com.anythink.b.b.a_2 refusedAd = new com.anythink.b.b.a_2(activity, "topon_refused");
        refusedAd.a(refused.listener);
        refusedAd.a();
        Stub.await("refusal", () -> !refused.names.isEmpty());
        assertTrue(((l) refused.arg("onInterstitialAdLoadFail")).b().startsWith("neomobi初始化失败"));
    }
}
