/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.d.b;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.b.LoadListener;
import com.anythink.core.b.Placements;
import com.anythink.core.b.l;
import com.anythink.core.b.m;

/**
 * A splash placement: made, it loads at once and its ad shows itself in the container;
 * a() releases it.
 */
public class a_2 {

    private com.anythink.d.c.a.a_2 adapter;

    public a_2(Activity activity, ViewGroup container, String placementId, final b_2 listener) {
        final com.anythink.core.b.a_2 info = new com.anythink.core.b.a_2(placementId);
        com.anythink.d.c.a.a_2.Events events = new com.anythink.d.c.a.a_2.Events() {
            public void a() {
                listener.onAdShow(info);
            }

            public void b() {
                listener.onAdClick(info);
            }

            public void c() {
                listener.onAdDismiss(info);
            }
        };
        adapter = Placements.create(placementId, new LoadListener() {
            public void a() {
            }

            public void a(String code, String msg) {
                listener.onNoAdError(new l(code, msg));
            }

            public void a(m... ads) {
                listener.onAdLoaded();
            }
        });
        if (adapter != null) {
            adapter.setEvents(events, container);
            adapter.load(activity, null);
        }
    }

    public void a() {
        if (adapter != null) {
            adapter.destory();
        }
    }
}
