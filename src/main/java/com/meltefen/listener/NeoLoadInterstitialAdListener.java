/*
 * Success and error each pass a message string to the app.
 */
package com.meltefen.listener;

/**
 * Interstitial load result.
 */
public interface NeoLoadInterstitialAdListener {

    void onInterstitialLoaded(String msg);

    void onInterstitialError(String msg);
}
