/*
 * AdController reports loaded for a fresh or already cached ad, and error otherwise.
 */
package com.fentalix.mobiadsdk.listener;

/**
 * Interstitial load result.
 */
public interface MobiLoadInterstitialAdListener {

    void onInterstitialLoaded();

    void onInterstitialError(String msg);
}
