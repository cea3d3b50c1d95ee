/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.nativead.api;

/**
 * Told when the user closes (dislikes) a native ad.
 */
public interface c_2 {
    void onAdCloseButtonClick(ATNativeAdView view, com.anythink.core.b.a_2 info);
}
