/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.core.b;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * What every custom-network adapter implements; the host sets mLoadListener before loading.
 */
public abstract class CustomAdapter {
    protected LoadListener mLoadListener;
    final Map<String, Object> serverExtra = new HashMap<>();

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract void destory();

    public abstract String getNetworkName();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    /**
     * Asks the adapter for an ad with its placement's server extras.
     */
    public final void load(Context context, Map<String, Object> localExtra) {
        loadCustomNetworkAd(context, serverExtra, localExtra == null ? new HashMap<String, Object>() : localExtra);
    }
}
