/*
 * Manages SDK activation and the load-then-show cycle for splash, banner, interstitial,
 * native-express, reward-video and suspend ads. Most public entry points check an ActionGuard gate
 * and their arguments. They then either ask AdShowManager to activate and continue in onActivate,
 * or go straight to a load method when an activation answer is already held. Load methods request
 * ads for one AdPosition with the holder's action URL, pick one with pickAd, send an AdReport (1
 * when an ad was picked, 2 otherwise) and keep the ad in a field that a later show call uses up.
 * State lives in static fields and fields of the singleton, and loading/showing flags act as gates
 * that the close callbacks reset.
 */
package com.fentalix.mobiadsdk.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import sdk.ads.core.constant.AdPosition;
import adsdk.core.common.util.ActionGuard;
import sdk.ads.core.util.DeviceUtils;
import sdk.ads.core.util.Logger;

import app.ad.AdReport;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.AdConfig;
import com.fentalix.mobiadsdk.bean.AdViewHolder;
import com.fentalix.mobiadsdk.config.AdType;
import com.fentalix.mobiadsdk.config.AppConfig;
import com.fentalix.mobiadsdk.listener.MobiBannerAdListener;
import com.fentalix.mobiadsdk.listener.MobiLoadInterstitialAdListener;
import com.fentalix.mobiadsdk.listener.MobiLoadNativeExpressAdListener;
import com.fentalix.mobiadsdk.listener.MobiLoadRewardVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowInterstitialAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowNativeExpressAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowRewardVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiSplashAdListener;
import com.fentalix.mobiadsdk.listener.MobiSuspendAdListener;
import com.fentalix.mobiadsdk.request.ActivationListener;
import com.fentalix.mobiadsdk.request.AdEventListener;
import com.fentalix.mobiadsdk.request.AdRequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 广告
 */

public class AdController {
    /**
     * Set only inside getOrCreateInstance's double-checked block; volatile so a thread that reads
     * it outside the lock sees a fully built object.
     */
    public static volatile AdController instance;
    /**
     * Overwritten by every constructor call, but init assigns it only while it is still null.
     */
    public static Context context;
    /**
     * Taken only by getInstance, around a single read of instance.
     */
    public static final Lock lock = new ReentrantLock();

    /**
     * Set to true by loadSplashAd before the request is sent, so it covers loading as well as
     * display. Cleared by every splash failure path and by onSplashClose.
     */
    public boolean splashShowing = false;
    /**
     * True from the moment loadInterstitialAd sends its request until either request callback
     * runs; showInterstitialAd and a second load both refuse while it is set.
     */
    public boolean interstitialLoading = false;
    /**
     * True from showInterstitialAd until onInterstitialClose; a show attempt is rejected while it
     * is set.
     */
    public boolean interstitialShowing = false;
    /**
     * True while a reward request or the following loadRewardVideo call is pending;
     * loadRewardVideoAdInternal and showRewardVideoAd both refuse while it is set.
     */
    public boolean rewardLoading = false;
    /**
     * True from showRewardVideoAd until onRewardVideoClose, which is the only place in this class
     * that clears it.
     */
    public boolean rewardShowing = false;

    // 广告列表
    public List<Ad> adList = new ArrayList<>();


    // 激活模式
    public static int mode = AdType.splash;

    /**
     * splash
     */
    public static String appId, appKey;
    /**
     * Filled by init from Settings.Secure.ANDROID_ID on each activating init call.
     */
    public static String androidId;
    /**
     * Replaced by every loadSplashAd call. The request callbacks read this field, not the listener
     * they were started with, so a newer call redirects the older call's pending result to the
     * newer listener.
     */
    public static MobiSplashAdListener splashListener;
    /**
     * Released and dropped at the start of each loadSplashAd, then rebuilt only when an ad was
     * picked.
     */
    public SplashAdView splashView;
    public AdViewHolder splashAdInfo;
    /**
     * Passed to the SplashAdView built in the success callback; this too is read at callback time.
     */
    public static Activity splashActivity;

    /**
     * banner
     */
    public static MobiBannerAdListener bannerListener;
    /**
     * Holder from the latest loadBannerAd; the success callback builds the BannerAdView from it.
     */
    public AdViewHolder bannerAdInfo;
    /**
     * Released before each new banner load, so at most one BannerAdView is held at a time.
     */
    public BannerAdView bannerView;
    /**
     * Context for the BannerAdView. It is read when the request answers, so a later call's
     * activity wins.
     */
    public static Activity bannerActivity;

    /**
     * interstitial
     */
    public static  Ad interstitialAd;
    /**
     * When non-null, notifyInterstitialLoaded posts the loaded callback to this activity's UI
     * thread.
     */
    public static Activity interstitialLoadActivity;
    /**
     * Starts InterstitialActivity and is cleared by onInterstitialClose.
     */
    public static Activity interstitialShowActivity;
    /**
     * Receives both loaded and error callbacks. onInterstitialClose nulls it, so a later load must
     * pass a listener again.
     */
    public MobiLoadInterstitialAdListener interstitialLoadListener;
    /**
     * Receives show, click and close events. It is nulled after the close event is delivered.
     */
    public MobiShowInterstitialAdListener interstitialShowListener;
    /**
     * Holder whose action URL is used for the interstitial request.
     */
    public AdViewHolder interstitialAdInfo;

