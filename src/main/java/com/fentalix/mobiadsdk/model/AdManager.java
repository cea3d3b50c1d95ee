/*
 * Static entry points for the ad SDK, each handing its arguments to AdController. initialize
 * passes the configuration to AdController.init, and every other method goes through
 * AdController.getInstance(). Native express, interstitial and reward video ads each use a
 * separate load call and show call, and each has its own readiness query. The reward video load
 * first requests the storage permission and only asks the controller for an ad once that
 * permission is granted.
 */
package com.fentalix.mobiadsdk.model;

import android.app.Activity;
import android.content.Context;

import sdk.ads.core.util.permission.Permission;
import sdk.ads.core.util.permission.PermissionCallback;
import sdk.ads.core.util.permission.PermissionHelper;

import com.fentalix.mobiadsdk.bean.AdViewHolder;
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

import java.util.List;

public class AdManager {

    /**
     * 初始化广告引擎配置
     *
     * @param context：上下文
     *
     * @param appId：应用id
     *
     * @param appKey：应用key
     *
     * @param mode：广告类型
     */
    public static void initialize(Context context, String appId, String appKey, int mode, ActivationListener listener) {
        // Passes all five arguments unchanged to AdController.init, the listener included, and
        // returns nothing.
        AdController.init(context, appId, appKey, mode, listener);
    }

    public static void loadNativeExpressAd(AdViewHolder holder, MobiLoadNativeExpressAdListener listener) {
        // Covers only the load step; showNativeExpressAd below is the matching show call and takes
        // the same holder.
        AdController.getInstance().loadNativeExpressAd(holder,listener);
    }


    public static void showNativeExpressAd(Activity activity, AdViewHolder holder, MobiShowNativeExpressAdListener listener) {
        AdController.getInstance().showNativeExpressAd(activity,holder,listener);
    }

    public static void loadInterstitialAd(Activity activity, AdViewHolder holder, MobiLoadInterstitialAdListener listener) {
        // Maps to the controller's requestInterstitialAd; the show call below passes no holder,
        // only the activity and listener.
        AdController.getInstance().requestInterstitialAd(activity, holder, listener);
    }

    public static void showInterstitialAd(Activity activity, MobiShowInterstitialAdListener listener) {
        AdController.getInstance().showInterstitialAd(activity, listener);
    }

    public static void showSplashAd(Activity activity, AdViewHolder holder, MobiSplashAdListener listener) {
        AdController.getInstance().showSplashAd(activity, holder, listener);
    }

    public static void showSuspendAd(Activity activity, AdViewHolder holder, MobiSuspendAdListener listener) {
        AdController.getInstance().showSuspendAd(activity, holder, listener);
    }



    /**
     * 广告是否准备好了
     */
    public static boolean isAdEnabled() {
        // Answers from the controller's interstitial readiness only, not from any other ad kind.
        return AdController.getInstance().isInterstitialReady();
    }



    public static void loadBannerAd(Activity activity, AdViewHolder holder, MobiBannerAdListener listener) {
        // Goes to the controller's showBannerAd; this class has no separate banner show method.
        AdController.getInstance().showBannerAd(activity, holder, listener);
    }

    public static void loadRewardVideoAd(final Activity activity, final AdViewHolder holder, final MobiLoadRewardVideoAdListener listener) {
        // The controller load runs only from onGranted with granted true; every other outcome
        // either opens settings or reports an error.
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGranted(List<String> p, boolean granted) {
                // A false flag here opens the settings page instead of loading, and the listener
                // is not told.
                if (granted) {
                    AdController.getInstance().loadRewardVideoAd(holder, listener);
                } else {
                    //权限获取失败，前往权限设置页面
                    PermissionHelper.openSettings(activity);
                }
            }

            @Override
            public void onDenied(List<String> p, boolean deniedForever) {
                // A permanent denial sends the user to settings without notifying the listener; an
                // ordinary denial reports the error string to the listener instead.
                if (deniedForever) {
                    //如果询问了：不在提示，就直接前往权限设置页面，引导用户开启权限
                    PermissionHelper.openSettings(activity);
                } else {
                    listener.onRewardVideoError("获取权限失败");
                }
            }
        };
        // The request is asynchronous, so this method returns before any ad is requested; the load
        // happens later inside the callback.
        PermissionHelper.with(activity).permission(Permission.STORAGE).request(callback);
    }

    /**
     * 是否准备好了(本地是否存在了广告资源)
     */
    public static boolean isAdAvailable() {
        // Answers from the controller's reward video readiness; the doc comment ties this to a
        // locally cached resource.
        return AdController.getInstance().isRewardVideoAdReady();
    }

    public static void showRewardVideoAd(Activity activity, MobiShowRewardVideoAdListener listener) {

        AdController.getInstance().showRewardVideoAd(activity, listener);
    }
}
