/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.a.b;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.core.b.LoadListener;
import com.anythink.core.b.Placements;
import com.anythink.core.b.l;
import com.anythink.core.b.m;

import java.util.Map;

/**
 * A banner view: a() loads the placement's ad and shows the adapter's banner inside this view.
 */
public class b_2 extends FrameLayout {

    private String placementId;
    private a_2 listener;
    private Map<String, Object> localExtra;

    public b_2(Context context) {
        super(context);
    }

    public void setUnitId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(a_2 listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void a() {
        final com.anythink.core.b.a_2 info = new com.anythink.core.b.a_2(placementId);
        final CustomBannerAdapter[] adapter = new CustomBannerAdapter[1];
        adapter[0] = Placements.create(placementId, new LoadListener() {
            public void a() {
            }

            public void a(String code, String msg) {
                listener.onBannerFailed(new l(code, msg));
            }

            public void a(m... ads) {
                View banner = adapter[0].getBannerView();
                if (banner.getParent() != null) {
                    ((ViewGroup) banner.getParent()).removeView(banner);
                }
                removeAllViews();
                addView(banner);
                listener.onBannerLoaded();
            }
        });
        if (adapter[0] != null) {
            adapter[0].setEvents(new CustomBannerAdapter.Events() {
                public void a() {
                    listener.onBannerClose(info);
                }

                public void b() {
                    listener.onBannerShow(info);
                }

                public void c() {
                    listener.onBannerClicked(info);
                }
            });
            adapter[0].load(getContext(), localExtra);
        }
    }
}