    /**
     * native express
     */
    public static Ad nativeAd;
    /**
     * Static gate for native loads: set before the request and cleared by both request callbacks.
     */
    public static boolean nativeLoading = false;
    /**
     * Set when a native view is shown and cleared by onNativeExpressClose.
     */
    public static boolean nativeShowing = false;
    /**
     * Replaced by each native load that actually sends a request. A call answered from the cached
     * ad leaves it unchanged.
     */
    public static MobiLoadNativeExpressAdListener nativeLoadListener;
    /**
     * Given to the NativeExpressAdView and kept after close, so later view events still reach it.
     */
    public static MobiShowNativeExpressAdListener nativeShowListener;
    public AdViewHolder nativeAdInfo;
    /**
     * Released at the start of every showNativeExpressAd call, even one that then fails its
     * checks.
     */
    public NativeExpressAdView nativeExpressView;
    /**
     * Cleared by onNativeExpressClose.
     */
    public static Activity nativeShowActivity;

    /**
     * reward
     */
    public static Ad rewardAd;
    /**
     * Cleared by both onRewardVideoClose and onRewardVideoClick.
     */
    public static Activity rewardShowActivity;
    /**
     * Set per load request; the reward request and loadRewardVideo callbacks report through it.
     */
    public static MobiLoadRewardVideoAdListener rewardLoadListener;
    /**
     * Set by showRewardVideoAd and never cleared here, so events from a finished video still reach
     * the last show listener.
     */
    public static MobiShowRewardVideoAdListener rewardShowListener;
    /**
     * Holder kept from the last reward load that got past the loading and cached-ad checks.
     */
    public AdViewHolder rewardAdInfo;

    // 悬浮广告
    public MobiSuspendAdListener suspendListener;
    /**
     * Cleared by onSuspendAdClose.
     */
    public Activity suspendActivity;                    // 悬浮广告Activity
    /**
     * Filled from AdShowManager.activateInfo.getAdConfig() only after a suspend request returns at
     * least one ad.
     */
    public AdConfig suspendAdInfo;                      // 悬浮广告Model

    /**
     * Called only through getOrCreateInstance. Each call replaces the static context, even one
     * that init set earlier.
     */
    public AdController(Context context) {
        AdController.context = context;
    }

