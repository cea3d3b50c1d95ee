/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.a.b;

import com.anythink.core.b.l;

/**
 * Banner callbacks.
 */
public interface a_2 {
    void onBannerLoaded();

    void onBannerFailed(l error);

    void onBannerClicked(com.anythink.core.b.a_2 info);

    void onBannerShow(com.anythink.core.b.a_2 info);

    void onBannerClose(com.anythink.core.b.a_2 info);

    void onBannerAutoRefreshed(com.anythink.core.b.a_2 info);

    void onBannerAutoRefreshFail(l error);
}
