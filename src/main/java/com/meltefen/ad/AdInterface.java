/*
 * Declares what an ad network adapter must do for the SDK: a load call for each of seven formats,
 * a separate show call for full-screen video, reward video, interstitial and native express, and
 * readiness checks for the first three of those. Splash, banner and native get their show listener
 * with the load, as they have no show call here. The protected fields give a subclass one set of
 * state per format, so whatever it stores on a later call replaces what an earlier call stored.
 */
package com.meltefen.ad;

import android.app.Activity;

import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.listener.AdLoadListener;
import com.meltefen.listener.AdShowListener;
import com.meltefen.listener.AdVideoLoadListener;
import com.meltefen.listener.AdVideoShowListener;
import com.meltefen.listener.NeoBannerAdListener;
import com.meltefen.listener.NeoNativeAdListener;
import com.meltefen.listener.NeoNativeExpressAdListener;
import com.meltefen.listener.NeoShowFullScreenVideoAdListener;
import com.meltefen.listener.NeoShowInterstitialAdListener;
import com.meltefen.listener.NeoShowNativeExpressListener;
import com.meltefen.listener.NeoShowRewardVideoAdListener;
import com.meltefen.listener.NeoSplashAdListener;

/**
 * An ad network as the SDK drives it. Each format keeps the activity, slot and listeners of its
 * latest load and show, which the network's callbacks read when they fire; the splash listeners are
 * shared by all instances.
 */
public abstract class AdInterface {

    /**
     * Full-screen video keeps load state and show state apart, because a show names its own
     * activity and slot, and these need not be the ones the ad was loaded with.
     */
    protected Activity fullScreenVideoActivity;
    protected MelteFenSlot fullScreenMelteFenSlot;
    protected AdVideoLoadListener adFullScreenVideoLoadListener;
    protected AdVideoShowListener adFullScreenVideoShowListener;
    protected NeoShowFullScreenVideoAdListener neoShowFullScreenVideoAdListener;
    protected Activity showFullScreenVideoActivity;
    protected MelteFenSlot showFullScreenMelteFenSlot;

    /**
     * Reward video and interstitial follow the same load/show split, and their show side holds
     * both the app's listener and the SDK's network-facing one.
     */
    protected Activity rewardVideoActivity;
    protected MelteFenSlot rewardVideoMelteFenSlot;
    protected AdVideoLoadListener adRewardVideoLoadListener;
    protected Activity showRewardVideoActivity;
    protected MelteFenSlot showRewardVideoMelteFenSlot;
    protected NeoShowRewardVideoAdListener neoShowRewardVideoAdListener;
    protected AdVideoShowListener adRewardVideoShowListener;

    protected Activity interstitialActivity;
    protected MelteFenSlot interstitialMelteFenSlot;
    protected AdLoadListener interstitialAdLoadListener;
    protected Activity showInterstitialActivity;
    protected MelteFenSlot showInterstitialMelteFenSlot;
    protected NeoShowInterstitialAdListener neoShowInterstitialAdListener;
    protected AdShowListener interstitialAdShowListener;

    /**
     * Native express holds two listeners on each side because its load and show calls each take
     * one for the app and one for the SDK.
     */
    protected Activity nativeExpressActivity;
    protected MelteFenSlot nativeExpressMelteFenSlot;
    protected NeoNativeExpressAdListener neoNativeExpressAdListener;
    protected AdLoadListener nativeExpressAdLoadListener;
    protected Activity showNativeExpressActivity;
    protected MelteFenSlot showNativeExpressSlot;
    protected NeoShowNativeExpressListener neoShowNativeExpressListener;
    protected AdShowListener nativeExpressAdShowListener;

    protected Activity splashActivity;
    protected MelteFenSlot splashMelteFenSlot;
    /**
     * These two fields are static, unlike every other field here, so splash listeners a subclass
     * stores replace them for all instances. Two splash loads in flight at once then reach
     * whichever listeners were stored last.
     */
    protected static NeoSplashAdListener neoSplashAdListener;
    protected static AdShowListener splashAdShowListener;

    /**
     * Banner has no load/show split because it has no show call; its one show listener arrives
     * with the load.
     */
    protected Activity bannerActivity;
    protected MelteFenSlot bannerMelteFenSlot;
    protected NeoBannerAdListener neoBannerAdListener;
    protected AdShowListener bannerAdShowListener;

    public abstract void loadFullScreenVideoAd(Activity activity, MelteFenSlot slot, AdVideoLoadListener listener);

    public abstract void loadRewardVideoAd(Activity activity, MelteFenSlot slot, AdVideoLoadListener listener);

    public abstract void loadInterstitialAd(Activity activity, MelteFenSlot slot, AdLoadListener listener);

    /**
     * NeoNativeAdListener declares no methods, so showListener is the one of the two that has
     * callbacks.
     */
    public abstract void loadNativeAd(Activity activity, MelteFenSlot slot, NeoNativeAdListener listener,
                                      AdShowListener showListener);

    public abstract void loadNativeExpressAd(Activity activity, MelteFenSlot slot, NeoNativeExpressAdListener listener,
                                             AdLoadListener loadListener);

    public abstract void loadSplashAd(Activity activity, MelteFenSlot slot, NeoSplashAdListener listener,
                                      AdShowListener showListener);

    public abstract void loadBannerAd(Activity activity, MelteFenSlot slot, NeoBannerAdListener listener,
                                      AdShowListener showListener);

    public abstract void showFullScreenVideoAd(Activity activity, MelteFenSlot slot,
                                               NeoShowFullScreenVideoAdListener listener, AdVideoShowListener showListener);

    public abstract void showRewardVideoAd(Activity activity, MelteFenSlot slot, NeoShowRewardVideoAdListener listener,
                                           AdVideoShowListener showListener);

    /**
     * Readiness checks exist only for these three formats; native express, splash and banner have
     * none here.
     */
    public abstract boolean isFullScreenVideoReady();

    public abstract boolean isInterstitialReady();

    public abstract boolean isRewardVideoReady();

    public abstract void showInterstitialAd(Activity activity, MelteFenSlot slot, NeoShowInterstitialAdListener listener,
                                            AdShowListener showListener);

    public abstract void showNativeExpressAd(Activity activity, MelteFenSlot slot, NeoShowNativeExpressListener listener,
                                          AdShowListener showListener);
}