    /**
     * Returns the singleton without creating it, so it is null until init or getOrCreateInstance
     * has run.
     */
    public static synchronized AdController getInstance() {
        try {
            lock.lock();
            return instance;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Double-checked creation: the unsynchronised first test keeps later calls lock-free. The
     * context argument matters only on the first call, because later calls return the existing
     * object unchanged.
     */
    public static AdController getOrCreateInstance(Context context) {
        if (instance == null) {
            synchronized (AdController.class) {
                if (instance == null) {
                    instance = new AdController(context);
                }
            }
        }
        return instance;
    }


    /**
     * 初始化接口
     */
    public static synchronized void init(Context context, String appId, String appKey,
                                         int model, ActivationListener listener) {
        // Missing context, appId or appKey is fatal only when there is no listener to report to;
        // with a listener, the failure is reported with code -1 and the method returns.
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            if (listener == null) {
                throw new NullPointerException("传入参数不能为空！");
            } else {
                listener.onFailure(-1, "传入参数不能为空！");
                return;
            }
        }

        // The first non-null context is kept, so a later init with another context does not
        // replace it.
        if (AdController.context == null) {
            AdController.context = context;
        }

        // A second init while activating or activated does not activate again and ignores its new
        // appId, appKey and model: it reports failure while AdShowManager is still activating,
        // otherwise onActivate right away. After a failed activation init activates again.
        if (instance != null && (AdShowManager.activating || AdShowManager.activateInfo != null)) {
            if (AdShowManager.activating) {
                if (listener != null) {
                    listener.onFailure(-1, "neomobi SDK正在激活中，请稍后再试。");
                }
            } else {
                if (listener != null) {
                    listener.onActivate();
                }
            }
            return;
        }

        // The singleton must exist before activation, because every entry point that checks it
        // rejects a null instance.
        getOrCreateInstance(context);
        // Only AdType.splash and AdType.interstitial are kept as given; any other value becomes
        // AdType.splash. For example, passing AdType.interstitial stores interstitial, and any
        // third value stores splash.
        mode = (model == AdType.splash ? model :
                model == AdType.interstitial ? model : AdType.splash);
        AdController.appId = appId;
        AdController.appKey = appKey;
        AdController.androidId = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // AppConfig.statusOk is set to 0 or 1 from DeviceUtils.checkStatus before activation
        // starts.
        if (!DeviceUtils.checkStatus(AdController.context)) {
            AppConfig.statusOk = 0;
        } else {
            AppConfig.statusOk = 1;
        }
        // The normalised mode is passed, not the raw model argument, and the caller's listener
        // goes through unchanged even when it is null.
        AdShowManager.getInstance().activate(appId, appKey, AdController.mode, listener);
    }

    /**
     * banner广告
     */
    public void showBannerAd(final Activity activity, final AdViewHolder holder,
                             final MobiBannerAdListener mobiBannerAdListener) {
        // The ActionGuard gate comes before argument checks, so a refused repeat call gets a log
        // line but no listener callback.
        if (!ActionGuard.getInstance().canRequestBanner()) {
            Logger.log("横幅广告-重复点击");
            return;
        }
        // Without a listener there is nowhere to report, so a null listener makes the call return
        // silently.
        if (mobiBannerAdListener == null || holder == null || activity == null) {
            if (mobiBannerAdListener != null) {
                mobiBannerAdListener.onBannerError("参数异常");
            }
            return;
        }
        // Guards against calls made before init created the singleton.
        if (instance == null) {
            mobiBannerAdListener.onBannerError("SDK初始化异常");
            return;
        }

        // A null activateInfo means no activation answer is held, for example after a failed init.
        // Activation is asked for again with the credentials and mode saved by init, and loading
        // continues only in onActivate.
        if (AdShowManager.activateInfo == null) {
            AdShowManager.getInstance().activate(appId, appKey, mode, new ActivationListener() {
                @Override
                public void onActivate() {
                    // Runs asynchronously, so the final arguments captured here are the ones
                    // loadBannerAd stores into the shared banner fields.
                    loadBannerAd(activity, holder, mobiBannerAdListener);
                }

                @Override
                public void onFailure(int code, String message) {
                    if (mobiBannerAdListener != null) {
                        mobiBannerAdListener.onBannerError("SDK激活失败");
                    }
                }
            });
        } else {
            loadBannerAd(activity, holder, mobiBannerAdListener);
        }
    }

    /**
     * 请求插屏广告
     */
    public void requestInterstitialAd(final Activity activity, final AdViewHolder holder,
                                      final MobiLoadInterstitialAdListener mobiLoadInterstitialAdListener) {
        // Same order as the banner path: ActionGuard gate, then argument checks, then the
        // singleton check, then activation if needed.
        if (!ActionGuard.getInstance().canRequestInterstitial()) {
            Logger.log("插屏广告-重复点击");
            return;
        }
        if (mobiLoadInterstitialAdListener == null || holder == null || activity == null) {
            if (mobiLoadInterstitialAdListener != null) {
                mobiLoadInterstitialAdListener.onInterstitialError("参数异常");
            }
            return;
        }
        if (instance == null) {
            mobiLoadInterstitialAdListener.onInterstitialError("SDK初始化异常");
            return;
        }
        // Activation failure turns into an interstitial error. The listener is known to be
        // non-null here because of the earlier check.
        if (AdShowManager.activateInfo == null) {
            AdShowManager.getInstance().activate(appId, appKey, mode, new ActivationListener() {
                @Override
                public void onActivate() {
                    loadInterstitialAd(activity, holder, mobiLoadInterstitialAdListener);
                }

                @Override
                public void onFailure(int code, String message) {
                    mobiLoadInterstitialAdListener.onInterstitialError("SDK激活失败");
                }
            });
        } else {
            loadInterstitialAd(activity, holder, mobiLoadInterstitialAdListener);
        }
    }

    /**
     * 显示原生模板广告
     */
    public void showNativeExpressAd(Activity activity, AdViewHolder holder,
                                    MobiShowNativeExpressAdListener listener) {
        // The old native view is released before any check, so even a rejected call removes the
        // previously shown ad view.
        if (nativeExpressView != null) {
            nativeExpressView.release();
            nativeExpressView = null;
        }
        // holder is not checked here; it is handed to the NativeExpressAdView as given.
        if (activity == null || listener == null) {
            if (listener != null) {
                listener.onNativeExpressShowError("参数异常");
            }
            return;
        }
        // A load in progress wins over a cached ad, so a show during loading fails even if an
        // older ad is still cached.
        if (nativeLoading) {
            listener.onNativeExpressShowError("原生模板广告正在加载中");
            return;
        }
        if (nativeAd == null) {
            listener.onNativeExpressShowError("原生模板广告加载失败");
            return;
        }
        // The listener and activity go into static fields before the view is built, so
        // onNativeExpressClose can find them later.
        nativeShowing = true;
        nativeShowActivity = activity;
        nativeShowListener = listener;
        nativeExpressView = new NativeExpressAdView(nativeShowActivity, holder,
                nativeShowListener);
        nativeExpressView.showAd(nativeAd);
        Logger.log("showNativeExpressAd show");
        // The cached ad is consumed: a second show without a new loadNativeExpressAd fails its
        // null check.
        nativeAd = null;
    }

    /**
     * 显示开屏广告
     */
    public void showSplashAd(final Activity activity, final AdViewHolder holder,
                             final MobiSplashAdListener listener) {
        // Gate, argument, singleton and activation checks follow the same order as showBannerAd.
        if (!ActionGuard.getInstance().canRequestSplash()) {
            Logger.log("开屏广告-重复点击");
            return;
        }
        if (listener == null || holder == null || activity == null) {
            if (listener != null) {
                listener.onSplashError("参数异常");
            }
            return;
        }
        if (instance == null) {
            listener.onSplashError("SDK初始化异常");
            return;
        }
        if (AdShowManager.activateInfo == null) {
            AdShowManager.getInstance().activate(appId, appKey, mode, new ActivationListener() {
                @Override
                public void onActivate() {
                    loadSplashAd(activity, holder, listener);
                }

                @Override
                public void onFailure(int code, String message) {
                    if (listener != null) {
                        listener.onSplashError("SDK激活失败");
                    }
                }
            });
        } else {
            loadSplashAd(activity, holder, listener);
        }
    }

    /**
     * 显示插屏广告
     */
    public void showInterstitialAd(Activity activity, MobiShowInterstitialAdListener listener) {
        // The listener may be null here; every failure path checks it before calling it.
        if (activity == null) {
            if (listener != null) {
                Logger.log("开始加载插屏数据：参数异常");
                listener.onAdShowError("参数异常");
            }
            return;
        }
        // Checks run in a fixed order: loading, then showing, then cached ad. A call made while a
        // load is in progress reports the loading message even if an older ad is cached.
        if (interstitialLoading) {
            Logger.log("开始加载插屏数据：插屏广告正在加载中");
            if (listener != null) {
                listener.onAdShowError("插屏广告正在加载中");
            }
            return;
        }
        if (interstitialShowing) {
            Logger.log("开始加载插屏数据：插屏广告正在显示中");
            if (listener != null) {
                listener.onAdShowError("插屏广告正在显示中");
            }
            return;
        }
        if (interstitialAd == null) {
            Logger.log("开始加载插屏数据：插屏广告加载失败");
            if (listener != null) {
                listener.onAdShowError("插屏广告加载失败");
            }
            return;
        }
        // interstitialAd is not cleared here, unlike rewardAd in showRewardVideoAd; it stays
        // cached until onInterstitialClose, and isInterstitialReady stays false meanwhile because
        // interstitialShowing is set.
        interstitialShowActivity = activity;
        instance.interstitialShowListener = listener;
        interstitialShowing = true;
        Intent intent = new Intent(interstitialShowActivity, InterstitialActivity.class);
        Bundle bundle = new Bundle();
        // The ad travels as a Serializable under the key "ad" inside a Bundle stored under
        // "bundle"; whatever reads the intent must use both keys.
        bundle.putSerializable("ad", interstitialAd);
        intent.putExtra("bundle", bundle);
        Logger.log("开始加载插屏数据：startActivity");
        interstitialShowActivity.startActivity(intent);
    }

    /**
     * 显示激励视频
     *
     * @param showRewardVideoActivity           激励激励视频广告显示在该Activity中
     * @param mobiShowRewardVideoAdListener 显示激励视频广告事件监听器
     */
    public void showRewardVideoAd(Activity showRewardVideoActivity,
                                  MobiShowRewardVideoAdListener mobiShowRewardVideoAdListener) {

        // A missing listener or activity is only logged at debug level; no callback is made.
        if (mobiShowRewardVideoAdListener == null) {
            Logger.debug("mobiShowRewardVideoAdListener为空");
            return;
        }
        if (showRewardVideoActivity == null) {
            Logger.debug("showRewardVideoActivity为空");
            return;
        }
        // Unlike the load entry points, this does not start activation; it fails when no
        // activation answer is held.
        if (instance == null || AdShowManager.activateInfo == null) {
            mobiShowRewardVideoAdListener.onVideoError("SDK未初始化完成");
            return;
        }
        if (rewardShowing) {
            mobiShowRewardVideoAdListener.onVideoError("激励视屏正在播放");
            return;
        }
        // Checked after rewardShowing, so a call during playback reports the playing message
        // rather than the not-ready one.
        if (rewardAd == null || rewardLoading) {
            mobiShowRewardVideoAdListener.onVideoError("激励视屏未加载完成，请稍后播放！");
            return;
        }
        // rewardShowing is set before the activity starts, so a second tap cannot launch a second
        // video.
        rewardShowing = true;
        rewardShowListener = mobiShowRewardVideoAdListener;
        rewardShowActivity = showRewardVideoActivity;
        Intent intent = new Intent(rewardShowActivity, VideoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ad", rewardAd);
        intent.putExtra("bundle", bundle);
        rewardShowActivity.startActivity(intent);
        // Clearing the cached ad after launch makes isRewardVideoAdReady false, so the next show
        // needs a fresh loadRewardVideoAd.
        rewardAd = null;
    }

    /**
     * 加载原生模板广告
     */
    public void loadNativeExpressAd(final AdViewHolder holder,
                                    final MobiLoadNativeExpressAdListener listener) {
        // The ActionGuard gate runs first, so a refused call gets no callback at all.
        if (!ActionGuard.getInstance().canRequestNativeExpress()) {
            Logger.log("原生模块广告-重复点击");
            return;
        }
        // A null holder is reported only when a listener exists.
        if (holder == null) {
            if (listener != null) {
                listener.onNativeExpressError("参数异常");
            }
            return;
        }
        if (instance == null) {
            listener.onNativeExpressError("SDK初始化异常");
            return;
        }
        // When no activation answer is held, the native load waits for activation. On failure it
        // also drops any cached native ad.
        if (AdShowManager.activateInfo == null) {
            AdShowManager.getInstance().activate(appId, appKey, mode, new ActivationListener() {
                @Override
                public void onActivate() {
                    loadNativeExpressAdInternal(holder, listener);
                }

                @Override
                public void onFailure(int code, String message) {
                    nativeAd = null;
                    listener.onNativeExpressError("SDK激活失败");
                }
            });
        } else {
            loadNativeExpressAdInternal(holder, listener);
        }
    }

    /**
     * 加载激励视频
     */
    public void loadRewardVideoAd(final AdViewHolder holder,
                                  final MobiLoadRewardVideoAdListener listener) {
        // Gate first, then a silent return when either the listener or the holder is missing.
        if (!ActionGuard.getInstance().canRequestRewardVideo()) {
            Logger.log("激励视频-重复点击");
            return;
        }
        if (listener == null || holder == null) {
            return;
        }
        if (instance == null) {
            listener.onRewardVideoError("SDK初始化异常");
            return;
        }
        // Activation is triggered on demand here, as in the other load entry points; loading
        // resumes from onActivate.
        if (AdShowManager.activateInfo == null) {
            AdShowManager.getInstance().activate(appId, appKey, mode, new ActivationListener() {
                @Override
                public void onActivate() {
                    loadRewardVideoAdInternal(holder, listener);
                }

                @Override
                public void onFailure(int code, String message) {
                    if (listener != null) {
                        listener.onRewardVideoError("SDK激活失败");
                    }
                }
            });
        } else {
            loadRewardVideoAdInternal(holder, listener);
        }
    }

    /**
     * Routes every suspend failure, whether from activation or from the request, to the most
     * recent listener.
     */
    public void notifySuspendAdError(String message) {
        if (suspendListener != null) {
            suspendListener.onSuspendAdError(message);
        }
    }

    /**
     * Returns the field itself; loadSuspendAd replaces it with a new list on each successful
     * request rather than changing it in place.
     */
    public List<Ad> getAdList() {
        return adList;
    }

    /**
     * 显示悬浮广告: requests the suspend position's ads and opens SuspendAdActivity with all of
     * them, coloured as the activation answer says when it gives colours.
     */
    public void showSuspendAd(final Activity activity, final AdViewHolder holder,
                              MobiSuspendAdListener listener) {
        // The listener and activity are stored before activation starts, so an activation failure
        // is reported to this call's listener. No ActionGuard or singleton check runs on this
        // path.
        suspendListener = listener;
        suspendActivity = activity;
        if (AdShowManager.activateInfo == null) {
            AdShowManager.getInstance().activate(appId, appKey, mode, new ActivationListener() {
                @Override
                public void onActivate() {
                    loadSuspendAd(activity, holder);
                }

                @Override
                public void onFailure(int code, String message) {
                    notifySuspendAdError("SDK激活失败");
                }
            });
        } else {
            loadSuspendAd(activity, holder);
        }
    }

    /**
     * holder is dereferenced straight away, so it must be non-null.
     */
    public void loadSuspendAd(final Activity activity, AdViewHolder holder) {
        AdShowManager.getInstance().requestAds(holder.getActionUrl(), AdPosition.SUSPEND, new AdRequestListener() {
            @Override
            public void onSuccess(List<Ad> ads) {
                // A null or empty list is treated the same as a request error and gets the same
                // message.
                if (ads == null || ads.isEmpty()) {
                    notifySuspendAdError("暂无广告数据");
                    return;
                }
                // The answer is copied into a new ArrayList, and suspendAdInfo is set before
                // SuspendAdActivity starts, so both are in place when it opens.
                adList = new ArrayList<>(ads);
                suspendAdInfo = AdShowManager.activateInfo.getAdConfig();
                activity.startActivity(new Intent(activity, SuspendAdActivity.class));
            }

            @Override
            public void onError(int code, String msg) {
                notifySuspendAdError("暂无广告数据");
            }
        });
    }

    /**
     * Called after activation by showBannerAd; any previous banner view is released first, so only
     * the newest request's view is kept.
     */
    public void loadBannerAd(final Activity activity, final AdViewHolder holder,
                             final MobiBannerAdListener mobiBannerAdListener) {
        if (bannerView != null) {
            bannerView.release();
            bannerView = null;
        }
        // The activity, holder and listener go into shared fields; the callbacks below read those
        // fields, not the parameters.
        bannerActivity = activity;
        instance.bannerAdInfo = holder;
        bannerListener = mobiBannerAdListener;
        AdShowManager.getInstance().requestAds(holder.getActionUrl(), AdPosition.BANNER, new AdRequestListener() {
            @Override
            public void onError(int errorCode, String msg) {
                // A failed request sends a report of type 2 with no ad.
                new AdReport(null, 2).report();
                if (bannerListener != null) {
                    bannerListener.onBannerError("暂无广告数据");
                }
            }

            @Override
            public void onSuccess(List<Ad> ads) {
                if (ads != null) {
                    // pickAd may still return null from a non-null list; that case is reported and
                    // surfaced just like an empty answer.
                    Ad banner = AdShowManager.getInstance().pickAd(ads, AdPosition.BANNER);
                    if (banner != null) {
                        new AdReport(banner, 1).report();
                        bannerView = new BannerAdView(bannerActivity, instance.bannerAdInfo,
                                bannerListener);
                        bannerView.bindAd(banner);
                    } else {
                        new AdReport(banner, 2).report();
                        if (bannerListener != null) {
                            bannerListener.onBannerError("暂无广告数据");
                        }
                    }
                } else {
                    new AdReport(null, 2).report();
                    if (bannerListener != null) {
                        bannerListener.onBannerError("暂无广告数据");
                    }
                }
            }
        });
    }

    /**
     * Reached after activation from requestInterstitialAd, or directly when an answer is already
     * held.
     */
    public void loadInterstitialAd(Activity activity, AdViewHolder holder,
                                   MobiLoadInterstitialAdListener mobiLoadInterstitialAdListener) {
        // Only one interstitial request may be in flight; a second one fails right away.
        if (interstitialLoading) {
            mobiLoadInterstitialAdListener.onInterstitialError("插屏广告正在加载中！");
            return;
        }
        // A cached ad is answered without a new request. The new listener is stored, but
        // interstitialLoadActivity keeps its earlier value, so the callback is posted to that
        // activity's UI thread.
        if (interstitialAd != null) {
            instance.interstitialLoadListener = mobiLoadInterstitialAdListener;
            notifyInterstitialLoaded();
            return;
        }
        // The flag is set before the request so that a reentrant call during the request hits the
        // check above.
        interstitialLoading = true;
        interstitialLoadActivity = activity;
        instance.interstitialAdInfo = holder;
        instance.interstitialLoadListener = mobiLoadInterstitialAdListener;
        AdShowManager.getInstance().requestAds(
                instance.interstitialAdInfo.getActionUrl(), AdPosition.INTERSTITIAL, new AdRequestListener() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        // The flag is cleared before notifying, so a listener that retries from
                        // onInterstitialError is not refused as busy.
                        interstitialLoading = false;
                        new AdReport(interstitialAd, 2).report();
                        notifyInterstitialError("暂无广告数据");
                    }

                    @Override
                    public void onSuccess(List<Ad> ads) {
                        // Cleared on every success path before the listener runs.
                        interstitialLoading = false;
                        if (ads != null) {
                            Ad interstitialData = AdShowManager.getInstance().pickAd(ads, AdPosition.INTERSTITIAL);

                            if (interstitialData != null) {
                                // The picked ad is cached before notifying, so isInterstitialReady
                                // is already true inside onInterstitialLoaded.
                                interstitialAd = interstitialData;
                                new AdReport(interstitialData, 1).report();
                                notifyInterstitialLoaded();
                            } else {
                                new AdReport(interstitialAd, 2).report();
                                notifyInterstitialError("暂无广告数据");
                            }
                        } else {
                            new AdReport(interstitialAd, 2).report();
                            notifyInterstitialError("暂无广告数据");
                        }
                    }
                });
    }

