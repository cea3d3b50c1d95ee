/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

/**
 * A loaded native ad: rendered into an ATNativeAdView with the app's renderer, it counts as shown
 * and passes the ad's clicks and closes to the app's listeners.
 */
public class h {

    private final CustomNativeAd ad;
    private final com.anythink.core.b.a_2 info;
    private c_2 dislikeListener;
    private d eventListener;

    h(CustomNativeAd ad, String placementId) {
        this.ad = ad;
        this.info = new com.anythink.core.b.a_2(placementId);
    }

    public void a(c_2 dislikeListener) {
        this.dislikeListener = dislikeListener;
    }

    public void a(d eventListener) {
        this.eventListener = eventListener;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(final ATNativeAdView view, b_2 renderer) {
        View content = renderer.createView(view.getContext(), 0);
        renderer.renderAdView(content, ad);
        view.removeAllViews();
        view.addView(content);
        ad.setEvents(new CustomNativeAd.Events() {
            public void clicked() {
                if (eventListener != null) {
                    eventListener.onAdClicked(view, info);
                }
            }

            public void disliked() {
                if (dislikeListener != null) {
                    dislikeListener.onAdCloseButtonClick(view, info);
                }
            }
        });
        if (eventListener != null) {
            eventListener.onAdImpressed(view, info);
        }
    }

    /**
     * Prepares the rendered view for clicks; here the ad's own view reports its clicks itself.
     */
    public void a(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
    }
}
