/*
 * Adapts the network's interstitial SDK to the mediation framework's interstitial contract in two
 * phases. loadCustomNetworkAd validates the unit id, app id and app key from server extras,
 * initializes AdManager, and on activation loads an interstitial on the UI thread of the stored
 * Activity, sending load results to mLoadListener. show is called later with the framework's
 * Activity and relays display, error, click and close events to mImpressListener. Readiness is
 * answered by AdManager, not by state kept here; the class holds only config values and the
 * Activity.
 */
package com.meltefen.neomobiAdapter;

import sdk.internal.util.Logger;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.anythink.core.b.m;
import com.fentalix.mobiadsdk.bean.AdViewHolder;
import com.fentalix.mobiadsdk.config.AdType;
import com.fentalix.mobiadsdk.config.AppConfig;
import com.fentalix.mobiadsdk.listener.MobiLoadInterstitialAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowInterstitialAdListener;
import com.fentalix.mobiadsdk.model.AdManager;
import com.fentalix.mobiadsdk.request.ActivationListener;

import java.util.Map;

public class neomobiInterstitialAdapter extends CustomInterstitialAdapter {
    /**
     * Config fields start empty and are overwritten only when their key is present, so a repeat
     * load on this instance without a key keeps the previous value.
     */
    String unitId = "";
    String appid = "";
    String appkey = "";
    Activity activity;
    int orientation = AdType.splash;
    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // This cast is outside any try, so a non-Activity context throws to the caller instead of
        // reaching mLoadListener; a null context passes the cast and is stopped by the check
        // below.
        activity = (Activity) context;
        if (context ==null || serverExtra == null) {
            if (mLoadListener != null) {
                mLoadListener.a("", "neomobi parameter is empty.");
            }
            return;
        }

        if (serverExtra.containsKey("unitId")) {
            unitId = (String) serverExtra.get("unitId");
        }
        if (TextUtils.isEmpty(unitId)) {
            if (mLoadListener != null) {
                mLoadListener.a("", "neomobi unitId is empty.");
            }
            return;
        }

        if (serverExtra.containsKey("appid")) {
            appid = (String) serverExtra.get("appid");
        }
        if (serverExtra.containsKey("appkey")) {
            appkey = (String) serverExtra.get("appkey");
        }
        // Both credentials must be non-empty before initialization is attempted; one message
        // covers either being absent.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
            if (mLoadListener != null) {
                mLoadListener.a("", "neomobi appid or appkey is empty.");
            }
            return;
        }
        if (serverExtra.containsKey("orientation")) {
            // Only the String "1" gives AdType.splash; "0", a missing key's default, or an Integer
            // 1 all end with AdType.interstitial or the prior value.
            orientation = "1".equals(serverExtra.get("orientation"))?AdType.splash:AdType.interstitial;
        }
        // The log line names this adapter instance, matching the instance logged later in
        // runOnUiThread and on load success.
        Logger.log("neomobiAdapterTag","initSDK" + this);
        AdManager.initialize(context, appid, appkey,orientation ,new ActivationListener() {
            @Override
            public void onActivate() {
                // Uses the stored activity, the same object cast from context, and posts the load
                // to its UI thread.
                if (activity !=null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log("neomobiAdapterTag","runOnUiThread" + neomobiInterstitialAdapter.this);
                            loadInterstitialAd();
                        }
                    });
                }
            }
            @Override
            public void onFailure(int errorCode, String msg) {
                Logger.log("neomobiAdapterTag","neomobi初始化失败:" + msg);
                if (mLoadListener != null) {
                    mLoadListener.a("", "neomobi初始化失败：" + msg);
                }
            }
        });

    }

    @Override
    public void show(final Activity activity) {
        // Only the Activity and a listener are passed, not unitId, so which ad appears is decided
        // inside AdManager.
        AdManager.showInterstitialAd(activity, new MobiShowInterstitialAdListener() {
            @Override
            public void onInterstitialShow() {
                Logger.log("neomobiAdapterTag","neomobi 插屏广告显示");
                if (mImpressListener !=null){
                    mImpressListener.e();
                }
            }

            @Override
            public void onAdShowError(String msg) {
                Logger.log("neomobiAdapterTag","neomobi 插屏广告显示失败："+msg);
                if (mImpressListener !=null){
                    mImpressListener.a("",msg);
                }

            }

            @Override
            public void onInterstitialClick() {
                Logger.log("neomobiAdapterTag","neomobi 插屏广告点击");
                if (mImpressListener !=null){
                    mImpressListener.d();
                }
            }

            @Override
            public void onInterstitialClose() {
                Logger.log("neomobiAdapterTag","neomobi 插屏广告关闭");
                if (mImpressListener !=null){
                    mImpressListener.c();
                }
            }
        });
    }

    /**
     * Requests an interstitial for unitId, passed as the holder's action URL; only onActivate
     * calls it, after unitId and activity are set.
     */
    private void loadInterstitialAd() {
        AdViewHolder adViewHolder = new AdViewHolder.Builder()
                .setActionUrl(unitId)
                .build();
        AdManager.loadInterstitialAd(activity, adViewHolder, new MobiLoadInterstitialAdListener() {
            @Override
            public void onInterstitialLoaded() {
                Logger.log("neomobiAdapterTag","neomobi 插屏广告加载成功" + neomobiInterstitialAdapter.this);
                if (mLoadListener!=null){
                    // Calls the listener's no-argument a, then a with an empty m array, in that
                    // order.
                    mLoadListener.a();
                    mLoadListener.a(new m[0]);

                }else {
                    Logger.log("neomobiAdapterTag","Interstitial mLoadListener 为空");
                }
            }

            @Override
            public void onInterstitialError(String msg) {
                Logger.log("neomobiAdapterTag","neomobi 插屏广告加载失败:" + msg);
                if (mLoadListener != null) {
                    mLoadListener.a("", msg);
                }
            }
        });
    }


    @Override
    public boolean isAdReady() {
        return AdManager.isAdEnabled();
    }

    @Override
    public String getNetworkName() {
        return "NEOMOBI AD";
    }

    @Override
    public void destory() {

    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return AppConfig.version;
    }
}
