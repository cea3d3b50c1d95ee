/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.core.b;

import android.content.Context;

/**
 * A placement shown on demand over the app: a(listener) sets the listener, a() loads. A failed
 * load keeps no adapter, so the placement is not ready.
 */
public abstract class FullScreenAd<A extends CustomAdapter, L> {

    private final Context context;
    protected final String placementId;
    protected L listener;
    protected A adapter;

    protected FullScreenAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void a(L listener) {
        this.listener = listener;
    }

    public void a() {
        adapter = Placements.create(placementId, new LoadListener() {
            public void a() {
            }

            public void a(String code, String msg) {
                adapter = null;
                failed(new l(code, msg));
            }

            public void a(m... ads) {
                loaded();
            }
        });
        if (adapter != null) {
            adapter.load(context, null);
        }
    }

    protected abstract void loaded();

    protected abstract void failed(l error);
}
