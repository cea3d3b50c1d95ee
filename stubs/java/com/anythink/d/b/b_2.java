/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.d.b;

import com.anythink.core.b.a_2;
import com.anythink.core.b.l;

/**
 * Splash callbacks.
 */
public interface b_2 {
    void onAdLoaded();

    void onNoAdError(l error);

    void onAdShow(a_2 info);

    void onAdClick(a_2 info);

    void onAdDismiss(a_2 info);
}
