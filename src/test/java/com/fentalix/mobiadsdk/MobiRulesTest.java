/*
 * Checks three rules that need no activity: how AdShowManager picks an ad that has not been shown
 * yet, how the response parsers map JSON keys and return null on input of the wrong shape, and how
 * ActionGuard refuses a repeated request of one ad type within a second.
 */
package com.fentalix.mobiadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.model.AdShowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adsdk.core.common.util.ActionGuard;
import app.sdk.core.ad.report.ReportParser;
import sdk.ads.core.data.response.ActivateResponse;
import sdk.ads.core.data.response.ActivateResponseParser;
import sdk.ads.core.data.response.AdsenseResponseParser;

@RunWith(RobolectricTestRunner.class)
public class MobiRulesTest {

    /**
     * Builds an Ad that carries only an id, the one field the picking test depends on.
     */
    private static Ad ad(String id) {
        Ad ad = new Ad();
        ad.id = id;
        return ad;
    }

    @Test
    public void pickingSkipsShownAdsAndStartsOverWhenAllWereShown() {
        // With "a" marked as shown, pickAd skips it and returns "b", and the list it was given
        // shrinks from three ads to two.
        AdShowManager manager = AdShowManager.getInstance();
        AdShowManager.addShownAdId("a");
        List<Ad> ads = new ArrayList<>(Arrays.asList(ad("a"), ad("b"), ad("c")));
        assertEquals("b", manager.pickAd(ads, 2).getId());
        assertEquals(2, ads.size());

        // Once every id in the list is shown, pickAd returns null and empties shownAdIds. The next
        // call therefore starts over and returns the first ad, "a".
        AdShowManager.addShownAdId("c");
        List<Ad> shown = new ArrayList<>(Arrays.asList(ad("a"), ad("c")));
        assertNull(manager.pickAd(shown, 2));
        assertTrue(AdShowManager.shownAdIds.isEmpty());
        assertEquals("a", manager.pickAd(shown, 2).getId());
    }

    @Test
    public void parsersReadTheirKeysAndReturnNullOnBadJson() {
        // The payload has no reportUrl key, so getReportUrl is null. The nested adConfig and
        // adsenseList objects, including the key spelled vedioUrl, map onto their getters.
        ActivateResponse activation = new ActivateResponseParser().parse("{\"code\":200,\"sessionId\":\"s\",\"date\":\"20261217\","
                + "\"status\":\"1\",\"interfaceUrl\":\"http://x\",\"adConfig\":{\"bgColor\":\"#000000\"},"
                + "\"adsenseList\":[{\"code\":2,\"ads\":[{\"id\":\"b1\",\"adclickType\":\"2\",\"vedioUrl\":\"v\"}]}]}");
        assertEquals(200, activation.getCode());
        assertEquals("20261217", activation.getDate());
        assertEquals("http://x", activation.getInterfaceUrl());
        assertNull(activation.getReportUrl());
        assertEquals("#000000", activation.getAdConfig().getBgColor());
        assertEquals(2, activation.getAdsenseList().get(0).getCode());
        Ad ad = activation.getAdsenseList().get(0).getAds().get(0);
        assertEquals(Arrays.asList("b1", "2", "v"), Arrays.asList(ad.getId(), ad.getAdclickType(), ad.getVedioUrl()));
        // Each parser returns null rather than throwing when the input has the wrong shape: HTML
        // text, a top-level array, a non-object entry in adsenseList, or an empty string.
        assertNull(new ActivateResponseParser().parse("<html>"));
        assertNull(new AdsenseResponseParser().parse("[]"));
        assertNull(new AdsenseResponseParser().parse("{\"code\":200,\"adsenseList\":[3]}"));
        assertNull(new ReportParser().parse(""));
        assertEquals(200, new ReportParser().parse("{\"code\":200}").code);
    }

    @Test
    public void repeatedRequestsOfOneTypeAreRefusedForASecond() {
        // The first banner request passes and a second one at once is refused. A splash request is
        // still allowed because the guard tracks each type separately, and after a second has
        // passed a banner is allowed again.
        ActionGuard guard = ActionGuard.getInstance();
        assertTrue(guard.canRequestBanner());
        assertFalse(guard.canRequestBanner());
        assertTrue(guard.canRequestSplash());
        Mobi.waitASecond();
        assertTrue(guard.canRequestBanner());
    }
}
