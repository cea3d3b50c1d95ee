/*
 * Checks what tapping a banner does under Robolectric. The first banner opens its page in
 * WebViewActivity, whose client lets the WebView follow further links, and its close button
 * finishes it. The second banner, b2, downloads an apk and starts the installer, and two quick
 * taps give only one report with eventId 4. ApkDownloader is then driven directly: a missing file
 * ends with messages 4 then 2, and a download stopped at once starts no installer and leaves no
 * file.
 */
package com.fentalix.mobiadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.fentalix.mobiadsdk.listener.MobiBannerAdListener;
import com.fentalix.mobiadsdk.model.AdManager;
import com.fentalix.mobiadsdk.model.BannerAdView;
import com.fentalix.mobiadsdk.model.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ad.download.ApkDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Events;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class MobiClickTest {

    /**
     * Loads the mobi_banner sense, waits until it is shown and returns the view passed to
     * onBannerLoaded.
     */
    private static BannerAdView banner(Activity activity, Events<MobiBannerAdListener> events) {
        AdManager.loadBannerAd(activity, Mobi.holder("mobi_banner"), events.listener);
        Stub.await("banner", () -> events.has("onBannerShow"));
        return (BannerAdView) events.arg("onBannerLoaded");
    }

    @Test
    public void aPageAdOpensItsPageAndADownloadAdInstallsItsApkUnlessItFailsOrStops() throws Exception {
        // Granted before the download path runs, since it asks for storage.
        Mobi.grantStorage();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Mobi.initialize(activity);

        Events<MobiBannerAdListener> pageAd = Events.of(MobiBannerAdListener.class);
        banner(activity, pageAd).findViewById(R.id.mobi_iv_banner).performClick();
        assertTrue(pageAd.has("onBannerClick"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Stub.URL + "/page/b1", page.getStringExtra("URL"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView pageView = web.findViewById(R.id.webview);
        // False means the WebView loads the link itself instead of the activity taking it over.
        assertFalse(shadowOf(pageView).getWebViewClient().shouldOverrideUrlLoading(pageView, Stub.URL + "/page/b2"));
        web.findViewById(R.id.iv_close).performClick();
        assertTrue(web.isFinishing());

        Mobi.waitASecond();
        Events<MobiBannerAdListener> downloadAd = Events.of(MobiBannerAdListener.class);
        BannerAdView view = banner(activity, downloadAd);
        assertEquals("b2", view.bannerAd.getId());
        // A baseline of earlier eventId 4 reports for b2, so that only this test's taps are
        // measured.
        int clicks = count("b2", 4);
        view.findViewById(R.id.mobi_iv_banner).performClick();
        view.findViewById(R.id.mobi_iv_banner).performClick();
        // peek leaves the intent for the next line to take. The installer starts only after the
        // download, hence the wait.
        Stub.await("installer", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(activity.getExternalCacheDir(), "apk/app.apk").length() > 0);

        view.findViewById(R.id.mobi_iv_close).performClick();
        Stub.await("close report", () -> Stub.reported("b2", 6));
        // Checked after the close report has arrived. The second tap added nothing.
        assertEquals(clicks + 1, count("b2", 4));

        List<Integer> steps = new ArrayList<>();
        Handler progress = new Handler(Looper.getMainLooper(), message -> steps.add(message.what));
        new ApkDownloader().startDownload(Stub.URL + "/media/missing.apk", progress, activity);
        Stub.await("download failure", () -> steps.contains(2));
        // The sleep gives the download thread time to post any further message, and pass(0) runs
        // what was queued, so a message after 2 would show up in the list.
        Thread.sleep(300);
        Mobi.pass(0);
        assertEquals(Arrays.asList(4, 2), steps);

        // Any apk from the earlier download is deleted, so the file check below sees only what the
        // stopped download leaves.
        File apk = new File(ApkDownloader.getCacheDir(), "app.apk");
        apk.delete();
        ApkDownloader stopped = new ApkDownloader();
        stopped.startDownload(Stub.URL + "/media/app.apk", null, activity);
        stopped.stop();
        // Waits for the download thread and runs queued main-thread work before checking that
        // neither an installer nor the file appeared.
        Thread.sleep(1500);
        Mobi.pass(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(apk.exists());
    }

    /**
     * Counts /report bodies whose adsenseInformation has this adsenseid and eventId. A body
     * without that object, or with an eventId missing and so read as 0, does not count.
     */
    private static int count(String adId, int eventId) {
        int n = 0;
        for (org.json.JSONObject body : Stub.posts("/report")) {
            org.json.JSONObject event = body.optJSONObject("adsenseInformation");
            n += event != null && adId.equals(event.optString("adsenseid")) && event.optInt("eventId") == eventId ? 1 : 0;
        }
        return n;
    }
}
