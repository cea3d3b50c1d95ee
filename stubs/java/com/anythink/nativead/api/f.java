/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.nativead.api;

import com.anythink.core.b.l;

/**
 * Native load callbacks.
 */
public interface f {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(l error);
}