    /**
     * Called after activation from showSplashAd; only one splash may load or show at a time.
     */
    public void loadSplashAd(final Activity activity, final AdViewHolder holder,
                             final MobiSplashAdListener mobiSplashAdListener) {
        if (splashShowing) {
            if (mobiSplashAdListener != null) {
                mobiSplashAdListener.onSplashError("开屏广告显示中");
            }
            return;
        }
        // The flag is set before the request and stays true through display; each failure path and
        // onSplashClose clear it.
        splashShowing = true;

        // A view left from an earlier splash is released before the new request.
        if (splashView != null) {
            splashView.release();
            splashView = null;
        }
        instance.splashAdInfo = holder;
        splashListener = mobiSplashAdListener;
        splashActivity = activity;
        AdShowManager.getInstance().requestAds(holder.getActionUrl(),
                AdPosition.SPLASH, new AdRequestListener() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        new AdReport(null, 2).report();
                        splashShowing = false;
                        if (splashListener != null) {
                            splashListener.onSplashError("开屏广告加载失败！");
                        }
                    }

                    @Override
                    public void onSuccess(List<Ad> ads) {
                        if (ads != null) {
                            Ad splash = AdShowManager.getInstance().pickAd(ads, AdPosition.SPLASH);
                            if (splash != null) {
                                new AdReport(splash, 1).report();
                                splashView = new SplashAdView(splashActivity,
                                        instance.splashAdInfo, splashListener);
                                // The container comes from the holder. Its existing children are
                                // removed, so the splash view is its only child.
                                ViewGroup splashContainer = instance.splashAdInfo.getContainer();
                                if (splashContainer != null) {
                                    splashContainer.removeAllViews();
                                    splashContainer.addView(splashView);
                                    splashView.showAd(splash);
                                } else {
                                    // With no container the picked ad is reported as type 2 and
                                    // the flag is cleared, so a new splash load is possible.
                                    new AdReport(splash, 2).report();
                                    splashShowing = false;
                                    if (splashListener != null) {
                                        splashListener.onSplashError("传入显示BannerView的容器不能为空");
                                    }
                                }
                            } else {
                                Log.i("melteFenSdk", "显示开屏广告-1");
                                new AdReport(splash, 2).report();
                                splashShowing = false;
                                if (splashListener != null) {
                                    splashListener.onSplashError("暂无广告数据");
                                }
                            }
                        } else {
                            new AdReport(null, 2).report();
                            splashShowing = false;
                            if (splashListener != null) {
                                splashListener.onSplashError("暂无广告数据");
                            }
                        }
                    }
                });
    }

    /**
     * Runs after activation from loadNativeExpressAd.
     */
    public void loadNativeExpressAdInternal(AdViewHolder holder,
                                            MobiLoadNativeExpressAdListener listener) {

        // This check uses the static nativeLoading flag, so it applies across all callers.
        if (nativeLoading) {
            listener.onNativeExpressError("模板广告正在加载中");
            return;
        }
        // A cached ad is answered at once without storing this listener, so nativeLoadListener
        // still refers to the listener of the last real request.
        if (nativeAd != null) {
            listener.onNativeExpressLoaded();
            return;
        }
        // The flag is set before the request and cleared in both callbacks below.
        nativeLoading = true;
        nativeLoadListener = listener;
        instance.nativeAdInfo = holder;
        AdShowManager.getInstance().requestAds(holder.getActionUrl(),
                AdPosition.NATIVE_EXPRESS, new AdRequestListener() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        // The report is sent before nativeAd is cleared, so it carries whatever ad
                        // was cached at that moment.
                        new AdReport(nativeAd, 2).report();
                        nativeAd = null;
                        nativeLoading = false;
                        if (nativeLoadListener != null) {
                            nativeLoadListener.onNativeExpressError("暂无广告数据");
                        }
                    }

                    @Override
                    public void onSuccess(List<Ad> ads) {
                        // Cleared before any listener call, so a retry started from the callback
                        // is not refused.
                        nativeLoading = false;
                        if (ads != null) {
                            Ad ad = AdShowManager.getInstance().pickAd(ads, AdPosition.NATIVE_EXPRESS);
                            if (ad != null) {
                                // Cached until showNativeExpressAd uses it up or a later failure
                                // clears it.
                                nativeAd = ad;
                                new AdReport(ad, 1).report();
                                if (nativeLoadListener != null) {
                                    nativeLoadListener.onNativeExpressLoaded();
                                }
                            } else {
                                new AdReport(nativeAd, 2).report();
                                nativeAd = null;
                                if (nativeLoadListener != null) {
                                    nativeLoadListener.onNativeExpressError("暂无广告数据");
                                }
                            }
                        } else {
                            new AdReport(nativeAd, 2).report();
                            nativeAd = null;
                            if (nativeLoadListener != null) {
                                nativeLoadListener.onNativeExpressError("暂无广告数据");
                            }
                        }
                    }
                });
    }

    /**
     * Runs after activation from loadRewardVideoAd.
     */
    public void loadRewardVideoAdInternal(AdViewHolder holder, MobiLoadRewardVideoAdListener listener) {
        if (rewardLoading) {
            listener.onRewardVideoError("激励视屏正在加载中");
            return;
        }
        // Unlike the interstitial and native paths, an already loaded reward video is reported as
        // an error rather than as a load success.
        if (rewardAd != null) {
            listener.onRewardVideoError("激励视屏已加载");
            return;
        }
        rewardLoading = true;
        rewardLoadListener = listener;
        instance.rewardAdInfo = holder;

        // The holder's action URL is checked only after rewardLoading was set, so this early exit
        // must clear the flag itself, which it does after notifying.
        String rewardAdId = holder.getActionUrl();
        if (TextUtils.isEmpty(rewardAdId)) {
            rewardLoadListener.onRewardVideoError("广告位ID不能为空");
            rewardLoading = false;
            return;
        }
        AdShowManager.getInstance().requestAds(rewardAdId,
                AdPosition.REWARD_VIDEO, new AdRequestListener() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        new AdReport(rewardAd, 2).report();
                        rewardLoading = false;
                        if (rewardLoadListener != null) {
                            // The request's own message is appended to the error text that goes to
                            // the listener.
                            rewardLoadListener.onRewardVideoError("激励视频加载失败：" + msg);
                        }
                    }

                    @Override
                    public void onSuccess(List<Ad> ads) {
                        if (ads != null) {
                            // The picked list goes to AdShowManager.loadRewardVideo. Its onShow
                            // callback is treated as the load succeeding, and its onClick callback
                            // as the load failing with the given message.
                            AdShowManager.getInstance().loadRewardVideo(ads, new AdEventListener() {
                                @Override
                                public void onShow(String msg) {
                                    rewardLoading = false;
                                    new AdReport(rewardAd, 1).report();
                                    if (rewardLoadListener != null) {
                                        rewardLoadListener.onRewardVideoLoaded("激励视频缓存成功");
                                    }
                                }

                                @Override
                                public void onClick(String msg) {
                                    rewardLoading = false;
                                    new AdReport(rewardAd, 2).report();
                                    if (rewardLoadListener != null) {
                                        rewardLoadListener.onRewardVideoError(msg);
                                    }
                                }
                            });
                        } else {
                            // A null ad list ends the load here and clears the flag, so a new load
                            // can start.
                            rewardLoading = false;
                            new AdReport(rewardAd, 2).report();
                            if (rewardLoadListener != null) {
                                rewardLoadListener.onRewardVideoError("暂无广告数据");
                            }
                        }
                    }
                });
    }

    /**
     * Uses the singleton's load listener and does nothing once onInterstitialClose has nulled it.
     */
    public void notifyInterstitialError(String errorMessage) {
        if (instance.interstitialLoadListener != null) {
            instance.interstitialLoadListener.onInterstitialError(errorMessage);
        }
    }

    /**
     * 获取悬浮广告信息
     *
     * @return 悬浮广告信息
     */
    public AdConfig getSuspendAdInfo() {
        return suspendAdInfo;
    }

    /**
     * Errors during playback go to the show listener, not the load listener.
     */
    public void notifyRewardVideoError(String errorMessage) {
        if (rewardShowListener != null) {
            rewardShowListener.onVideoError(errorMessage);
        }
    }

    /**
     * Clearing the flag lets a later showSplashAd load again.
     */
    public void onSplashClose() {
        splashShowing = false;
        if (splashListener != null) {
            splashListener.onSplashClose();
        }

    }

    public  void onSuspendAdShow() {
        if (suspendListener != null) {
            suspendListener.onSuspendAdShow();
        }
    }


    /**
     * Drops the stored activity before notifying; the listener itself is kept.
     */
    public  void onSuspendAdClose() {
        instance.suspendActivity = null;
        if (suspendListener != null) {
            suspendListener.onSuspendAdClose();
        }
    }

    public void onSuspendAdClick() {
        if (suspendListener != null) {
            suspendListener.onSuspendAdClick();
        }
    }

    /**
     * True only when an ad is cached and not on screen. Example: after a successful load it is
     * true; after showInterstitialAd it is false; after onInterstitialClose it stays false because
     * the ad was cleared.
     */
    public boolean isInterstitialReady() {
        return instance != null && interstitialAd != null && !interstitialShowing;
    }

    /**
     * With a stored load activity the callback is posted to its UI thread; otherwise it runs on
     * the caller's thread.
     */
    public void notifyInterstitialLoaded() {
        if (instance.interstitialLoadListener != null) {
            if (interstitialLoadActivity == null) {
                instance.interstitialLoadListener.onInterstitialLoaded();
            } else {

                interstitialLoadActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the field when the runnable runs, not when it was posted.
                        instance.interstitialLoadListener.onInterstitialLoaded();
                    }
                });
            }
        }
    }

    public void notifyInterstitialShow() {
        if (instance.interstitialShowListener != null) {
            instance.interstitialShowListener.onInterstitialShow();
        }
    }

    public void notifyInterstitialClick() {
        if (instance.interstitialShowListener != null) {
            instance.interstitialShowListener.onInterstitialClick();
        }
    }

    /**
     * Clears the cached ad, both flags' show side and the load listener, so the next interstitial
     * needs a full new load with a new listener.
     */
    public void onInterstitialClose() {
        interstitialShowing = false;
        interstitialAd = null;
        instance.interstitialLoadListener = null;
        interstitialShowActivity = null;
        if (instance.interstitialShowListener != null) {
            instance.interstitialShowListener.onInterstitialClose();
            instance.interstitialShowListener = null;
        }
    }

    /**
     * Drops the activity and view but keeps nativeShowListener, which still receives this close
     * event.
     */
    public void onNativeExpressClose() {
        nativeShowing = false;
        nativeShowActivity = null;
        instance.nativeExpressView = null;
        if (nativeShowListener != null) {
            nativeShowListener.onNativeExpressClose();
        }
    }

    /**
     * Ready means an ad is cached and no reward load is in progress; rewardShowing is not part of
     * the test.
     */
    public  boolean isRewardVideoAdReady() {
        boolean isVideoReady = instance != null && rewardAd != null && !rewardLoading;
        Logger.debug("isRewardVideoAdReady:" + isVideoReady);
        return isVideoReady;
    }

    public void onRewardVideoComplete() {
        if (rewardShowListener != null) {
            rewardShowListener.onVideoComplete();
        }
    }

    /**
     * Clearing rewardShowing is what allows the next showRewardVideoAd.
     */
    public void onRewardVideoClose() {
        rewardShowActivity = null;
        rewardShowing = false;
        if (rewardShowListener != null) {
            rewardShowListener.onRewardVideoClose();
        }
    }

    public void onReward() {
        if (rewardShowListener != null) {
            rewardShowListener.onReward();
        }
    }

    /**
     * Clears only the activity; rewardShowing stays set until onRewardVideoClose.
     */
    public void onRewardVideoClick() {
        rewardShowActivity = null;
        if (rewardShowListener != null) {
            rewardShowListener.onRewardVideoClick();
        }
    }

    /**
     * Forwards the show event to the listener stored by showRewardVideoAd.
     */
    public void onRewardVideoShow() {
        if (rewardShowListener != null) {
            rewardShowListener.onRewardVideoShow();
        }
    }

}
