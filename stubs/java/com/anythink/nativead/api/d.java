/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.nativead.api;

/**
 * Native ad events.
 */
public interface d {
    void onAdImpressed(ATNativeAdView view, com.anythink.core.b.a_2 info);

    void onAdClicked(ATNativeAdView view, com.anythink.core.b.a_2 info);

    void onAdVideoStart(ATNativeAdView view);

    void onAdVideoEnd(ATNativeAdView view);

    void onAdVideoProgress(ATNativeAdView view, int progress);
}
