/*
 * Connects the same SDK's splash ad to the host adapter contract. loadCustomNetworkAd validates
 * serverExtra the same way as the reward adapter, initializes AdManager, and on activation calls
 * loadSplashAd on the UI thread. loadSplashAd has AdManager.showSplashAd render into the inherited
 * mContainer, so loading and displaying are one request. Load success and errors reach
 * mLoadListener, while show, click and close events reach mImpressionListener.
 */
package com.meltefen.neomobiAdapter;

import sdk.internal.util.Logger;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.b.m;
import com.anythink.d.c.a.a_2;
import com.fentalix.mobiadsdk.config.AppConfig;
import com.fentalix.mobiadsdk.config.AdType;
import com.fentalix.mobiadsdk.bean.AdViewHolder;
import com.fentalix.mobiadsdk.listener.MobiSplashAdListener;
import com.fentalix.mobiadsdk.model.AdManager;
import com.fentalix.mobiadsdk.model.SplashAdView;
import com.fentalix.mobiadsdk.request.ActivationListener;

import java.util.Map;

public class neomobiSplashAdapter extends a_2 {

	/**
	 * Holds the view delivered by onSplashLoaded; destory clears it.
	 */
	SplashAdView splashView;
	ViewGroup splashViewContainer;
	/**
	 * All start empty, so an absent key fails the isEmpty checks. Values persist between loads
	 * when a later serverExtra omits a key.
	 */
	String unitId = "",appid = "",appkey = "";
	int orientation = AdType.splash;
	Activity activity;

	@Override
	public void destory() {
		splashView=null;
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

	@Override
	public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtra,
			Map<String, Object> localExtra) {
		
		// Casting a null context yields null and falls into the check below; a non-Activity
		// context throws here instead.
		activity=(Activity) context;
		if(context == null || serverExtra == null){
			if(mLoadListener != null){
				mLoadListener.a("", "neomobi parameter is empty.");
			}
			return;			
		}
			
		if(serverExtra.containsKey("unitId")){
			unitId = (String) serverExtra.get("unitId");
		}
		if(TextUtils.isEmpty(unitId)){
			if(mLoadListener != null){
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
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
			if (mLoadListener != null) {
				mLoadListener.a("", "neomobi appid or appkey is empty.");
			}
			return;
		}
		if (serverExtra.containsKey("orientation")) {
			// Only the String "1" selects AdType.splash; any other value selects
			// AdType.interstitial.
			orientation = "1".equals(serverExtra.get("orientation")) ? AdType.splash : AdType.interstitial;
		}

		// Nothing is requested until onActivate fires; onFailure reports only the message to
		// mLoadListener.
		AdManager.initialize(activity, appid,appkey,orientation, new ActivationListener() {
			@Override
			public void onActivate() {
				// 激活成功回调
				if (activity!=null)
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadSplashAd();
						}
					});
			}

			@Override
			public void onFailure(int errorCode, String message) {
				// 激活失败回调
				Logger.log("mobisdklog","neomobi初始化失败:"+message);
				if (mLoadListener != null) {
					mLoadListener.a("","neomobi初始化失败："+message);
				}
			}
		});
	}

	public void loadSplashAd(){
		// mContainer is read when activation completes, not when the load was called, and unitId
		// is passed as the action URL.
		AdViewHolder adViewHolder = new AdViewHolder.Builder()
				.setContainer(mContainer)
				.setActionUrl(unitId)
				.build();
		// This single call both loads and displays the splash; the class has no separate show
		// step.
		AdManager.showSplashAd(activity, adViewHolder, new MobiSplashAdListener() {
			@Override
			public void onSplashClick() {
				Logger.log("neomobiAdapterTag","neomobi 开屏广告点击");
				if (mImpressionListener != null) {
					mImpressionListener.b();
				}
			}

			@Override
			public void onSplashClose() {
				Logger.log("neomobiAdapterTag","neomobi 开屏广告关闭");
				if (mImpressionListener != null) {
					mImpressionListener.c();
				}
			}

			@Override
			public void onSplashError(String message) {
				Logger.log("neomobiAdapterTag","neomobi 开屏广告加载失败:"+message);
				// Errors here are treated as load failures and never reach mImpressionListener.
				if (mLoadListener != null) {
					mLoadListener.a("", message);
				}
			}

			@Override
			public void onSplashLoaded(SplashAdView view) {
				Logger.log("neomobiAdapterTag","neomobi 开屏广告加载成功");
				// The view is stored first, then mLoadListener.a() and a(new m[0]) are called in
				// that order.
				splashView = view;
				if (mLoadListener != null) {
					mLoadListener.a();
					mLoadListener.a(new m[0]);
				}
			}

			@Override
			public void onSplashShow() {
				Logger.log("neomobiAdapterTag","neomobi 开屏广告显示");
				if (mImpressionListener != null) {
					mImpressionListener.a();
				}
			}
		});
	}

}
