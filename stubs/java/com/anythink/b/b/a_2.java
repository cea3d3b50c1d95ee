/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.b.b;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.b.FullScreenAd;
import com.anythink.core.b.l;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;

/**
 * An interstitial placement: a() loads, b() says whether it is ready, a(activity) shows it.
 */
public class a_2 extends FullScreenAd<CustomInterstitialAdapter, b_2> {

    public a_2(Context context, String placementId) {
        super(context, placementId);
    }

    protected void loaded() {
        listener.onInterstitialAdLoaded();
    }

    protected void failed(l error) {
        listener.onInterstitialAdLoadFail(error);
    }

    public boolean b() {
        return adapter != null && adapter.isAdReady();
    }

    public void a(Activity activity) {
        final com.anythink.core.b.a_2 info = new com.anythink.core.b.a_2(placementId);
        adapter.setEvents(new CustomInterstitialAdapter.Events() {
            public void a(String code, String msg) {
                listener.onInterstitialAdVideoError(new l(code, msg));
            }

            public void c() {
                listener.onInterstitialAdClose(info);
            }

            public void d() {
                listener.onInterstitialAdClicked(info);
            }

            public void e() {
                listener.onInterstitialAdShow(info);
            }
        });
        adapter.show(activity);
    }
}
