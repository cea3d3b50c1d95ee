package com.fentalix.mobiadsdk.listener;

/**
 * Interstitial show callbacks: shown, show error, click and close.
 */
public interface MobiShowInterstitialAdListener {

    void onInterstitialShow();

    void onAdShowError(String msg);

    void onInterstitialClick();

    void onInterstitialClose();
}
