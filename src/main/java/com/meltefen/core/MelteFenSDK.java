/*
 * Each ad call first checks whether AdManager has an instance. If it does not, the call reports
 * the fixed not-initialised message through the listener's error callback and returns; otherwise
 * it hands the call to that instance unchanged. Readiness checks answer false in that case. Loads
 * take a slot, and shows take none except native express, whose show takes one.
 */
package com.meltefen.core;

import android.app.Activity;
import android.content.Context;

import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.listener.InitializeListener;
import com.meltefen.listener.NeoLoadFullScreenVideoAdListener;
import com.meltefen.listener.NeoLoadInterstitialAdListener;
import com.meltefen.listener.NeoLoadRewardVideoAdListener;
import com.meltefen.listener.NeoNativeExpressAdListener;
import com.meltefen.listener.NeoShowFullScreenVideoAdListener;
import com.meltefen.listener.NeoShowInterstitialAdListener;
import com.meltefen.listener.NeoShowNativeExpressListener;
import com.meltefen.listener.NeoShowRewardVideoAdListener;

/**
 * The SDK as an app calls it: init once with the Application, then load and show ads. Before init
 * every call fails through its listener.
 */
public class MelteFenSDK {

    /**
     * Each error callback below receives this message when a call comes before AdManager has an
     * instance.
     */
    private static final String NOT_INITIALIZED = "SDK未初始化";

    /**
     * Passes everything straight to AdManager.init, listener included; this class does no checks
     * of its own here.
     */
    public static void init(Context application, String appId, String appSecret, InitializeListener listener) {
        AdManager.init(application, appId, appSecret, listener);
    }

    public static void loadRewardVideoAd(Activity activity, MelteFenSlot slot, NeoLoadRewardVideoAdListener listener) {
        // The listener is called without a null check, so it must be non-null even for a call that
        // fails here.
        if (AdManager.getInstance() == null) {
            listener.onRewardVideoError(NOT_INITIALIZED);
            return;
        }
        AdManager.getInstance().requestRewardVideoAd(activity, slot, listener);
    }

    /**
     * Short-circuits to false before init, so it never calls a method on a null instance.
     */
    public static boolean rewardVideoIsReady() {
        return AdManager.getInstance() != null && AdManager.getInstance().isRewardVideoReady();
    }

    /**
     * No slot is passed, so AdManager decides which loaded ad plays.
     */
    public static void showRewardVideoAd(Activity activity, NeoShowRewardVideoAdListener listener) {
        if (AdManager.getInstance() == null) {
            listener.onVideoError(NOT_INITIALIZED);
            return;
        }
        AdManager.getInstance().showRewardVideoAd(activity, listener);
    }

    public static void loadFullScreenVideoAd(Activity activity, MelteFenSlot slot, NeoLoadFullScreenVideoAdListener listener) {
        if (AdManager.getInstance() == null) {
            listener.onFullScreenVideoError(NOT_INITIALIZED);
            return;
        }
        AdManager.getInstance().requestFullScreenVideoAd(activity, slot, listener);
    }

    public static boolean fullScreenVideoIsReady() {
        return AdManager.getInstance() != null && AdManager.getInstance().isFullScreenVideoReady();
    }

    public static void showFullScreenVideoAd(Activity activity, NeoShowFullScreenVideoAdListener listener) {
        if (AdManager.getInstance() == null) {
            // The video-error callback also carries this not-initialised failure, so an app cannot
            // tell it from a playback error by the callback alone.
            listener.onFullScreenVideoVideoError(NOT_INITIALIZED);
            return;
        }
        AdManager.getInstance().showFullScreenVideoAd(activity, listener);
    }

    public static void loadInterstitialAd(Activity activity, MelteFenSlot slot, NeoLoadInterstitialAdListener listener) {
        if (AdManager.getInstance() == null) {
            listener.onInterstitialError(NOT_INITIALIZED);
            return;
        }
        AdManager.getInstance().requestInterstitialAd(activity, slot, listener);
    }

    /**
     * This class has no interstitial readiness check, unlike the two video formats.
     */
    public static void showInterstitialAd(Activity activity, NeoShowInterstitialAdListener listener) {
        if (AdManager.getInstance() == null) {
            listener.onAdShowError(NOT_INITIALIZED);
            return;
        }
        AdManager.getInstance().showInterstitialAd(activity, listener);
    }

    public static void loadNativeExpressAd(Activity activity, MelteFenSlot slot, NeoNativeExpressAdListener listener) {
        if (AdManager.getInstance() == null) {
            listener.onLoadError(NOT_INITIALIZED);
            return;
        }
        AdManager.getInstance().requestNativeExpressAd(activity, slot, listener);
    }

    /**
     * The one show call that takes a slot, which it passes to AdManager along with the listener.
     */
    public static void showNativeExpressAd(Activity activity, MelteFenSlot slot, NeoShowNativeExpressListener listener) {
        if (AdManager.getInstance() == null) {
            listener.onShowError(NOT_INITIALIZED);
            return;
        }
        AdManager.getInstance().showNativeExpressAd(activity, slot, listener);
    }
}
