/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.b.b;

import com.anythink.core.b.a_2;
import com.anythink.core.b.l;

/**
 * Interstitial callbacks.
 */
public interface b_2 {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(l error);

    void onInterstitialAdClicked(a_2 info);

    void onInterstitialAdShow(a_2 info);

    void onInterstitialAdClose(a_2 info);

    void onInterstitialAdVideoStart(a_2 info);

    void onInterstitialAdVideoEnd(a_2 info);

    void onInterstitialAdVideoError(l error);
}
