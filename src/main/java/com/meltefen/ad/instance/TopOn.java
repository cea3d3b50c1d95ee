/*
 * Connects one third-party ad SDK to the AdInterface contract for full-screen video, rewarded
 * video, interstitial, template native, splash and banner ads, using one lazily created shared
 * instance. Each load method, apart from loadNativeAd, which only reports failure, first checks
 * AdConfig.initialized. It then stores the activity, slot and listeners in fields and builds a new
 * SDK ad object with an anonymous callback, and each show method stores its own slot and listeners
 * before playing the object kept from the load. Most callbacks read those fields when they fire
 * instead of capturing arguments, so a show call must come after the matching load, and a newer
 * load or show call redirects callbacks still pending from an earlier one. Tracking events go to
 * AdEventTracker: codes 3 and 4 are sent whatever CoreConfig.trackingMode holds, and every other
 * code only when it is 1.
 */
package com.meltefen.ad.instance;

import sdk.internal.util.Logger;
import meltefen.internal.track.AdEventTracker;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.b.l;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.a_2;
import com.anythink.nativead.api.c_2;
import com.anythink.nativead.api.f;
import com.anythink.nativead.api.h;
import com.meltefen.ad.AdConfig;
import com.meltefen.ad.AdInterface;
import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.core.CoreConfig;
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

import java.util.HashMap;
import java.util.Map;

public class TopOn extends AdInterface {

    /**
     * The shared instance: getInstance creates it on the first call and returns the same object
     * after that, so every caller shares the activities, slots, listeners and ad objects held here
     * and in the parent class.
     */
    private static TopOn instance;
    //banner广告
    com.anythink.a.b.b_2 mBannerView;
    //全屏视频广告
    com.anythink.b.b.a_2 fullScreenVideoAd;
    //插屏视频广告
    com.anythink.b.b.a_2 mInterstitialAd;
    //激励广告
    com.anythink.c.b.a_2 mRewardVideoAd;
    //开屏广告
    com.anythink.d.b.a_2 splashAd;


    //模板广告&信息流广告
    a_2 atNatives;
    /**
     * Container read from the splash slot during load; the dismiss callback sets it back to null.
     */
    ViewGroup splashViewGroup;
    /**
     * Container of the latest showNativeExpressAd call; a close callback clears whatever this
     * field holds when it fires, which may belong to a later show call.
     */
    ViewGroup nativeView;

    /**
     * This method and createInstance both lock on the TopOn class, so two threads calling at the
     * same moment still get one object; the null check in createInstance repeats this one while
     * holding the same lock.
     */
    public static synchronized TopOn getInstance() {
        if (instance == null) {
            instance = createInstance();

        }
        return instance;
    }

    private static synchronized TopOn createInstance() {
        if (instance == null) {
            instance = new TopOn();
        }
        return instance;
    }


