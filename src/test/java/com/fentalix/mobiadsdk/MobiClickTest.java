package com.fentalix.mobiadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fentalix.mobiadsdk.listener.MobiBannerAdListener;
import com.fentalix.mobiadsdk.model.AdManager;
import com.fentalix.mobiadsdk.model.BannerAdView;
import com.fentalix.mobiadsdk.model.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import testsupport.Events;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class MobiClickTest {

    private static BannerAdView banner(Activity activity, Events<MobiBannerAdListener> events) {
        AdManager.loadBannerAd(activity, Mobi.holder("mobi_banner"), events.listener);
        Stub.await("banner", () -> events.has("onBannerShow"));
        return (BannerAdView) events.arg("onBannerLoaded");
    }

    @Test
    public void aPageAdOpensItsPageAndADownloadAdInstallsItsApk() {
        Mobi.grantStorage();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Mobi.initialize(activity);

        Events<MobiBannerAdListener> pageAd = Events.of(MobiBannerAdListener.class);
        banner(activity, pageAd).findViewById(R.id.mobi_iv_banner).performClick();
        assertTrue(pageAd.has("onBannerClick"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Stub.URL + "/page/b1", page.getStringExtra("URL"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        web.findViewById(R.id.iv_close).performClick();
        assertTrue(web.isFinishing());

        Mobi.waitASecond();
        Events<MobiBannerAdListener> downloadAd = Events.of(MobiBannerAdListener.class);
        BannerAdView view = banner(activity, downloadAd);
        assertEquals("b2", view.bannerAd.getId());
        int clicks = count("b2", 4);
        view.findViewById(R.id.mobi_iv_banner).performClick();
        view.findViewById(R.id.mobi_iv_banner).performClick();
        Stub.await("installer", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(activity.getExternalCacheDir(), "apk/app.apk").length() > 0);

        view.findViewById(R.id.mobi_iv_close).performClick();
        Stub.await("close report", () -> Stub.reported("b2", 6));
        assertEquals(clicks + 1, count("b2", 4));
    }

    private static int count(String adId, int eventId) {
        int n = 0;
        for (org.json.JSONObject body : Stub.posts("/report")) {
            org.json.JSONObject event = body.optJSONObject("adsenseInformation");
            n += event != null && adId.equals(event.optString("adsenseid")) && event.optInt("eventId") == eventId ? 1 : 0;
        }
        return n;
    }
}
