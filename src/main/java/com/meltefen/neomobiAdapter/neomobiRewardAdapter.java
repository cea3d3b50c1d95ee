/*
 * Connects an external ad SDK's rewarded video to the host adapter contract. loadCustomNetworkAd
 * reads unitId, appid, appkey and orientation from serverExtra and initializes AdManager. Only
 * once activation succeeds does it request the video through loadRewardAd. Load outcomes go to
 * mLoadListener, and playback events after show go to mImpressionListener. Readiness comes from
 * AdManager's static state rather than from this instance.
 */
package com.meltefen.neomobiAdapter;

import sdk.internal.util.Logger;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.c.c.a.a_2;
import com.anythink.core.b.m;
import com.fentalix.mobiadsdk.config.AdType;
import com.fentalix.mobiadsdk.config.AppConfig;
import com.fentalix.mobiadsdk.bean.AdViewHolder;
import com.fentalix.mobiadsdk.listener.MobiLoadRewardVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowRewardVideoAdListener;
import com.fentalix.mobiadsdk.model.AdManager;
import com.fentalix.mobiadsdk.request.ActivationListener;

import java.util.Map;

public class neomobiRewardAdapter extends a_2 {

	/**
	 * unitId starts null and appid/appkey start empty, so a missing key fails the isEmpty checks.
	 * Values persist across loads, so a later serverExtra without a key keeps the earlier value.
	 */
	String unitId,appid="",appkey="";
	/**
	 * Default used when serverExtra carries no orientation entry.
	 */
	int orientation = AdType.splash;
	/**
	 * Set from the load context, then replaced by the activity passed to show.
	 */
	Activity activity;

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

	@Override
	public boolean isAdReady() {
		// Queries AdManager statically, so the answer reflects whatever reward ad the SDK holds,
		// not anything stored in this adapter.
		return AdManager.isAdAvailable();
	}

	@Override
	public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtra,
			Map<String, Object> localExtra) {
		Logger.log("neomobiAdapterTag", "loadCustomNetworkAd");
		// The context must be an Activity: the cast runs before the null check, and the activity
		// is needed for initialization and the UI-thread hop.
		activity = (Activity) context;

		// Each early exit passes an empty first argument and a message to mLoadListener.a and
		// returns before AdManager is touched.
		if (activity==null ||serverExtra == null) {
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
		// Both credentials are required; for example, appid present but appkey absent leaves
		// appkey "" and stops here.
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
			if (mLoadListener != null) {
				mLoadListener.a("", "neomobi appid or appkey is empty.");
			}
			return;
		}
		if (serverExtra.containsKey("orientation")) {
			// Only the String "1" selects AdType.splash; "0", any other string or an Integer 1
			// selects AdType.interstitial.
			orientation = "1".equals(serverExtra.get("orientation")) ? AdType.splash : AdType.interstitial;
		}

		// Loading waits on activation: loadRewardAd is reached only from onActivate, while
		// onFailure forwards the message (not the error code) to mLoadListener.
		AdManager.initialize(activity, appid,appkey,orientation, new ActivationListener() {
			@Override
			public void onActivate() {
				// 激活成功回调
				if (activity!=null)
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadRewardAd();
						}
					});
			}

			@Override
			public void onFailure(int errorCode, String message) {
				// 激活失败回调
				Logger.log("neomobiAdapterTag","neomobi初始化失败:"+message);
				if (mLoadListener != null) {
					mLoadListener.a("","neomobi初始化失败："+message);
				}
			}
		});
	}

	public void loadRewardAd(){
		// unitId travels to the SDK as the holder's action URL; no container is set for a reward
		// video.
		AdViewHolder adViewHolder = new AdViewHolder.Builder()
				.setActionUrl(unitId)
				.build();
		AdManager.loadRewardVideoAd(activity, adViewHolder, new MobiLoadRewardVideoAdListener() {
			@Override
			public void onRewardVideoError(String message) {
				Logger.log("neomobiAdapterTag","neomobi 激励视频广告加载失败:"+message);
				if (mLoadListener != null) {
					mLoadListener.a("", message);
				}
			}

			@Override
			public void onRewardVideoLoaded(String url) {
				Logger.log("neomobiAdapterTag","neomobi 激励视频广告加载成功:"+url);
				if (mLoadListener != null) {
					// Success is reported with an empty m array, while errors pass the SDK's
					// message with an empty first argument.
					mLoadListener.a(new m[0]);
				}
			}
		});
	}

	@Override
	public void show(Activity activity) {
		this.activity=activity;
		Logger.log("neomobiAdapterTag","neomobi show()");
		// Each SDK callback is logged and forwarded to a different mImpressionListener method.
		// Playback errors go to mImpressionListener, not mLoadListener.
		AdManager.showRewardVideoAd(activity, new MobiShowRewardVideoAdListener() {
			@Override
			public void onReward() {
				Logger.log("neomobiAdapterTag","neomobi 激励视频获取激励");
				if (mImpressionListener != null) {
					mImpressionListener.e();
				}
			}

			@Override
			public void onRewardVideoClick() {
				Logger.log("neomobiAdapterTag","neomobi 激励视频点击");
				if (mImpressionListener != null) {
					mImpressionListener.d();
				}
			}

			@Override
			public void onRewardVideoClose() {
				Logger.log("neomobiAdapterTag","neomobi 激励视频关闭");
				if (mImpressionListener != null) {
					mImpressionListener.c();
				}
			}

			@Override
			public void onRewardVideoShow() {
				Logger.log("neomobiAdapterTag","neomobi 激励视频显示");
				if (mImpressionListener != null) {
					mImpressionListener.a();
				}
			}

			@Override
			public void onVideoComplete() {
				Logger.log("neomobiAdapter","neomobi 激励视频播放完成");
				if (mImpressionListener != null) {
					mImpressionListener.b();
				}
			}

			@Override
			public void onVideoError(String message) {
				Logger.log("neomobiAdapterTag","neomobi 激励视频播放失败:"+message);
				if (mImpressionListener != null) {
					mImpressionListener.a("",message);
				}
			}
		});
	}
}
