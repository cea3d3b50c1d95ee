/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.c.b;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.b.FullScreenAd;
import com.anythink.core.b.l;

/**
 * A reward video placement: a() loads, b() says whether it is ready, a(activity) shows it.
 */
public class a_2 extends FullScreenAd<com.anythink.c.c.a.a_2, b_2> {

    public a_2(Context context, String placementId) {
        super(context, placementId);
    }

    protected void loaded() {
        listener.onRewardedVideoAdLoaded();
    }

    protected void failed(l error) {
        listener.onRewardedVideoAdFailed(error);
    }

    public boolean b() {
        return adapter != null && adapter.isAdReady();
    }

    public void a(Activity activity) {
        final com.anythink.core.b.a_2 info = new com.anythink.core.b.a_2(placementId);
        adapter.setEvents(new com.anythink.c.c.a.a_2.Events() {
            public void a() {
                listener.onRewardedVideoAdPlayStart(info);
            }

            public void a(String code, String msg) {
                listener.onRewardedVideoAdPlayFailed(new l(code, msg), info);
            }

            public void b() {
                listener.onRewardedVideoAdPlayEnd(info);
            }

            public void c() {
                listener.onRewardedVideoAdClosed(info);
            }

            public void d() {
                listener.onRewardedVideoAdPlayClicked(info);
            }

            public void e() {
                listener.onReward(info);
            }
        });
        adapter.show(activity);
    }
}
