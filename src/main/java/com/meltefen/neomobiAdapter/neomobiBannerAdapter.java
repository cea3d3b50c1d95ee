/*
 * Adapts the network's banner SDK to the mediation framework's banner adapter contract. A load
 * reads the unit id, app id, app key and orientation from server extras and sizes from local
 * extras, initializes AdManager with those credentials, and on activation loads a banner on the UI
 * thread. Each SDK callback is relayed to the load or impression listener. The loaded view is kept
 * in mBannerView, which getBannerView returns, so it is null until onBannerLoaded has run, and the
 * context passed in must be an Activity.
 */
package com.meltefen.neomobiAdapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.core.b.m;
import com.fentalix.mobiadsdk.bean.AdViewHolder;
import com.fentalix.mobiadsdk.config.AdType;
import com.fentalix.mobiadsdk.config.AppConfig;
import com.fentalix.mobiadsdk.listener.MobiBannerAdListener;
import com.fentalix.mobiadsdk.model.AdManager;
import com.fentalix.mobiadsdk.model.BannerAdView;
import com.fentalix.mobiadsdk.request.ActivationListener;
import sdk.internal.util.Logger;

import java.util.Map;

public class neomobiBannerAdapter extends CustomBannerAdapter {
    /**
     * Set only in onBannerLoaded, so it stays null after a failed or pending load.
     */
    BannerAdView mBannerView;
    /**
     * Config fields start empty and are overwritten only when their key is present, so a repeat
     * load on the same instance without a key reuses the earlier value.
     */
    String unitId = "";
    String appid = "";
    String appkey = "";
    Activity activity;
    int unitWidth;
    int unitHeight;
    int orientation = AdType.splash;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        try {
            // The cast sits inside the try, so a non-Activity context throws ClassCastException
            // and is reported by the catch as a parameter error; a null context casts without
            // error and is stopped by the check below.
            activity = (Activity) context;
            if (context == null || serverExtra == null) {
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
            // Both credentials are needed before initialization; either one missing or empty ends
            // the load with a single message.
            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
                if (mLoadListener != null) {
                    mLoadListener.a("", "neomobi appid or appkey is empty.");
                }
                return;
            }

            if (serverExtra.containsKey("orientation")) {
                // Only the String "1" selects AdType.splash; any other value, such as "0" or an
                // Integer 1 that equals does not match against the String, selects
                // AdType.interstitial.
                orientation = "1".equals(serverExtra.get("orientation"))?AdType.splash:AdType.interstitial;
            }

            // A non-numeric value such as "auto" makes parseInt throw, which the catch below
            // reports as a parameter error; an absent key leaves the field unchanged, 0 on a new
            // instance.
            if (localExtra.containsKey("key_width")) {
                unitWidth = Integer.parseInt(localExtra.get("key_width").toString());
            }
            if (localExtra.containsKey("key_height")) {
                unitHeight = Integer.parseInt(localExtra.get("key_height").toString());
            }

        }catch (Exception e){
            e.printStackTrace();
            if (mLoadListener != null) {
                mLoadListener.a("", "neomobi parameter error: " + e);
            }
            return;
        }
        // The banner is requested only from onActivate, so a failed activation ends the load
        // through onFailure without any ad request.
        AdManager.initialize(context, appid, appkey,orientation ,new ActivationListener() {
            @Override
            public void onActivate() {
                if (context != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadBannerAd();
                        }
                    });
                }
            }
            @Override
            public void onFailure(int errorCode, String msg) {
                Logger.log("neomobiAdapterTag", "neomobi初始化失败:" + msg);
                if (mLoadListener != null) {
                    mLoadListener.a("", "neomobi初始化失败：" + msg);
                }
            }
        });
    }

    /**
     * Requests a banner for unitId, passed to the SDK as the holder's action URL, using the
     * Activity stored by loadCustomNetworkAd; it relies on that method having set unitId and
     * activity first.
     */
    public void loadBannerAd() {
        AdViewHolder adViewHolder = new AdViewHolder.Builder()
                .setActionUrl(unitId)
                .build();
        AdManager.loadBannerAd(activity, adViewHolder, new MobiBannerAdListener() {
            @Override
            public void onBannerLoaded(View ad) {
                Logger.log("neomobiAdapterTag", "neomobi Banner广告加载成功");
                // The returned View is cast to BannerAdView so getBannerView can hand this same
                // object back to the framework.
                mBannerView = (BannerAdView) ad;
                if (mLoadListener!=null){
                    // Calls the listener's no-argument a and then a with an empty m array, in that
                    // order; no extra data is passed on.
                    mLoadListener.a();
                    mLoadListener.a(new m[0]);
                }else {
                    Logger.log("neomobiAdapterTag","banner mLoadListener 为空");
                }
            }
            @Override
            public void onBannerShow() {
                Logger.log("neomobiAdapterTag", "neomobi Banner广告显示");
                // Impression events go to mImpressionEventListener and are dropped while it is
                // null.
                if (mImpressionEventListener!=null){
                    mImpressionEventListener.b();
                }
            }

            @Override
            public void onBannerError(String msg) {
                Logger.log("neomobiAdapterTag", "neomobi Banner广告加载失败:" + msg);
                if (mLoadListener!=null){
                    mLoadListener.a("",msg);
                }
            }
            @Override
            public void onBannerClose() {
                Logger.log("neomobiAdapterTag", "neomobi Banner广告关闭");
                if (mImpressionEventListener!=null){
                    mImpressionEventListener.a();
                }
            }
            @Override
            public void onBannerClick() {
                Logger.log("neomobiAdapterTag", "neomobi Banner广告点击");
                if (mImpressionEventListener!=null){
                    mImpressionEventListener.c();
                }
            }

        });
    }

    @Override
    public void destory() {

    }

    @Override
    public String getNetworkName() {
        return "NEOMOBI AD";
    }

    @Override
    public View getBannerView() {
        return mBannerView;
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