    /**
     * Stores the activity, slot and load listener, reports request event 0, then creates a new ad
     * object for the slot's core id. A second call therefore replaces fullScreenVideoAd, and only
     * the newest object is what showFullScreenVideoAd and isFullScreenVideoReady test. When
     * AdConfig.initialized is false, nothing is stored and only the listener passed in hears of
     * the failure.
     */
    @Override
    public synchronized void loadFullScreenVideoAd(Activity activity, MelteFenSlot melteFenSlot, AdVideoLoadListener adFullScreenVideoLoadListener) {
        if (AdConfig.initialized) {
            Logger.info("melteFenSdk", "topon 全屏视频广告 postId:" + melteFenSlot.getCoreId());
            fullScreenVideoActivity = activity;
            fullScreenMelteFenSlot = melteFenSlot;
            // Kept in a field because the load callbacks below read
            // TopOn.this.adFullScreenVideoLoadListener when they fire, so a later load call
            // redirects a result that is still pending.
            this.adFullScreenVideoLoadListener = adFullScreenVideoLoadListener;

            //上报详情
            if (CoreConfig.trackingMode == 1) {
                new AdEventTracker(melteFenSlot, 0).report();
            }
            //创建相关参数
            fullScreenVideoAd = new com.anythink.b.b.a_2(fullScreenVideoActivity, melteFenSlot.getCoreId());

            //设置监听
            fullScreenVideoAd.a(new com.anythink.b.b.b_2() {
                // Reports event 1 against the fullScreenMelteFenSlot field, so if another load has
                // run in the meantime the event is counted for that newer slot.
                @Override
                public void onInterstitialAdLoaded() {
                    Logger.info("melteFenSdk", "topon 全屏视频广告加载成功");
                    //上报详情
                    if (CoreConfig.trackingMode == 1) {
                        new AdEventTracker(fullScreenMelteFenSlot, 1).report();
                    }

                    if (TopOn.this.adFullScreenVideoLoadListener != null) {
                        TopOn.this.adFullScreenVideoLoadListener.onAdLoadSuccess();
                    }
                }

                @Override
                public void onInterstitialAdLoadFail(l error) {
                    // The value of error.b() is added to the logged text and is also passed alone
                    // to the listener's onFailure.
                    String errorMsg = "topon 全屏视频广告加载失败：" + error.b();
                    Logger.error("melteFenSdk", errorMsg);
                    //上报详情
                    if (CoreConfig.trackingMode == 1) {
                        new AdEventTracker(fullScreenMelteFenSlot, 2).report();
                    }

                    if (TopOn.this.adFullScreenVideoLoadListener != null) {
                        TopOn.this.adFullScreenVideoLoadListener.onFailure(error.b());
                    }

                }

                // Click and show are reported against fullScreenMelteFenSlot, the slot from the load,
                // not the one later passed to showFullScreenVideoAd.
                @Override
                public void onInterstitialAdClicked(com.anythink.core.b.a_2 adInfo) {
                    //上报详情
                    new AdEventTracker(fullScreenMelteFenSlot, 4).report();

                    // neoShowFullScreenVideoAdListener is written only by showFullScreenVideoAd,
                    // so click, show, close and video events reach the listener from the latest
                    // show call.
                    if (neoShowFullScreenVideoAdListener != null) {
                        neoShowFullScreenVideoAdListener.onFullScreenVideoClick();
                    }

                }

                // Event 3 is reported before either show listener is told, and both listeners come
                // from the last showFullScreenVideoAd call.
                @Override
                public void onInterstitialAdShow(com.anythink.core.b.a_2 adInfo) {
                    //上报详情
                    new AdEventTracker(fullScreenMelteFenSlot, 3).report();

                    if (adFullScreenVideoShowListener != null) {
                        adFullScreenVideoShowListener.onAdShowSuccess();
                    }
                    if (neoShowFullScreenVideoAdListener != null) {
                        neoShowFullScreenVideoAdListener.onFullScreenVideoShow();
                    }


                }

                // Only the neo show listener is told of the close; adFullScreenVideoShowListener
                // gets no close call on this path.
                @Override
                public void onInterstitialAdClose(com.anythink.core.b.a_2 adInfo) {
                    //上报详情
                    if (CoreConfig.trackingMode == 1) {
                        new AdEventTracker(fullScreenMelteFenSlot, 6).report();
                    }

                    if (neoShowFullScreenVideoAdListener != null) {
                        neoShowFullScreenVideoAdListener.onFullScreenVideoClose();
                    }
                }

                // Video start and end are passed only to the neo listener and send no tracking
                // event.
                @Override
                public void onInterstitialAdVideoStart(com.anythink.core.b.a_2 adInfo) {
                    //广告素材视频开始播放。
                    if (neoShowFullScreenVideoAdListener != null) {
                        neoShowFullScreenVideoAdListener.onFullScreenVideoVideoStart();
                    }


                }

                @Override
                public void onInterstitialAdVideoEnd(com.anythink.core.b.a_2 adInfo) {
                    //广告素材视频播放完毕。
                    if (neoShowFullScreenVideoAdListener != null) {
                        neoShowFullScreenVideoAdListener.onFullScreenVideoVideoComplete();
                    }


                }

                // A playback error reaches both show listeners with the same error.b() value and
                // sends no tracking event.
                @Override
                public void onInterstitialAdVideoError(l error) {
                    //广告素材视频播放失败
                    if (adFullScreenVideoShowListener != null) {
                        adFullScreenVideoShowListener.onAdShowFailure(error.b());
                    }
                    if (neoShowFullScreenVideoAdListener != null) {
                        neoShowFullScreenVideoAdListener.onFullScreenVideoVideoError(error.b());
                    }
                }
            });

            ///开始加载广告
            fullScreenVideoAd.a();

        } else {
            // On this path no field is written, so previously stored listeners and the current
            // fullScreenVideoAd stay as they were.
            String errorMsg = "topon SDK 未初始化！";
            Logger.error("melteFenSdk", errorMsg);
            if (adFullScreenVideoLoadListener != null) {
                adFullScreenVideoLoadListener.onFailure(errorMsg);
            }
        }


    }

