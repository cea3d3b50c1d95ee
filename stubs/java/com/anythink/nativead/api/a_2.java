/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.b.LoadListener;
import com.anythink.core.b.Placements;
import com.anythink.core.b.l;
import com.anythink.core.b.m;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;

import java.util.Map;

/**
 * A native placement: a(extras) sets local extras, a() loads, b() hands out the loaded ad once.
 */
public class a_2 {

    private final Context context;
    private final String placementId;
    private final f listener;
    private Map<String, Object> localExtra;
    private CustomNativeAd loaded;

    public a_2(Context context, String placementId, f listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void a(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void a() {
        CustomNativeAdapter adapter = Placements.create(placementId, new LoadListener() {
            public void a() {
            }

            public void a(String code, String msg) {
                listener.onNativeAdLoadFail(new l(code, msg));
            }

            public void a(m... ads) {
                loaded = (CustomNativeAd) ads[0];
                listener.onNativeAdLoaded();
            }
        });
        if (adapter != null) {
            adapter.load(context, localExtra);
        }
    }

    public h b() {
        if (loaded == null) {
            return null;
        }
        h ad = new h(loaded, placementId);
        loaded = null;
        return ad;
    }
}
