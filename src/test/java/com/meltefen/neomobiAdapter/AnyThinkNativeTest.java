/*
 * Loads a native ad for unit topon_native at 600 by 400, takes the loaded h object from b() and
 * sets two listeners on it. It renders into an ATNativeAdView with a renderer that asks for the
 * media view. That media view must be a Mobi NativeExpressAdView. Tapping its picture must report
 * an impression and a click to one listener, and its close button must report onAdCloseButtonClick
 * to the other.
 */
package com.meltefen.neomobiAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.a_2;
import com.anythink.nativead.api.b_2;
import com.anythink.nativead.api.c_2;
import com.anythink.nativead.api.d;
import com.anythink.nativead.api.f;
import com.anythink.nativead.api.h;
import com.fentalix.mobiadsdk.Mobi;
import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.model.NativeExpressAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import testsupport.Events;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class AnyThinkNativeTest {

    @Test
    public void loadedNativeAdIsTheMobiExpressViewAndReportsClickAndClose() {
        Mobi.grantStorage();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Events<f> load = Events.of(f.class);
        a_2 natives = new a_2(activity, "topon_native", load.listener);
        Map<String, Object> size = new HashMap<>();
        // Sizes are given as Integer values under key_width and key_height; the errors test shows
        // that a String there makes the load fail.
        size.put("key_width", 600);
        size.put("key_height", 400);
        natives.a(size);
        natives.a();
        Stub.await("load", () -> load.has("onNativeAdLoaded"));
        // Read only after onNativeAdLoaded has arrived.
        h ad = natives.b();
        Events<c_2> dislike = Events.of(c_2.class);
        Events<d> events = Events.of(d.class);
        ad.a(dislike.listener);
        ad.a(events.listener);

        // A one-element array lets the anonymous renderer hand the media view back to the test.
        View[] media = new View[1];
        ATNativeAdView view = new ATNativeAdView(activity);
        // The render runs during this call, so media[0] is set by the time the next assertion
        // runs.
        ad.a(view, new b_2<com.anythink.nativead.b.a.a_2>() {
            public View createView(Context context, int networkType) {
                return new FrameLayout(context);
            }

            public void renderAdView(View content, com.anythink.nativead.b.a.a_2 nativeAd) {
                assertTrue(nativeAd.isNativeExpress());
                // Asks for the media view at width 600, the same width the load was given.
                media[0] = nativeAd.getAdMediaView(content, 600);
                ((FrameLayout) content).addView(media[0]);
            }
        });
        assertEquals(NativeExpressAdView.class, media[0].getClass());
        media[0].findViewById(R.id.mobi_native_express_pic).performClick();
        media[0].findViewById(R.id.mobi_iv_close).performClick();
        // onAdImpressed comes before onAdClicked and the close adds nothing here, because the
        // close goes only to the dislike listener.
        assertEquals(Arrays.asList("onAdImpressed", "onAdClicked"), events.names);
        assertEquals(Arrays.asList("onAdCloseButtonClick"), dislike.names);
    }
}