    /**
     * Load callbacks report against rewardVideoMelteFenSlot, while playback callbacks use
     * showRewardVideoMelteFenSlot, which stays null until showRewardVideoAd has stored it.
     */
    @Override
    public synchronized void loadRewardVideoAd(Activity activity, MelteFenSlot melteFenSlot, AdVideoLoadListener adRewardVideoLoadListener) {
        // Works like the full-screen load, except that success calls onAdLoadCached instead of
        // onAdLoadSuccess, and a load failure is also passed to the show-side neo listener.
        if (AdConfig.initialized) {
            String sourceId = melteFenSlot.getCoreId();
            Logger.info("melteFenSdk", "TopOn RewardVideo广告SourceId:" + sourceId);
            rewardVideoActivity = activity;
            rewardVideoMelteFenSlot = melteFenSlot;
            this.adRewardVideoLoadListener = adRewardVideoLoadListener;

            //上报详情
            if (CoreConfig.trackingMode == 1) {
                new AdEventTracker(melteFenSlot, 0).report();
            }
            // A new ad object on every call; showRewardVideoAd and isRewardVideoReady consult only
            // the newest one.
            mRewardVideoAd = new com.anythink.c.b.a_2(activity, sourceId);
            //设置监听
            mRewardVideoAd.a(new com.anythink.c.b.b_2() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    Logger.info("melteFenSdk", "topon RewardVideo广告加载完成");

                    //上报详情
                    if (CoreConfig.trackingMode == 1) {
                        new AdEventTracker(rewardVideoMelteFenSlot, 1).report();
                    }
                    if (TopOn.this.adRewardVideoLoadListener != null) {
                        TopOn.this.adRewardVideoLoadListener.onAdLoadCached();
                    }

                }

                // A load failure reaches two listeners: the load listener gets a fixed prefix plus
                // error.b(), and neoShowRewardVideoAdListener gets onVideoError. That neo listener
                // still holds whatever an earlier showRewardVideoAd call stored.
                @Override
                public void onRewardedVideoAdFailed(l error) {
                    //上报详情
                    if (CoreConfig.trackingMode == 1) {
                        new AdEventTracker(rewardVideoMelteFenSlot, 2).report();
                    }

                    if (TopOn.this.adRewardVideoLoadListener != null) {
                        TopOn.this.adRewardVideoLoadListener.onFailure("广告加载失败：errorCode" + error.b());
                    }
                    if (neoShowRewardVideoAdListener != null) {
                        neoShowRewardVideoAdListener.onVideoError("视频播放异常:" + error.b());
                    }

                }

                // Event 3 is reported in every case, but the show listeners are told only once
                // showRewardVideoActivity is non-null, which happens after showRewardVideoAd has
                // stored an activity.
                @Override
                public void onRewardedVideoAdPlayStart(com.anythink.core.b.a_2 adInfo) {
                    Logger.info("melteFenSdk", "topon RewardVideo广告播放");

                    //上报详情
                    new AdEventTracker(showRewardVideoMelteFenSlot, 3).report();
                    if (showRewardVideoActivity != null) {
                        if (adRewardVideoShowListener != null) {
                            adRewardVideoShowListener.onAdShowSuccess();
                        }
                        if (neoShowRewardVideoAdListener != null) {
                            neoShowRewardVideoAdListener.onRewardVideoShow();
                        }
                    }

                }

                // Event 8 is tied to this play-end callback and is sent only with tracking mode 1;
                // only the neo listener hears onVideoComplete.
                @Override
                public void onRewardedVideoAdPlayEnd(com.anythink.core.b.a_2 adInfo) {
                    //上报详情
                    if (CoreConfig.trackingMode == 1) {
                        new AdEventTracker(showRewardVideoMelteFenSlot, 8).report();
                    }

                    if (neoShowRewardVideoAdListener != null) {
                        neoShowRewardVideoAdListener.onVideoComplete();
                    }
                }

                // Both error.a() and error.b() are logged. The plain show listener receives a
                // fixed text, while the neo listener receives error.b() after a fixed prefix.
                @Override
                public void onRewardedVideoAdPlayFailed(l error, com.anythink.core.b.a_2 adInfo) {
                    //广告素材播放失败。
                    //广告素材播放失败回调
                    Logger.debug("melteFenSdk", "errorCode:" + error.a() + "desc:" + error.b());

                    //上报详情
                    if (CoreConfig.trackingMode == 1) {
                        new AdEventTracker(showRewardVideoMelteFenSlot, 9).report();
                    }

                    if (adRewardVideoShowListener != null) {
                        adRewardVideoShowListener.onAdShowFailure("播放异常");
                    }
                    if (neoShowRewardVideoAdListener != null) {
                        neoShowRewardVideoAdListener.onVideoError("视频播放异常:" + error.b());
                    }


                }

                // Close sends event 6 against the show slot, and only the neo listener is told;
                // the plain show listener gets no close call.
                @Override
                public void onRewardedVideoAdClosed(com.anythink.core.b.a_2 adInfo) {
                    //上报详情
                    if (CoreConfig.trackingMode == 1) {
                        new AdEventTracker(showRewardVideoMelteFenSlot, 6).report();
                    }
                    if (neoShowRewardVideoAdListener != null) {
                        neoShowRewardVideoAdListener.onRewardVideoClose();
                    }

                }

                @Override
                public void onRewardedVideoAdPlayClicked(com.anythink.core.b.a_2 adInfo) {
                    //广告素材播放过程中，发生了点击事件。
                    //上报详情
                    new AdEventTracker(showRewardVideoMelteFenSlot, 4).report();

                    if (neoShowRewardVideoAdListener != null) {
                        neoShowRewardVideoAdListener.onRewardVideoClick();
                    }

                }

                // With tracking mode 1, reward event 12 is sent before the neo listener's
                // onReward; no other listener hears of the reward.
                @Override
                public void onReward(com.anythink.core.b.a_2 adInfo) {
                    //用户获得奖励
                    Logger.debug("melteFenSdk", "topon: onReward");

                    //上报详情
                    if (CoreConfig.trackingMode == 1) {
                        new AdEventTracker(showRewardVideoMelteFenSlot, 12).report();
                    }

                    if (neoShowRewardVideoAdListener != null) {
                        neoShowRewardVideoAdListener.onReward();
                    }

                }

            });
            //开始加载广告
            mRewardVideoAd.a();
        } else {
            // Here the listener argument, not the field, gets the failure, and the stored fields
            // keep whatever an earlier call put there.
            String errorMsg = "TopOn SDK 未初始化！";
            Logger.error("melteFenSdk", errorMsg);
            if (adRewardVideoLoadListener != null) {
                adRewardVideoLoadListener.onFailure(errorMsg);
            }
        }

    }

    /**
     * Uses the same ad class and callback interface as the full-screen load but keeps its object
     * in mInterstitialAd, so both kinds can be loaded side by side. Load events are reported
     * against interstitialMelteFenSlot.
     */
    @Override
    public synchronized void loadInterstitialAd(Activity activity, MelteFenSlot melteFenSlot, AdLoadListener interstitialAdLoadListener) {
        if (AdConfig.initialized) {
            String placementId = melteFenSlot.getCoreId();
            Logger.info("melteFenSdk", "topon Interstitial广告 postId:" + placementId);
            interstitialActivity = activity;
            interstitialMelteFenSlot = melteFenSlot;
            this.interstitialAdLoadListener = interstitialAdLoadListener;

            //上报详情 广告请求
            if (CoreConfig.trackingMode == 1) {
                new AdEventTracker(melteFenSlot, 0).report();
            }


            // Replaced on every call; showInterstitialAd plays only the object from the latest
            // load.
            mInterstitialAd = new com.anythink.b.b.a_2(activity, placementId);
            mInterstitialAd.a(new com.anythink.b.b.b_2() {
                @Override
                public void onInterstitialAdLoaded() {
                    Logger.info("melteFenSdk", "topon Interstitial广告加载成功");

                    //上报详情 广告请求
                    if (CoreConfig.trackingMode == 1) {
                        new AdEventTracker(interstitialMelteFenSlot, 1).report();
                    }

                    // Success is forwarded only when the stored activity is non-null. A load
                    // started with a null activity still reports event 1 but tells no listener.
                    if (interstitialActivity != null && TopOn.this.interstitialAdLoadListener != null) {
                        TopOn.this.interstitialAdLoadListener.onAdLoadSuccess();
                    }

                }

                //失败回调
                @Override
                public void onInterstitialAdLoadFail(l error) {
                    String nErrorMsg = "topon Interstitial广告加载失败：" + error.b();
                    Logger.error("melteFenSdk", nErrorMsg);
                    //上报详情
                    if (CoreConfig.trackingMode == 1) {
                        new AdEventTracker(interstitialMelteFenSlot, 2).report();
                    }
                    // The listener receives error.b() alone, without the prefix used in the log.
                    if (TopOn.this.interstitialAdLoadListener != null) {
                        TopOn.this.interstitialAdLoadListener.onFailure(error.b());
                    }

                }

                // Click, show and close are attributed to showInterstitialMelteFenSlot, set by
                // showInterstitialAd, not to the slot given at load.
                @Override
                public void onInterstitialAdClicked(com.anythink.core.b.a_2 adInfo) {

                    //上报详情
                    new AdEventTracker(showInterstitialMelteFenSlot, 4).report();
                    // The neo show listener comes from showInterstitialAd, so a click reaches the
                    // listener of the latest show call.
                    if (neoShowInterstitialAdListener != null) {
                        neoShowInterstitialAdListener.onInterstitialClick();
                    }

                }

                @Override
                public void onInterstitialAdShow(com.anythink.core.b.a_2 adInfo) {
                    //上报详情
                    new AdEventTracker(showInterstitialMelteFenSlot, 3).report();
                    if (interstitialAdShowListener != null) {
                        interstitialAdShowListener.onAdShowSuccess();
                    }

                    if (neoShowInterstitialAdListener != null) {
                        neoShowInterstitialAdListener.onInterstitialShow();
                    }

                }

                // Close is passed to both show listeners: first the plain one through onClose,
                // then the neo one.
                @Override
                public void onInterstitialAdClose(com.anythink.core.b.a_2 adInfo) {

                    //上报详情
                    if (CoreConfig.trackingMode == 1) {
                        new AdEventTracker(showInterstitialMelteFenSlot, 6).report();
                    }

                    if (interstitialAdShowListener != null) {
                        interstitialAdShowListener.onClose();
                    }

                    if (neoShowInterstitialAdListener != null) {
                        neoShowInterstitialAdListener.onInterstitialClose();
                    }

                }

                // Video start and end are ignored for interstitials; only a video error is passed
                // on.
                @Override
                public void onInterstitialAdVideoStart(com.anythink.core.b.a_2 adInfo) {
                }

                @Override
                public void onInterstitialAdVideoEnd(com.anythink.core.b.a_2 adInfo) {
                }

                // A video error goes to onFailure and onAdShowError with the same error.b() value
                // and sends no tracking event.
                @Override
                public void onInterstitialAdVideoError(l error) {

                    if (interstitialAdShowListener != null) {
                        interstitialAdShowListener.onFailure(error.b());
                    }

                    if (neoShowInterstitialAdListener != null) {
                        neoShowInterstitialAdListener.onAdShowError(error.b());
                    }

                }
            });

            //开始加载广告
            mInterstitialAd.a();
        } else {
            // The listener argument gets the failure; no field is changed.
            String errorMsg = "topon SDK 未初始化！";
            Logger.error("melteFenSdk", errorMsg);
            if (interstitialAdLoadListener != null) {
                interstitialAdLoadListener.onFailure(errorMsg);
            }
        }

    }


    /**
     * Reports failure at once through nativeAdLoadListener. It does not check
     * AdConfig.initialized, store any field or send a tracking event, so with a null listener no
     * one is told.
     */
    @Override
    public synchronized void loadNativeAd(Activity activity, MelteFenSlot nativeMelteFenSlot, NeoNativeAdListener neoNativeAdListener, AdShowListener nativeAdLoadListener) {

        Logger.error("melteFenSdk", "topon SDK 无Native广告！");
        if (nativeAdLoadListener != null) {
            nativeAdLoadListener.onFailure("无广告源可加载！");
        }

    }


    /**
     * Loads a template ad into atNatives, which showNativeExpressAd later reads. Both load
     * listeners are kept in fields, and each load callback tells both of them.
     */
    @Override
    public synchronized void loadNativeExpressAd(Activity activity, MelteFenSlot melteFenSlot, NeoNativeExpressAdListener neoNativeExpressAdListener, AdLoadListener adNativeExpressLoadListener) {

        if (AdConfig.initialized) {

            String placementId = melteFenSlot.getCoreId();

            Logger.info("melteFenSdk", "topon SDK 模块渲染广告postId:" + placementId);

            nativeExpressActivity = activity;
            nativeExpressMelteFenSlot = melteFenSlot;
            this.neoNativeExpressAdListener = neoNativeExpressAdListener;
            this.nativeExpressAdLoadListener = adNativeExpressLoadListener;

            //上报详情 广告请求
            if (CoreConfig.trackingMode == 1) {
                new AdEventTracker(melteFenSlot, 0).report();
            }


            // The callback object is given to the constructor, so it is attached before the size
            // map and the final no-argument call below.
            atNatives = new a_2(
                    activity,
                    placementId,
                    new f() {
                        @Override
                        public void onNativeAdLoaded() {
                            //上报详情
                            if (CoreConfig.trackingMode == 1) {
                                new AdEventTracker(nativeExpressMelteFenSlot, 1).report();
                            }
                            Logger.error("melteFenSdk", "topon 模块渲染广告加载成功");


                            // Both stored listeners hear of success: the load listener first, then
                            // the neo listener with a fixed text.
                            if (nativeExpressAdLoadListener != null) {
                                nativeExpressAdLoadListener.onAdLoadSuccess();
                            }

                            if (TopOn.this.neoNativeExpressAdListener != null) {
                                TopOn.this.neoNativeExpressAdListener.onNativeExpressLoaded("加载成功");
                            }

                        }

                        @Override
                        public void onNativeAdLoadFail(l error) {
                            //上报详情
                            if (CoreConfig.trackingMode == 1) {
                                new AdEventTracker(nativeExpressMelteFenSlot, 2).report();
                            }
                            // Both error.b() and error.a() are logged; the load listener gets
                            // error.b() alone, and the neo listener gets it after a fixed prefix.
                            Logger.error("melteFenSdk", "topon 模块渲染广告加载失败 adError:" + error.b() + "  code:" + error.a());

                            if (nativeExpressAdLoadListener != null) {
                                nativeExpressAdLoadListener.onFailure(error.b());
                            }
                            if (TopOn.this.neoNativeExpressAdListener != null) {
                                TopOn.this.neoNativeExpressAdListener.onLoadError("模块渲染广告加载失败 adError:" + error.b());
                            }
                        }
                    });

            // The width getter's value is cast to int, which drops any fraction, so 320.9 becomes
            // 320; the height is used as returned.
            int widthDp = (int)melteFenSlot.getExpressViewWidth();
            int heightDp = melteFenSlot.getExpressViewHeight();

            // The same two numbers go under three width keys and three height keys, so a 320 by
            // 250 slot gives six entries, three holding 320 and three holding 250.
            Map<String, Object> networkLocalMap = new HashMap<>();
            networkLocalMap.put("tt_image_width", widthDp);
            networkLocalMap.put("tt_image_height", heightDp);
            networkLocalMap.put("mintegral_auto_render_native_width", widthDp);
            networkLocalMap.put("mintegral_auto_render_native_height", heightDp);
            networkLocalMap.put("key_width", widthDp);
            networkLocalMap.put("key_height", heightDp);

            // The size map is passed in before the no-argument a() call that follows; the
            // full-screen, reward and interstitial loads also end with a no-argument a() call.
            atNatives.a(networkLocalMap);
            atNatives.a();

        } else {
            // Only the neo listener argument is told; adNativeExpressLoadListener hears nothing on
            // this path.
            String errorMsg = "TopOn SDK 未初始化！";
            Logger.error("melteFenSdk", errorMsg);
            if (neoNativeExpressAdListener != null) {
                neoNativeExpressAdListener.onLoadError(errorMsg);
            }
        }


    }


    /**
     * Stores the slot and both listeners, with the listeners in static AdInterface fields, then
     * builds the splash object on the slot's splash container with callbacks that read those
     * static fields.
     */
    @Override
    public synchronized void loadSplashAd(Activity activity, MelteFenSlot melteFenSlot, NeoSplashAdListener neoSplashAdListener, AdShowListener adSplashAdLoadListener) {

        if (AdConfig.initialized) {

            String placementId = melteFenSlot.getCoreId();
            Logger.info("melteFenSdk", "TopOn SDK Splash广告 postId:" + placementId);

            splashActivity = activity;
            splashMelteFenSlot = melteFenSlot;
            // Assigned through the class name because these two fields are static, so any other
            // code that writes AdInterface.neoSplashAdListener or splashAdShowListener changes the
            // listeners these callbacks use.
            AdInterface.neoSplashAdListener = neoSplashAdListener;
            AdInterface.splashAdShowListener = adSplashAdLoadListener;
            //上报详情 请求数据
            if (CoreConfig.trackingMode == 1) {
                new AdEventTracker(melteFenSlot, 0).report();
            }


            // A null container ends the load after the request event (0) has already been
            // reported, so that request gets no success or failure tracking event.
            splashViewGroup = melteFenSlot.getSplashView();
            // Unlike the uninitialized branch, this one also tells neoSplashAdListener, and
            // splashAd keeps whatever object it held before.
            if (splashViewGroup == null) {
                if (adSplashAdLoadListener != null) {
                    adSplashAdLoadListener.onFailure("开屏容器为空！");
                }
                neoSplashAdListener.onSplashError("开屏容器为空！");
                return;
            }


            //配置广告所需参数
            splashAd = new com.anythink.d.b.a_2(activity, splashViewGroup, placementId, new com.anythink.d.b.b_2() {
                // Only the neo listener hears of the load; splashAdShowListener is first called on
                // show, failure or dismiss.
                @Override
                public void onAdLoaded() {
                    //上报详情 请求成功
                    if (CoreConfig.trackingMode == 1) {
                        new AdEventTracker(splashMelteFenSlot, 1).report();
                    }
                    Logger.info("melteFenSdk", "TopOn Splash广告加载成功");


                    AdInterface.neoSplashAdListener.onSplashLoaded();
                }

                // The plain listener gets error.b() alone, and the neo listener gets it after a
                // fixed prefix.
                @Override
                public void onNoAdError(l error) {
                    Logger.error("melteFenSdk", "TopOn Splash广告 加载失败:" + error.b());

                    //上报详情 请求失败
                    if (CoreConfig.trackingMode == 1) {
                        new AdEventTracker(splashMelteFenSlot, 2).report();
                    }


                    if (splashAdShowListener != null) {
                        splashAdShowListener.onFailure(error.b());
                    }
                    if (AdInterface.neoSplashAdListener != null) {
                        AdInterface.neoSplashAdListener.onSplashError("Splash广告 加载失败:" + error.b());
                    }
                }

                // Event 3 is reported before both listeners are told of the show.
                @Override
                public void onAdShow(com.anythink.core.b.a_2 adInfo) {
                    //上报详情 广告展示
                    new AdEventTracker(splashMelteFenSlot, 3).report();

                    if (splashAdShowListener != null) {
                        splashAdShowListener.onAdShowSuccess();
                    }

                    if (AdInterface.neoSplashAdListener != null) {
                        AdInterface.neoSplashAdListener.onSplashShow();
                    }


                }

                // Event 4 is sent whatever the tracking mode; only the neo listener hears of the
                // click.
                @Override
                public void onAdClick(com.anythink.core.b.a_2 adInfo) {
                    //上报详情 广告点击

                    new AdEventTracker(splashMelteFenSlot, 4).report();

                    if (AdInterface.neoSplashAdListener != null) {
                        AdInterface.neoSplashAdListener.onSplashClick();
                    }

                }

                // Clean-up runs in this order: tracking, the no-argument a() on splashAd, both
                // listeners, dropping the container reference, and last destory() on the slot, so
                // listeners run before the slot's destory().
                @Override
                public void onAdDismiss(com.anythink.core.b.a_2 adInfo) {
                    //上报详情 广告关闭
                    if (CoreConfig.trackingMode == 1) {
                        new AdEventTracker(splashMelteFenSlot, 6).report();
                    }

                    if (splashAd != null) {
                        splashAd.a();
                    }

                    if (splashAdShowListener != null) {
                        splashAdShowListener.onClose();
                    }
                    if (AdInterface.neoSplashAdListener != null) {
                        AdInterface.neoSplashAdListener.onSplashClose();
                    }

                    splashViewGroup = null;

                    if (splashMelteFenSlot != null) {
                        splashMelteFenSlot.destory();
                    }
                }

                // Countdown ticks are received and ignored.
                public void onAdTick(long millisUntilFinished) {

                }
            });


        } else {
            // Only adSplashAdLoadListener hears of this failure; neoSplashAdListener is not told.
            String errorMsg = "TopOn SDK 未初始化！";
            Logger.error("melteFenSdk", errorMsg);
            if (adSplashAdLoadListener != null) {
                adSplashAdLoadListener.onFailure(errorMsg);
            }
        }


    }

    /**
     * Stores the activity, slot and both listeners, creates a new banner view, sizes it, attaches
     * the callback and passes a size map in before the final no-argument a() call.
     */
    @Override
    public synchronized void loadBannerAd(Activity activity, MelteFenSlot melteFenSlot, NeoBannerAdListener neoBannerAdListener, AdShowListener bannerAdLoadListener) {
        if (AdConfig.initialized) {

            this.bannerActivity = activity;
            this.bannerMelteFenSlot = melteFenSlot;
            this.neoBannerAdListener = neoBannerAdListener;
            this.bannerAdShowListener = bannerAdLoadListener;


            String placementId = melteFenSlot.getCoreId();
            //上报详情 请求数据

            if (CoreConfig.trackingMode == 1) {
                new AdEventTracker(bannerMelteFenSlot, 0).report();
            }

            Logger.info("melteFenSdk", "topon Banner广告 postId:" + placementId);
            // A new view on every call; the close callback removes whichever view mBannerView
            // holds when it fires.
            mBannerView = new com.anythink.a.b.b_2(bannerActivity);
            int bannerViewWidth = melteFenSlot.getBannerViewWidth();
            int bannerViewHeight = melteFenSlot.getBannerViewHeight();

            // Layout params are set only when both sizes are positive, which also skips
            // MATCH_PARENT (-1) and WRAP_CONTENT (-2). For example, 320 by 50 gives a centered 320
            // by 50 FrameLayout box, while 320 by 0 leaves the view's params untouched.
            if (bannerViewWidth > 0 && bannerViewHeight > 0) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bannerViewWidth, bannerViewHeight);
                layoutParams.gravity = Gravity.CENTER;
                mBannerView.setLayoutParams(layoutParams);
            }

            mBannerView.setUnitId(placementId);
            mBannerView.setBannerAdListener(new com.anythink.a.b.a_2() {
                @Override
                public void onBannerLoaded() {

                    //上报详情 请求成功
                    if (CoreConfig.trackingMode == 1) {
                        new AdEventTracker(bannerMelteFenSlot, 1).report();
                    }
                    Logger.info("melteFenSdk", "topon Banner广告加载成功");
                    // The loaded view itself is passed to onBannerLoaded, and only when the stored
                    // activity is non-null; bannerAdShowListener is not called on load.
                    if (bannerActivity != null && TopOn.this.neoBannerAdListener != null) {
                        TopOn.this.neoBannerAdListener.onBannerLoaded(mBannerView);
                    }


                }

                @Override
                public void onBannerFailed(l error) {
                    //上报详情 请求失败
                    if (CoreConfig.trackingMode == 1) {
                        new AdEventTracker(bannerMelteFenSlot, 2).report();
                    }

                    // The log line omits error.b(), while both listeners receive it.
                    Logger.error("melteFenSdk", "topon Banner广告加载失败");

                    if (bannerAdShowListener != null) {
                        bannerAdShowListener.onFailure(error.b());
                    }
                    if (TopOn.this.neoBannerAdListener != null) {
                        TopOn.this.neoBannerAdListener.onBannerError("topon Banner广告加载失败" + error.b());
                    }

                }

                @Override
                public void onBannerClicked(com.anythink.core.b.a_2 adInfo) {

                    //上报详情 广告点击
                    new AdEventTracker(bannerMelteFenSlot, 4).report();
                    if (TopOn.this.neoBannerAdListener != null) {
                        TopOn.this.neoBannerAdListener.onBannerClick();
                    }


                }

                // Event 3 is sent whatever the tracking mode, but both listeners are told only
                // when bannerActivity is non-null.
                @Override
                public void onBannerShow(com.anythink.core.b.a_2 adInfo) {

                    //上报详情 广告展示
                    new AdEventTracker(bannerMelteFenSlot, 3).report();

                    if (bannerActivity != null) {
                        if (TopOn.this.neoBannerAdListener != null) {
                            TopOn.this.neoBannerAdListener.onBannerShow();
                        }
                        if (bannerAdShowListener != null) {
                            bannerAdShowListener.onAdShowSuccess();
                        }
                    }


                }

                // The view is detached from its parent before tracking and the listener run. Only
                // the neo listener hears of the close, with a fixed reason text.
                @Override
                public void onBannerClose(com.anythink.core.b.a_2 adInfo) {

                    if (mBannerView != null && mBannerView.getParent() != null) {
                        ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                    }

                    //上报详情 广告关闭
                    if (CoreConfig.trackingMode == 1) {
                        new AdEventTracker(bannerMelteFenSlot, 6).report();
                    }

                    if (TopOn.this.neoBannerAdListener != null) {
                        TopOn.this.neoBannerAdListener.onBannerClose("用户关闭");
                    }

                }

                // A successful auto-refresh is ignored.
                @Override
                public void onBannerAutoRefreshed(com.anythink.core.b.a_2 adInfo) {
                }

                // A failed refresh reaches the same two listeners as a failed load, but sends no
                // tracking event.
                @Override
                public void onBannerAutoRefreshFail(l error) {
                    if (bannerAdShowListener != null) {
                        bannerAdShowListener.onFailure(error.b());
                    }
                    if (TopOn.this.neoBannerAdListener != null) {
                        TopOn.this.neoBannerAdListener.onBannerError("topon Banner刷新失败：" + error.b());
                    }

                }
            });
            // Unlike the layout params, the size map gets no positive check, so zero or negative
            // sizes go in as they are.
            Map<String, Object> networkLocalMap = new HashMap<>();
            networkLocalMap.put("key_width", bannerViewWidth);
            networkLocalMap.put("key_height", bannerViewHeight);
            mBannerView.setLocalExtra(networkLocalMap);
            mBannerView.a();
        } else {
            // The listener argument gets the failure; no field is written.
            String errorMsg = "topon SDK 未初始化！";
            Logger.error("melteFenSdk", errorMsg);
            if (bannerAdLoadListener != null) {
                bannerAdLoadListener.onFailure(errorMsg);
            }
        }

    }



    /**
     * Show listeners are stored before the ad is shown because the callbacks set up at load read
     * them from these fields. A failure on this path goes to the listeners passed in here.
     */
    @Override
    public synchronized void showFullScreenVideoAd(Activity activity, MelteFenSlot melteFenSlot, NeoShowFullScreenVideoAdListener neoShowFullScreenVideoAdListener, AdVideoShowListener adVideoShowListener) {
        if (AdConfig.initialized) {

            this.showFullScreenVideoActivity = activity;
            this.showFullScreenMelteFenSlot = melteFenSlot;
            this.neoShowFullScreenVideoAdListener = neoShowFullScreenVideoAdListener;
            this.adFullScreenVideoShowListener = adVideoShowListener;

            // The ad is shown only when a loaded object exists and its b() returns true, the same
            // test isFullScreenVideoReady makes; otherwise both listeners get the same fixed text.
            if (fullScreenVideoAd != null && fullScreenVideoAd.b()) {
                fullScreenVideoAd.a(showFullScreenVideoActivity);
            } else {
                Logger.error("melteFenSdk", "全屏视频广告展示失败");
                if (adVideoShowListener != null) {
                    adVideoShowListener.onAdShowFailure("全屏视频广告");
                }
                if (neoShowFullScreenVideoAdListener != null) {
                    neoShowFullScreenVideoAdListener.onFullScreenVideoVideoError("全屏视频广告");
                }
            }

        } else {
            // On this path the show fields were not written, so callbacks keep the listeners from
            // any earlier show call.
            String errorMsg = "topon SDK未初始化";
            Logger.error("melteFenSdk", errorMsg);

            if (adVideoShowListener != null) {
                adVideoShowListener.onAdShowFailure("SDK未初始化");
            }
            if (neoShowFullScreenVideoAdListener != null) {
                neoShowFullScreenVideoAdListener.onFullScreenVideoVideoError("SDK未初始化");
            }
        }
    }





    /**
     * Stores the show-side fields first so the playback callbacks from loadRewardVideoAd pick them
     * up, then plays the latest loaded object only if its b() returns true.
     */
    @Override
    public synchronized void showRewardVideoAd(Activity activity, MelteFenSlot melteFenSlot, NeoShowRewardVideoAdListener neoShowRewardVideoAdListener, AdVideoShowListener adVideoShowListener) {
        if (AdConfig.initialized) {
            showRewardVideoActivity = activity;
            showRewardVideoMelteFenSlot = melteFenSlot;
            this.neoShowRewardVideoAdListener = neoShowRewardVideoAdListener;
            this.adRewardVideoShowListener = adVideoShowListener;

            //再次确认该广告是否加载完成
            if (mRewardVideoAd != null && mRewardVideoAd.b()) {
                mRewardVideoAd.a(showRewardVideoActivity);
            } else {
                // This failure goes only to the plain show listener; the neo listener is not told.
                adRewardVideoShowListener.onAdShowFailure("广告未准备完成");
            }

        } else {
            // Only the listener argument hears of this; no field is written.
            adVideoShowListener.onAdShowFailure("SDK未初始化完成");
        }

    }

    /**
     * Mirrors the test that showFullScreenVideoAd makes; false when no load has created an object
     * yet.
     */
    @Override
    public boolean isFullScreenVideoReady() {
        if (fullScreenVideoAd != null) {
            return fullScreenVideoAd.b();
        }
        return false;
    }

    /**
     * Returns false without consulting mInterstitialAd; showInterstitialAd makes its own b() check
     * instead.
     */
    @Override
    public boolean isInterstitialReady() {
        return false;

    }


    /**
     * The same b() test that showRewardVideoAd makes before playing; false until loadRewardVideoAd
     * has created an object.
     */
    @Override
    public boolean isRewardVideoReady() {
        if (mRewardVideoAd != null) {
            return mRewardVideoAd.b();
        }
        return false;
    }


    @Override
    public synchronized void showInterstitialAd(Activity activity, MelteFenSlot melteFenSlot, NeoShowInterstitialAdListener neoShowInterstitialAdListener, AdShowListener adShowListener) {
        // The show fields are stored before the check, so the interstitial callbacks from the last
        // load report against this slot and these listeners.
        if (AdConfig.initialized) {

            showInterstitialActivity = activity;
            showInterstitialMelteFenSlot = melteFenSlot;
            this.neoShowInterstitialAdListener = neoShowInterstitialAdListener;
            this.interstitialAdShowListener = adShowListener;


            // On failure only adShowListener is told; neoShowInterstitialAdListener gets no error
            // call on this path.
            if (mInterstitialAd != null && mInterstitialAd.b()) {
                mInterstitialAd.a(showInterstitialActivity);
            } else {
                Logger.error("melteFenSdk", "GDT SDK Interstitial广告展示失败");
                if (adShowListener != null) {
                    adShowListener.onFailure("插屏广告展示失败");
                }
            }

        } else {
            String errorMsg = "topon SDK未初始化";
            Logger.error("melteFenSdk", errorMsg);

            if (adShowListener != null) {
                adShowListener.onFailure("SDK未初始化");
            }
        }
    }

    /**
     * Takes the ad object held by atNatives, attaches close, impression and click callbacks to it,
     * then places a new ad view in the slot's native container.
     */
    @Override
    public synchronized void showNativeExpressAd(Activity activity, MelteFenSlot melteFenSlot, NeoShowNativeExpressListener neoShowNativeExpressListener, AdShowListener adShowListener) {

        //再次确认该广告是否加载完成
        if (atNatives == null) {
            // Returns without calling any listener when no template load has created atNatives.
            return;
        }

        // Fields are stored only after the null check above, so an early return leaves the
        // previous values in place.
        showNativeExpressActivity = activity;
        showNativeExpressSlot = melteFenSlot;
        this.neoShowNativeExpressListener = neoShowNativeExpressListener;
        this.nativeExpressAdShowListener = adShowListener;


        // A null result falls through to the last else branch, which sends a failure to both
        // listeners.
        h nativeAd = atNatives.b();

        if (nativeAd != null) {


            // A new view on every call; it is added to the slot's container further down.
            ATNativeAdView nativeAdView = new ATNativeAdView(activity);
            // Close tracking uses the captured melteFenSlot argument instead of a field, so it
            // stays tied to this call, but it clears the nativeView field, which a later call may
            // have replaced.
            nativeAd.a(new c_2() {
                //关闭按钮点击回调
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, com.anythink.core.b.a_2 adInfo) {

                    //上报详情 广告关闭
                    if (CoreConfig.trackingMode == 1) {
                        new AdEventTracker(melteFenSlot, 6).report();
                    }

                    if (nativeView != null) {
                        nativeView.removeAllViews();
                    }

                    if (nativeExpressAdShowListener != null) {
                        nativeExpressAdShowListener.onClose();
                    }

                    if (neoShowNativeExpressListener != null) {
                        neoShowNativeExpressListener.onNativeExpressClose();
                    }

                }
            });

            // Impression and click events are also reported against the captured argument and are
            // sent whatever CoreConfig.trackingMode holds.
            nativeAd.a(new com.anythink.nativead.api.d() {
                @Override
                public void onAdImpressed(ATNativeAdView view, com.anythink.core.b.a_2 adInfo) {

                    //上报详情 广告展示
                    new AdEventTracker(melteFenSlot, 3).report();

                    if (nativeExpressAdShowListener != null) {
                        nativeExpressAdShowListener.onAdShowSuccess();
                    }

                    if (neoShowNativeExpressListener != null) {

                        neoShowNativeExpressListener.onNativeExpressShow();
                    }


                }

                @Override
                public void onAdClicked(ATNativeAdView view, com.anythink.core.b.a_2 adInfo) {

                    //上报详情 广告点击
                    new AdEventTracker(melteFenSlot, 4).report();
                    if (neoShowNativeExpressListener != null) {
                        neoShowNativeExpressListener.onNativeExpressClick();
                    }

                }


                // Video start, end and progress are received and ignored.
                @Override
                public void onAdVideoStart(ATNativeAdView nativeAdView) {

                }

                @Override
                public void onAdVideoEnd(ATNativeAdView nativeAdView) {

                }

                @Override
                public void onAdVideoProgress(ATNativeAdView nativeAdView, int progress) {

                }


            });


            // The container comes from the slot passed to this call, not from the slot used at
            // load.
            nativeView = melteFenSlot.getNativeView();


            if (nativeView != null) {
                // Old content is cleared so only the new ad view sits in the container. The two
                // a() calls then follow in this order: first with the slot's render value, then
                // with two nulls.
                nativeView.removeAllViews();

                nativeView.addView(nativeAdView);
                nativeAd.a(nativeAdView, melteFenSlot.getNativeRender());


                nativeAd.a(nativeAdView, null, null);
            } else {

                // The callbacks were already attached above, but the view is never added to a
                // container; the plain listener gets a generic text and the neo listener gets a
                // container-specific one.
                if (nativeExpressAdShowListener != null) {
                    nativeExpressAdShowListener.onFailure("模板广告加载异常");
                }
                if (neoShowNativeExpressListener != null) {

                    neoShowNativeExpressListener.onShowError("nativeView 容器不能为空");
                }

            }


        } else {
            // Both listeners get the same fixed text when atNatives supplied no ad object.
            if (nativeExpressAdShowListener != null) {
                nativeExpressAdShowListener.onFailure("模板广告加载异常");
            }
            if (neoShowNativeExpressListener != null) {

                neoShowNativeExpressListener.onShowError("模板广告加载异常");
            }
        }


    }
}
