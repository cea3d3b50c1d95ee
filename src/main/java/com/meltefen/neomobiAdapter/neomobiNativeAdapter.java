/*
 * Adapts the network's native express template SDK to the mediation framework's native adapter.
 * After validating credentials and reading unitType and a size from the extras, it initializes
 * AdManager and on activation loads a template ad on the UI thread. A successful load at once
 * triggers showNativeExpressAd, which renders the template at unitWidth by unitHeight. Only when
 * that render reports onNativeExpressShow is a NeomobiNativeAd wrapping the rendered view built
 * and handed to mLoadListener, and that same object then receives click and close notifications,
 * so load, render and event handling share the neomobiNativeAd field in that order.
 */
package com.meltefen.neomobiAdapter;

import sdk.internal.util.Logger;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.fentalix.mobiadsdk.bean.AdViewHolder;
import com.fentalix.mobiadsdk.config.AdType;
import com.fentalix.mobiadsdk.config.AppConfig;
import com.fentalix.mobiadsdk.listener.MobiLoadNativeExpressAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowNativeExpressAdListener;
import com.fentalix.mobiadsdk.model.AdManager;
import com.fentalix.mobiadsdk.model.NativeExpressAdView;
import com.fentalix.mobiadsdk.request.ActivationListener;

import java.util.Map;

public class neomobiNativeAdapter extends CustomNativeAdapter {
    /**
     * Created in onNativeExpressShow and read by the click and close callbacks; null until the
     * first render reaches a non-null mLoadListener.
     */
    NeomobiNativeAd neomobiNativeAd;
    String unitId = "";
    /**
     * Read through toString, so any value type is accepted here.
     */
    String unitType = "";
    String appid = "";
    String appkey = "";
    Activity activity;
    int unitWidth;
    int unitHeight;
    int orientation = AdType.splash;


    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // The cast runs before the try, so a non-Activity context throws here and is not reported
        // through the catch; a null context passes and is stopped by the check below.
        activity = (Activity) context;

        if (context ==null || serverExtra == null) {
            if (mLoadListener != null) {
                mLoadListener.a("", "neomobi parameter is empty.");
            }
            return;
        }
        // From here on, a ClassCastException from a non-String credential, a NumberFormatException
        // from a size, or any other exception is logged and reported as one parameter error.
        try {
            if (serverExtra.containsKey("unitId")) {
                unitId = (String) serverExtra.get("unitId");
            }
            if (TextUtils.isEmpty(unitId)) {
                if (mLoadListener != null) {
                    mLoadListener.a("", "neomobi unitid is empty.");
                }
                return;
            }

            if (serverExtra.containsKey("appid")) {
                appid = (String) serverExtra.get("appid");
            }
            if (serverExtra.containsKey("appkey")) {
                appkey = (String) serverExtra.get("appkey");
            }
            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
                if (mLoadListener != null) {
                    mLoadListener.a("", "neomobi appid or appkey is empty.");
                }
                return;
            }

            if (serverExtra.containsKey("orientation")) {
                orientation = "1".equals(serverExtra.get("orientation")) ? AdType.splash: AdType.interstitial;
            }

            if (serverExtra.containsKey("unitType")) {
                // A key present with a null value makes toString throw NullPointerException, which
                // the catch reports.
                unitType = serverExtra.get("unitType").toString();
            }
            // Sizes stay 0 on a new instance when absent; "320" parses to 320, while "320px"
            // throws and is reported by the catch.
            if (localExtra.containsKey("key_width")) {
                unitWidth = Integer.parseInt(localExtra.get("key_width").toString());
            }
            if (localExtra.containsKey("key_height")) {
                unitHeight = Integer.parseInt(localExtra.get("key_height").toString());
            }

        }catch (Exception e){
            Logger.log("neomobiAdapterTag","neomobi:" + e.getMessage());
            if (mLoadListener != null) {
                mLoadListener.a("", "neomobi parameter error: " + e);
            }
            return;
        }
        AdManager.initialize(context, appid, appkey,orientation ,new ActivationListener() {
            @Override
            public void onActivate() {
                if (context != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadNativeExpressAd();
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


    /**
     * Unlike the banner and interstitial loads, this takes no Activity, only a holder carrying
     * unitId as its action URL and a listener.
     */
    private void loadNativeExpressAd(){
        AdViewHolder adViewHolder = new AdViewHolder.Builder()
                .setActionUrl(unitId)
                .build();
        AdManager.loadNativeExpressAd(adViewHolder, new MobiLoadNativeExpressAdListener() {
            @Override
            public void onNativeExpressLoaded() {
                Logger.log("neomobiAdapterTag","neomobi 原生模板广告加载成功");
                if (mLoadListener != null){
                    // Only the no-argument a is called on load; the ad object reaches the listener
                    // later, once rendering succeeds.
                    mLoadListener.a();
                }
                // Rendering starts at once after loading, and runs even when mLoadListener is
                // null.
                showNativeExpressAd();

            }
            @Override
            public void onNativeExpressError(String msg) {
                Logger.log("neomobiAdapterTag","neomobi 原生模板广告加载失败:" + msg);
                if (mLoadListener != null){
                    mLoadListener.a("", msg);
                }
            }
        });
    }

    /**
     * Renders the loaded template at the size read from local extras, 0 for a side whose key was
     * absent; the container is null, so the rendered view comes back only through
     * onNativeExpressShow.
     */
    private void showNativeExpressAd() {
        AdViewHolder adViewHolder = new AdViewHolder.Builder()
                .setContainer(null)
                .setWidth(unitWidth)
                .setHeight(unitHeight)
                .build();
        AdManager.showNativeExpressAd(activity,adViewHolder, new MobiShowNativeExpressAdListener() {
            @Override
            public void onNativeExpressShow(NativeExpressAdView ad) {
                Logger.log("mobisdklog", "neomobi 原生模板广告显示");
                if (mLoadListener != null) {
                    // The wrapper is built only while mLoadListener is set; otherwise
                    // neomobiNativeAd keeps its previous value, which may be null.
                    neomobiNativeAd = new NeomobiNativeAd();
                    neomobiNativeAd.setNativeExpress(true);
                    // Marks the ad as express and stores the rendered NativeExpressAdView as the
                    // media view that NeomobiNativeAd.getAdMediaView returns.
                    neomobiNativeAd.setAdMediaView(ad);
                    mLoadListener.a(neomobiNativeAd);
                }

            }
            @Override
            public void onNativeExpressShowError(String msg) {
                Logger.log("mobisdklog", "neomobi 原生模板广告显示异常：" + msg);
                if (mLoadListener != null) {
                    // A render failure goes to the load listener's two-argument a, even though its
                    // no-argument a already ran when loading succeeded.
                    mLoadListener.a("", msg);
                }
            }
            @Override
            public void onNativeExpressClick() {
                Logger.log("mobisdklog", "neomobi 原生模板广告点击");
                if (neomobiNativeAd != null) {
                    // Clicks go through the wrapper's notify method and are dropped while no
                    // wrapper exists.
                    neomobiNativeAd.notifyAdClicked();
                }
            }
            @Override
            public void onNativeExpressClose() {
                Logger.log("mobisdklog", "neomobi 原生模板广告关闭");
                if (neomobiNativeAd != null) {
                    // Closing the template is reported as a dislike click on the wrapper, and is
                    // dropped if no wrapper exists.
                    neomobiNativeAd.notifyAdDislikeClick();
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
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return AppConfig.version;
    }
}
