/*
 * onAdShowError also receives MelteFenSDK's not-initialised failure; the other callbacks carry no
 * data.
 */
package com.meltefen.listener;

/**
 * Interstitial show callbacks.
 */
public interface NeoShowInterstitialAdListener {

    void onInterstitialShow();

    void onInterstitialClick();

    void onInterstitialClose();

    void onAdShowError(String msg);
}
