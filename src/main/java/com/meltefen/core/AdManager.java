/*
 * Runs a single process-wide ad manager: init stores the app credentials and device identifiers,
 * then activate sends an activation request whose successful reply saves the token and server
 * endpoints, sets the activated flag and sets up each ad network listed in the reply. Each request
 * method checks the initialized and activated flags and, when AdCacheHelper has no configuration
 * for the slot's sense id, first fetches it through requestSense. It then takes the first entry of
 * AdCacheHelper.getSdkList, copies that entry's source fields onto the slot and hands loading to
 * the AdInterface that AdConfig maps to it. Loaded interfaces and their slots are kept in fields
 * so the show methods can play them later, and successful shows raise a per-source count in
 * AdShowDao. Static and instance flags such as activating and the loading booleans turn away
 * overlapping calls, and init must run before any request can succeed.
 */
package com.meltefen.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.meltefen.ad.AdCacheHelper;
import com.meltefen.ad.AdConfig;
import com.meltefen.ad.AdInterface;
import com.meltefen.ad.module.ErrorCode;
import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.listener.ActivateListener;
import com.meltefen.listener.AdLoadListener;
import com.meltefen.listener.AdShowListener;
import com.meltefen.listener.AdVideoLoadListener;
import com.meltefen.listener.AdVideoShowListener;
import com.meltefen.listener.InitializeListener;
import com.meltefen.listener.NeoBannerAdListener;
import com.meltefen.listener.NeoLoadFullScreenVideoAdListener;
import com.meltefen.listener.NeoLoadInterstitialAdListener;
import com.meltefen.listener.NeoLoadRewardVideoAdListener;
import com.meltefen.listener.NeoNativeAdListener;
import com.meltefen.listener.NeoNativeExpressAdListener;
import com.meltefen.listener.NeoShowFullScreenVideoAdListener;
import com.meltefen.listener.NeoShowInterstitialAdListener;
import com.meltefen.listener.NeoShowNativeExpressListener;
import com.meltefen.listener.NeoShowRewardVideoAdListener;
import com.meltefen.listener.NeoSplashAdListener;
import com.meltefen.listener.SenseListener;
import com.meltefen.model.response.ActivateResponse;
import com.meltefen.model.response.NeoSdkList;
import com.meltefen.model.response.ResultResponse;
import com.meltefen.model.response.SenseResponse;
import com.reyun.tracking.sdk.Tracking;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

import app.net.ResponseHolder;
import app.adshow.model.AdShowList;
import sdk.internal.bean.request.RequestParams;
import app.adshow.storage.AdShowDao;
import sdk.internal.net.ActivateRequest;
import sdk.internal.net.SenseRequest;
import sdk.internal.util.DeviceUtils;
import sdk.internal.util.Logger;
import sdk.internal.util.PrefStore;
import sdk.internal.util.RequestInfoBuilder;
import sdk.internal.util.SdkInitializer;

/**
 * Ad Manager, responsible for activation, loading, checking, and caching
 */
public class AdManager {
    /**
     * Application context captured by the constructor, so it comes from the first
     * getInstance(Context) call only; PrefStore, AdShowDao, requestSense and the ad adapters all
     * receive this context.
     */
    public static Context appContext;

    /**
     * Sole instance, created once under initLock; init treats a non-null value as "already
     * initialized" and returns early instead of redoing setup.
     */
    private static AdManager instance;

    /**
     * Guards only instance and initialized inside the two getInstance overloads; every other field
     * is read and written without it.
     */
    private static final Lock initLock = new ReentrantLock();

    /**
     * Becomes true when the instance is built and nothing in this class sets it back to false;
     * every public request method rejects calls while it is false.
     */
    private static boolean initialized;

    /**
     * Kept so that doInit can be called again from request paths when activation is missing or the
     * token has expired.
     */
    private String appSecret;
    /**
     * Receives the outcome of the next activation; each doInit call overwrites it, and the request
     * paths pass null, so a re-activation started by a request reports to nobody.
     */
    private InitializeListener initListener;
    /**
     * Network list from the last activation reply; filled only when that reply has reporting
     * enabled.
     */
    private List<NeoSdkList> sdkList;

    /**
     * Read back by the request paths as the first argument of doInit and by requestSense to build
     * request parameters.
     */
    public String appId;
    public String androidId;
    public String deviceId;
    /**
     * Empty until activation succeeds or getToken loads the persisted value; requestSense refuses
     * to send without it.
     */
    public String token = "";
    /**
     * Stays false until an activation reply enables it; when false, handleActivateResponse skips
     * network setup and the AdShowDao insert.
     */
    public boolean reportEnabled;
    /**
     * Set true by handleActivateResponse and false by the activation failure callback; static, so
     * it outlives the instance fields.
     */
    public static boolean activated = false;
    /**
     * True from the moment activate sends its request until either callback runs; request methods
     * answer with an error instead of starting a second activation while it is set.
     */
    public static boolean activating = false;
    /**
     * Set in fetchRewardVideo once a source is chosen and cleared in every load callback; both
     * loadRewardVideo and showRewardVideoAd refuse to proceed while it is true.
     */
    public static boolean rewardVideoLoading = false;
    public ResponseHolder<ActivateResponse> responseHolder;

    /**
     * Private so that the only way to create the manager is getInstance(Context), which runs it at
     * most once.
     */
    private AdManager(Context context) {
        appContext = context;
        reportEnabled = false;
    }

    /**
     * Get Instance
     *
     * @return instance
     */
    public static AdManager getInstance() {
        // Returns null until init or getInstance(Context) has built the instance; taking the lock
        // makes the value written by the other overload visible here.
        try {
            initLock.lock();
            return instance;
        } finally {
            initLock.unlock();
        }
    }

    /**
     * Instantiate
     *
     * @param context
     * @return
     */
    public static AdManager getInstance(Context context) {
        // The first call builds the instance from the given context; every later call ignores its
        // argument and returns that same instance.
        try {
            initLock.lock();
            if (!initialized) {
                instance = new AdManager(context);
                initialized = true;
            }
            return instance;
        } finally {
            initLock.unlock();
        }
    }


    /**
     * Set before the splash sense lookup and cleared by every terminal splash callback; a second
     * splash request while it is true gets an error.
     */
    boolean splashLoading=false;
    /**
     * Set by loadFullScreenVideo before the sense lookup and cleared when loading ends in any way;
     * showFullScreenVideoAd refuses to play while it is true.
     */
    public boolean fullScreenLoading=false;
    /**
     * True only while an interstitial adapter load is in flight; it is set in loadInterstitial,
     * not when the sense lookup starts.
     */
    public boolean interstitialLoading=false;
    /**
     * Set when an interstitial starts playing and cleared by each show callback;
     * requestInterstitialAd and showInterstitialAd both refuse while it is true.
     */
    public boolean interstitialShowing =false;
    /**
     * initialize SDK
     *
     * @param context
     * @param appId      Your App ID
     * @param appSecret  Your App Secret
     * @param initListener  Callback for initialization
     */
    public static void init(Context context, String appId, String appSecret, InitializeListener initListener) {
        // A second init does not start another activation: it reports success if the first
        // activation already finished, and failure otherwise, including while that activation is
        // still in flight.
        if (AdManager.instance != null) {
            if (initListener != null) {

                Logger.info("", "");
                if (activated) {
                    initListener.onInitializeSuccess();
                } else {
                    initListener.onFailure(-1, "");
                }
            }
            return;
        }
        // Missing context or empty credentials end init here, before any tracking or instance
        // setup, so the manager stays uncreated and a later init can try again.
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
            if (initListener != null) {
                Logger.info("", "");
                initListener.onFailure(-1, "");
            }

            return;
        }
        Logger.info("", appId);
        //Initialize Reyun
        Tracking.initWithKeyAndChannelId((Application) context.getApplicationContext(), DeviceUtils.getChannel(context), "_default_");
        // Initialize the SDK helper
        SdkInitializer.getInstance().init(context, appId);
        // get AdManager
        AdManager.getInstance(context);
        // Initialize AdManager related parameters
        AdManager.instance.androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Credentials are stored on the instance because the request paths later pass these fields
        // to doInit when they need to re-activate.
        AdManager.instance.appId = appId;
        AdManager.instance.appSecret = appSecret;
        // Read only after Tracking has been initialized with the application context a few lines
        // above, which this call depends on.
        AdManager.instance.deviceId = Tracking.getDeviceId();
        Logger.info("", AdManager.instance.deviceId + "");
        // Start initializing
        AdManager.instance.doInit(appId, appSecret, initListener);
    }

    int activationAttempts;

    /**
     * Caps concurrent activations: activationAttempts goes 0 to 1 on the first call and 1 to 2 on
     * a second, and a third call returns because 2 is greater than 1. Both activation callbacks
     * reset it to 0. The listener field is replaced even when the attempt is skipped.
     */
    private void doInit(String appId, String appSecret, InitializeListener initListener) {
        instance.initListener = initListener;
        if (this.activationAttempts > 1) {
            return;
        }
        this.activationAttempts += 1;
        // Determine the delivery ID
        CoreConfig.deviceIdentifier = DeviceUtils.getUniqueId(appContext);
        // Initialize
        activate(appId, appSecret);
    }

    /**
     * Slot and adapter of the last reward video that started loading; showRewardVideoAd plays this
     * pair and isRewardVideoReady asks this adapter.
     */
    MelteFenSlot rewardVideoSlot;
    AdInterface rewardVideoAd;
    /**
     * Stored only when an adapter exists, and cleared on load failure, so showInterstitialAd finds
     * null and refuses.
     */
    MelteFenSlot interstitialSlot;
    AdInterface interstitialAd;
    /**
     * Assigned before the adapter null check in fetchFullScreenVideo, so a missing adapter leaves
     * the slot set and the adapter null.
     */
    MelteFenSlot fullScreenSlot;
    AdInterface fullScreenAd;
    /**
     * Both fields non-null means a native express load was started and not yet shown or failed;
     * requestNativeExpressAd uses that as its in-progress check.
     */
    MelteFenSlot nativeExpressSlot;
    AdInterface  nativeExpressAd;

    /**
     * Its only effect is to drop initListener, so an activation still in flight finishes without
     * calling back into the caller.
     */
    public synchronized void clearActivity(Activity activity) {
        initListener =null;
    }

    /**
     * Get Token
     */
    private String getToken() {
        // Uses the in-memory token when present and otherwise loads the copy persisted by
        // handleActivateResponse, so a restarted process can still send sense requests after an
        // earlier activation.
        if (TextUtils.isEmpty(token)) {
            token = PrefStore.getInstance(appContext).get("token");
        }
        return token;
    }

    /**
     * Request Banner AD
     * @param activity
     * @param adSlot   param
     * @param listener  callback
     */
    public void requestBannerAd(Activity activity, MelteFenSlot adSlot, NeoBannerAdListener listener) {
        // Activity, slot and listener are all required before anything else is checked.
        if (activity == null || adSlot == null || listener == null) {
            listener.onBannerError("");
            return;
        }
        if (!initialized) {
            listener.onBannerError("");
            return;
        }
        // When activated, the banner either loads at once from cached sense data or waits for
        // requestSense; when not activated, the caller is told to fail and must retry later.
        if (activated) {
            // Check whether the sense config is already cached
            String senseId = adSlot.getSenseId();
            // A cached sense configuration skips the network round trip; otherwise requestSense
            // fetches it before loadBanner runs.
            if (AdCacheHelper.hasSense(senseId)) {
                // Sense config cached, load directly
                loadBanner(activity, adSlot, listener);
            } else {
                // Sense config missing, request it from the server first
                instance.requestSense(appContext, senseId, new SenseListener() {
                    @Override
                    public void onGetSenseSuccess(SenseResponse response) {
                        // Only a success code goes on to load; any other code, including token
                        // expiry, ends in this listener's own onFailure below, which reports the
                        // banner error.
                        if (response.getCode() == ResultResponse.SUCCESS_CODE) {
                            Logger.debug("", "");
                            loadBanner(activity, adSlot, listener);

                        } else {
                            int errorCode = 0;
                            String errorMessage = "";
                            // An expired token starts a new activation with no listener, so the
                            // caller sees only the banner error and must request again after
                            // activation completes.
                            if (response.getCode() == ErrorCode.TOKEN_OVERDUE) {
                                doInit(appId, appSecret, null);
                                errorCode = ErrorCode.TOKEN_OVERDUE;
                                errorMessage = "";
                            } else {
                                errorCode = response.getCode();
                            }
                            onFailure(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        Logger.error("", "" + errorMessage);
                        listener.onBannerError("");
                    }
                });
            }

        } else {
            // Without activation the request always fails: either activation is already running,
            // or this call starts it, in both cases with an immediate banner error.
            if (AdManager.activating) {
                listener.onBannerError("");
                return;
            }
            instance.doInit(appId, appSecret, null);
            listener.onBannerError("");
            return;
        }
    }

    /**
     * Takes the first configured source for the sense id, copies its identifiers onto the slot,
     * and lets that network's adapter load and show the banner while an internal listener keeps
     * the counts and cache current.
     */
    private void loadBanner(Activity activity, MelteFenSlot adSlot, NeoBannerAdListener listener) {
        List<AdShowList> sdkList = AdCacheHelper.getSdkList(adSlot.getSenseId());
        // With no configured source the current cache entry is cleared and the caller gets an
        // error without any adapter being touched.
        if (sdkList.size() == 0) {
            AdCacheHelper.clearCurrent();
            listener.onBannerError("");
            return;
        }
        if (sdkList.size() > 0) {
            String sourceId = sdkList.get(0).getSourceId();
            String sameDay = sdkList.get(0).getSameDay();
            int adSdkId = sdkList.get(0).getAdSdkId();
            String coreId = sdkList.get(0).getCoreId();
            String groupId = sdkList.get(0).getGroupId();
            adSlot.setAdSdkId(adSdkId);
            adSlot.setCoreId(coreId);
            adSlot.setSourceId(sourceId);
            adSlot.setGroupId(groupId);
            adSlot.setSameDay(sameDay);
            // AdConfig maps the numeric network id to a key and the key to an adapter; a null
            // adapter means the caller gets an error with the source left in the cache.
            AdInterface adInterface = AdConfig.getAdInterface(AdConfig.getSdkKey(adSdkId));
            if (adInterface != null) {
                adInterface.loadBannerAd(activity, adSlot, listener, new AdShowListener() {
                    @Override
                    public void onAdShowSuccess() {
                        // A successful banner show raises the count for this source and sameDay
                        // value, then clears the current cache entry.
                        incrementCount(appContext, sourceId, sameDay);
                        AdCacheHelper.clearCurrent();
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failed banner passes its source id to AdCacheHelper.removeSource, so
                        // the caller's listener learns of it only through the adapter, not from
                        // here.
                        AdCacheHelper.removeSource(sourceId);
                    }

                    @Override
                    public void onClose() {
                        AdCacheHelper.clearCurrent();
                    }
                });
            } else {
                listener.onBannerError("");
            }
        }
    }

    /**
     * Read-modify-write of the stored count for this source and sameDay pair: a stored 3 becomes
     * 4. Any exception from AdShowDao is printed and swallowed so a storage error cannot break the
     * show callback that called it.
     */
    private void incrementCount(Context appContext, String sourceId, String sameDay) {
        try {
            AdShowDao adShowDao = new AdShowDao(appContext);
            int count = adShowDao.getTime(sourceId, sameDay);
            adShowDao.updateTime(sourceId, sameDay, ++count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request Full Screen Video AD
     * @param activity
     * @param adSlot   param
     * @param listener  callback
     */
    public void requestFullScreenVideoAd(Activity activity, MelteFenSlot adSlot, final NeoLoadFullScreenVideoAdListener  listener){
        // Same activation gate as the other request methods, but with no null check on its
        // arguments before the slot is used.
        if (!initialized) {
            listener.onFullScreenVideoError("");
            return;
        }
        if (activated) {
            // load ad
            loadFullScreenVideo(activity, adSlot, listener);
        } else {
            if (AdManager.activating) {
                listener.onFullScreenVideoError("");
                return;
            }
            // activate the SDK
            instance.doInit(appId, appSecret, null);
            listener.onFullScreenVideoError("");
            return;
        }
    }
    /**
     * A video the helper already reports as ready is announced as loaded again without reloading;
     * an in-progress load is rejected; otherwise the flag and the helper's loading mark are set
     * before the sense lookup so that a second call is turned away.
     */
    private void loadFullScreenVideo(Activity activity, MelteFenSlot adSlot, final NeoLoadFullScreenVideoAdListener listener) {
        if (AdCacheHelper.isFullScreenVideoReady()) {
            listener.onFullScreenVideoLoaded("");
            fullScreenLoading = false;
            return;
        }else if (fullScreenLoading){
            listener.onFullScreenVideoError("全屏视频广告正在加载中");
            return;
        }
        fullScreenLoading = true;
        AdCacheHelper.markFullScreenLoading(adSlot);
        // Check whether the sense config is already cached
        String senseId = adSlot.getSenseId();
        // A cached sense configuration skips requestSense and goes straight to choosing a source.
        if (AdCacheHelper.hasSense(senseId)) {
            // Sense config cached, load directly
            fetchFullScreenVideo(activity, adSlot, listener);
        } else {
            instance.requestSense(appContext, senseId, new SenseListener() {
                @Override
                public void onGetSenseSuccess(SenseResponse response) {
                    // Non-success codes are funnelled into onFailure below, which is the one place
                    // that clears fullScreenLoading for this path.
                    if (response.getCode() == ResultResponse.SUCCESS_CODE) {
                        fetchFullScreenVideo(activity, adSlot, listener);
                    } else {
                        int errorCode = 0;
                        String errorMessage = "";
                        // Token expiry also restarts activation with no listener before the
                        // failure is reported.
                        if (response.getCode() == ErrorCode.TOKEN_OVERDUE) {
                            doInit(appId, appSecret, null);
                            errorCode = ErrorCode.TOKEN_OVERDUE;
                            errorMessage = "";
                        } else {
                            errorCode = response.getCode();
                        }
                        onFailure(errorCode, errorMessage);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    Logger.error("", "" + errorMessage);
                    fullScreenLoading = false;
                    listener.onFullScreenVideoError("");
                }
            });
        }
    }


    /**
     * Picks the first source for the sense id, records it on the slot, and starts the adapter
     * load; the chosen adapter and slot are kept for showFullScreenVideoAd.
     */
    private void fetchFullScreenVideo(Activity activity, MelteFenSlot adSlot, final NeoLoadFullScreenVideoAdListener listener) {
        List<AdShowList> sdkList = AdCacheHelper.getSdkList(adSlot.getSenseId());
        // An empty source list clears the loading flag so the next request can try again.
        if (sdkList.size() == 0) {
            fullScreenLoading=false;
            Logger.error("", "全屏视频加载无可用广告源 size = 0");
            listener.onFullScreenVideoError("全屏视频无可用广告源");
            return;
        }
        if (sdkList.size() > 0) {
            fullScreenLoading=true;
            String sourceId = sdkList.get(0).getSourceId();
            String sameDay = sdkList.get(0).getSameDay();
            int adSdkId = sdkList.get(0).getAdSdkId();
            String coreId = sdkList.get(0).getCoreId();
            String groupId = sdkList.get(0).getGroupId();
            adSlot.setAdSdkId(adSdkId);
            adSlot.setCoreId(coreId);
            adSlot.setSourceId(sourceId);
            adSlot.setGroupId(groupId);
            adSlot.setSameDay(sameDay);
            // Stored before the null check, so after a missing adapter showFullScreenVideoAd sees
            // a null adapter and refuses.
            fullScreenAd = AdConfig.getAdInterface(AdConfig.getSdkKey(adSdkId));
            this.fullScreenSlot = adSlot;
            // A missing adapter drops the source from the helper and reports an error, and the
            // next request picks from whatever sources remain.
            if (fullScreenAd == null) {
                fullScreenLoading=false;
                AdCacheHelper.removeSource(sourceId);
                Logger.error("", "全屏视频 adInterf 不存在");
                listener.onFullScreenVideoError("全屏视频无可用广告源");
            } else {
                fullScreenAd.loadFullScreenVideoAd(activity, adSlot, new AdVideoLoadListener() {
                    @Override
                    public void onAdLoadSuccess() {
                        Logger.debug("", "");
                        // For full-screen video, load success is the event that records readiness
                        // and notifies the caller; the cached callback below only clears the flag.
                        // The reward video path uses the opposite pair.
                        AdCacheHelper.recordFullScreenLoaded(1);
                        fullScreenLoading=false;
                        listener.onFullScreenVideoLoaded("");
                    }

                    @Override
                    public void onFailure(String message) {
                        Logger.error("", "" + message);
                        // A failed load removes the source, so the next full-screen request moves
                        // on to the following entry of the source list.
                        AdCacheHelper.removeSource(sourceId);
                        fullScreenLoading=false;
                        listener.onFullScreenVideoError("");
                    }

                    @Override
                    public void onAdLoadCached() {
                        fullScreenLoading=false;
                        Logger.debug("", "全屏视频广告已缓存到本地");
                    }
                });
            }

        }
    }




    /**
     * Request Interstitial AD
     * @param activity
     * @param adSlot   param
     * @param listener  callback
     */
    public void requestInterstitialAd(Activity activity, MelteFenSlot adSlot,final NeoLoadInterstitialAdListener listener){
        // Checks run in order: arguments, initialization, activation, an in-flight load, an ad
        // still showing, and finally an ad already loaded, which is reported as loaded without
        // starting a new load.
        if (activity == null || adSlot == null || listener == null) {
            listener.onInterstitialError("参数不能为空");
            return;
        }
        if (!initialized) {
            listener.onInterstitialError("SDK未完成初始化");
            return;
        }
        if (!activated) {
            if (AdManager.activating) {
                listener.onInterstitialError("SDK初始化中，请在初始化完成后调取广告。");
                return;
            }
            instance.doInit(appId, appSecret, null);
            listener.onInterstitialError("");
            return;
        }
        // interstitialLoading is only set once loadInterstitial has chosen a source, so it does
        // not cover the time spent waiting on requestSense.
        if (interstitialLoading){
            listener.onInterstitialError("插屏广告正在加载中");
            return;
        }
        // A new load is refused until the playing interstitial reports success, failure or close.
        if (interstitialShowing){
            listener.onInterstitialError("请在广告关闭后调用本方法");
            return;
        }
        //Check cache
        if (AdCacheHelper.isInterstitialReady()) {
            listener.onInterstitialLoaded("插屏广告已加载");
            return;
        }
        // The helper is marked loading before the sense lookup, so the slot is registered even if
        // that lookup later fails.
        AdCacheHelper.markInterstitialLoading(adSlot);
        // Check whether the sense config is already cached
        String senseId = adSlot.getSenseId();
        if (AdCacheHelper.hasSense(senseId)) {
            // Sense config cached, load directly
            loadInterstitial(activity, adSlot, listener);
        } else {

            // Non-success sense codes, including token expiry, are routed to onFailure below,
            // which clears interstitialLoading and reports the error.
            instance.requestSense(appContext, senseId, new SenseListener() {
                @Override
                public void onGetSenseSuccess(SenseResponse response) {
                    if (response.getCode() == ResultResponse.SUCCESS_CODE) {
                        loadInterstitial(activity, adSlot, listener);
                    } else {
                        int errorCode = 0;
                        String errorMessage = "";
                        if (response.getCode() == ErrorCode.TOKEN_OVERDUE) {
                            doInit(appId, appSecret, null);
                            errorCode = ErrorCode.TOKEN_OVERDUE;
                            errorMessage = "";
                        } else {
                            errorCode = response.getCode();
                        }
                        onFailure(errorCode, errorMessage);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    interstitialLoading = false;
                    Logger.error("", "" + errorMessage);
                    listener.onInterstitialError("");
                }
            });
        }
    }

    /**
     * Chooses the first source, copies its identifiers onto the slot, and starts an adapter load
     * whose outcome both updates the stored ad and notifies the caller.
     */
    private void loadInterstitial(Activity activity, MelteFenSlot adSlot, final NeoLoadInterstitialAdListener listener) {
        List<AdShowList> sdkList = AdCacheHelper.getSdkList(adSlot.getSenseId());
        // No configured source: the loading flag is cleared so a later request is not blocked.
        if (sdkList.size() == 0) {
            interstitialLoading=false;
            Logger.error("", "插屏加载无可用广告源");
            listener.onInterstitialError("插屏无可用广告源");
            return;
        }
        if (sdkList.size() > 0) {
            interstitialLoading=true;
            String sourceId = sdkList.get(0).getSourceId();
            String sameDay = sdkList.get(0).getSameDay();
            int adSdkId = sdkList.get(0).getAdSdkId();
            String coreId = sdkList.get(0).getCoreId();
            String groupId = sdkList.get(0).getGroupId();
            adSlot.setAdSdkId(adSdkId);
            adSlot.setCoreId(coreId);
            adSlot.setSourceId(sourceId);
            adSlot.setGroupId(groupId);
            adSlot.setSameDay(sameDay);
            AdInterface adInterface = AdConfig.getAdInterface(AdConfig.getSdkKey(adSdkId));
            // Adapter and slot fields are assigned only when an adapter exists, so a failed lookup
            // leaves the previous values in place.
            if (adInterface == null) {
                interstitialLoading=false;
                AdCacheHelper.removeSource(sourceId);
                Logger.error("", "");
                listener.onInterstitialError("插屏无可用广告源");
            } else {
                this.interstitialAd = adInterface;
                this.interstitialSlot = adSlot;
                this.interstitialAd.loadInterstitialAd(activity, adSlot, new AdLoadListener() {
                    @Override
                    public void onAdLoadSuccess() {
                        // Clearing the flag and recording one loaded interstitial in the helper is
                        // what lets showInterstitialAd pass its checks.
                        interstitialLoading=false;
                        AdCacheHelper.recordInterstitialLoaded(1);
                        listener.onInterstitialLoaded("插屏广告加载成功");
                    }

                    @Override
                    public void onFailure(String message) {
                        // Failure empties the stored adapter and slot and removes the source, so
                        // showInterstitialAd refuses until a later load succeeds.
                        interstitialLoading=false;
                        interstitialAd=null;
                        interstitialSlot=null;
                        AdCacheHelper.removeSource(sourceId);
                        listener.onInterstitialError("");
                    }
                });
            }
        }
    }

    /**
     * Request Reward Video AD
     */
    public void requestRewardVideoAd(final Activity activity, final MelteFenSlot adSlot, final NeoLoadRewardVideoAdListener listener) {
        // No argument checks here; activation is gated exactly as in the other request methods.
        if (!initialized) {
            listener.onRewardVideoError("");
            return;
        }
        if (activated) {
            loadRewardVideo(activity, adSlot, listener);
        } else {
            if (AdManager.activating) {
                listener.onRewardVideoError("");
                return;
            }
            instance.doInit(appId, appSecret, null);
            listener.onRewardVideoError("");
            return;
        }
    }

    /**
     * Rejects an in-flight load before checking readiness, and announces an already-ready video as
     * loaded without reloading.
     */
    private void loadRewardVideo(final Activity activity, final MelteFenSlot adSlot, final NeoLoadRewardVideoAdListener listener) {
        if (AdManager.rewardVideoLoading) {
            listener.onRewardVideoError("");
            return;
        }
        if (AdCacheHelper.isRewardVideoReady()) {
            listener.onRewardVideoLoaded("");
            return;
        }
        // Marks the helper as loading before the sense lookup, whether or not the sense
        // configuration turns out to be cached.
        AdCacheHelper.markRewardLoading(adSlot);
        String senseId = adSlot.getSenseId();
        if (AdCacheHelper.hasSense(senseId)) {
            fetchRewardVideo(activity, adSlot, listener);
        } else {
            instance.requestSense(appContext, senseId, new SenseListener() {
                @Override
                public void onGetSenseSuccess(SenseResponse response) {
                    // Token expiry and other non-success codes end in onFailure below, which
                    // clears the loading flag and reports the error.
                    if (response.getCode() == ResultResponse.SUCCESS_CODE) {
                        fetchRewardVideo(activity, adSlot, listener);
                    } else {
                        int errorCode = 0;
                        String errorMessage = "";
                        if (response.getCode() == ErrorCode.TOKEN_OVERDUE) {
                            doInit(appId, appSecret, null);
                            errorCode = ErrorCode.TOKEN_OVERDUE;
                            errorMessage = "";
                        } else {
                            errorCode = response.getCode();
                        }
                        onFailure(errorCode, errorMessage);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    Logger.error("", "" + errorMessage);
                    AdManager.rewardVideoLoading = false;
                    listener.onRewardVideoError("");
                    // An overdue token was already handled by onGetSenseSuccess.
                    if (TextUtils.isEmpty(getToken())) {
                        doInit(appId, appSecret, null);
                    }
                }
            });
        }
    }

    /**
     * Chooses the first source, records it on the slot, and starts the adapter load; the caller
     * hears of success only through the cached callback.
     */
    private void fetchRewardVideo(final Activity activity, MelteFenSlot adSlot, final NeoLoadRewardVideoAdListener listener) {
        List<AdShowList> sdkList = AdCacheHelper.getSdkList(adSlot.getSenseId());
        // An empty source list clears the static flag and reports an error.
        if (sdkList.size() == 0) {
            AdManager.rewardVideoLoading = false;
            Logger.error("", "激励视频加载无可用广告源");
            listener.onRewardVideoError("激励视频无可用广告源");
            return;
        }
        if (sdkList.size() > 0) {
            AdManager.rewardVideoLoading = true;
            final String sourceId = sdkList.get(0).getSourceId();
            final String sameDay = sdkList.get(0).getSameDay();
            final int adSdkId = sdkList.get(0).getAdSdkId();
            final String coreId = sdkList.get(0).getCoreId();
            final String groupId = sdkList.get(0).getGroupId();

            adSlot.setAdSdkId(adSdkId);
            adSlot.setCoreId(coreId);
            adSlot.setSourceId(sourceId);
            adSlot.setGroupId(groupId);
            adSlot.setSameDay(sameDay);
            AdInterface adInterface = AdConfig.getAdInterface(AdConfig.getSdkKey(adSdkId));
            // No adapter for the chosen network: the source is removed and the flag cleared so the
            // next request can try the remaining ones.
            if (adInterface == null) {
                AdManager.rewardVideoLoading = false;
                AdCacheHelper.removeSource(sourceId);
                Logger.error("", "");
                listener.onRewardVideoError("激励视频无可用广告源");
            } else {
                // Slot and adapter are stored before loading so showRewardVideoAd and
                // isRewardVideoReady can reach them after the cached callback.
                this.rewardVideoSlot = adSlot;
                this.rewardVideoAd = adInterface;
                rewardVideoAd.loadRewardVideoAd(activity, adSlot, new AdVideoLoadListener() {
                    @Override
                    public void onAdLoadSuccess() {
                        // Load success only clears the flag; the caller is not notified until the
                        // adapter reports the video as cached.
                        AdManager.rewardVideoLoading = false;
                        Logger.debug("", "");
                    }

                    @Override
                    public void onFailure(String message) {
                        Logger.error("", "" + adSdkId + "   message:" + message);
                        AdCacheHelper.removeSource(sourceId);
                        AdManager.rewardVideoLoading = false;
                        // Dropping the adapter makes showRewardVideoAd and isRewardVideoReady
                        // refuse until a later load succeeds.
                        AdManager.this.rewardVideoAd = null;
                        listener.onRewardVideoError("");
                    }

                    @Override
                    public void onAdLoadCached() {
                        Logger.debug("", "激励视频广告已缓存到本地");
                        // Records one ready reward video in the helper, which isRewardVideoReady
                        // and showRewardVideoAd both check, then notifies the caller.
                        AdCacheHelper.recordRewardVideoLoaded(1);
                        AdManager.rewardVideoLoading = false;
                        listener.onRewardVideoLoaded("");
                    }
                });
            }
        }
    }


    /**
     * Request Splash AD
     * @param activity
     * @param adSlot   param
     * @param listener  callback
     */
    public void requestSplashAd(Activity activity, MelteFenSlot adSlot,  NeoSplashAdListener listener){
        // Argument and initialization checks come first; once activated, only one splash may load
        // at a time, guarded by splashLoading.
        if (activity == null || adSlot == null || listener == null) {
            listener.onSplashError("参数不能为空");
            return;
        }
        if (!initialized) {
            listener.onSplashError("SDK未完成初始化");
            return;
        }
        if (activated) {
            if (splashLoading) {
                Logger.debug("", "开屏广告正在加载中。");
                listener.onSplashError("开屏广告正在加载中。");
                return;
            }
            // Set before the sense lookup so that a second splash request during that lookup is
            // rejected.
            splashLoading = true;
            Logger.debug("", "");
            /**
             * Request ad data
             */
            // Determine whether there's SENSE
            String senseId = adSlot.getSenseId();
            if (AdCacheHelper.hasSense(senseId)) {
                // load ad
                loadSplash(activity, adSlot, listener);
            } else {
                instance.requestSense(appContext, senseId, new SenseListener() {
                    @Override
                    public void onGetSenseSuccess(SenseResponse response) {
                        // Non-success codes end in onFailure below, the one place on this path
                        // that clears splashLoading when the lookup fails.
                        if (response.getCode() == ResultResponse.SUCCESS_CODE) {
                            Logger.debug("", "");
                            loadSplash(activity, adSlot, listener);
                        } else {
                            int errorCode = 0;
                            String errorMessage = "";
                            if (response.getCode() == ErrorCode.TOKEN_OVERDUE) {
                                doInit(appId, appSecret, null);
                                errorCode = ErrorCode.TOKEN_OVERDUE;
                                errorMessage = "";
                            } else {
                                errorCode = response.getCode();
                            }
                            onFailure(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        Logger.error("", "" + errorMessage);
                        splashLoading = false;
                        if (listener != null) {
                            listener.onSplashError("");
                        }
                    }
                });
            }

        } else {
            // Without activation the splash fails at once; it starts activation only when none is
            // already running.
            if (AdManager.activating) {
                listener.onSplashError("SDK初始化中，请在初始化完成后调取广告。");
                return;
            }
            instance.doInit(appId, appSecret, null);
            listener.onSplashError("");
            return;
        }
    }

    /**
     * Picks the first source and hands both the caller's listener and an internal listener to the
     * adapter; the internal one clears splashLoading and updates counts and cache, while the
     * caller's listener receives the splash events.
     */
    private void loadSplash(Activity activity, MelteFenSlot adSlot,  NeoSplashAdListener listener) {
        List<AdShowList> sdkList = AdCacheHelper.getSdkList(adSlot.getSenseId());
        // No source: cache entry cleared and splashLoading reset before the error so another
        // splash request can start.
        if (sdkList.size() == 0) {
            Logger.error("", "无可用广告源");
            AdCacheHelper.clearCurrent();
            splashLoading = false;
            if (listener != null) {
                listener.onSplashError("无可用广告源");
            }
            return;
        }
        if (sdkList.size() > 0) {
            String sourceId = sdkList.get(0).getSourceId();
            String sameDay = sdkList.get(0).getSameDay();
            int adSdkId = sdkList.get(0).getAdSdkId();
            String coreId = sdkList.get(0).getCoreId();
            String groupId = sdkList.get(0).getGroupId();
            adSlot.setAdSdkId(adSdkId);
            adSlot.setCoreId(coreId);
            adSlot.setSourceId(sourceId);
            adSlot.setGroupId(groupId);
            adSlot.setSameDay(sameDay);
            AdInterface adInterface = AdConfig.getAdInterface(AdConfig.getSdkKey(adSdkId));
            // A missing adapter resets splashLoading but leaves the source in the cache.
            if (adInterface == null) {
                listener.onSplashError("");
                Logger.error("", "");
                splashLoading = false;
            } else {
                adInterface.loadSplashAd(activity, adSlot, listener, new AdShowListener() {
                    @Override
                    public void onAdShowSuccess() {
                        // Every internal callback resets splashLoading, so any of success, close
                        // or failure ends the in-flight state.
                        splashLoading = false;
                        incrementCount(appContext, sourceId, sameDay);
                        AdCacheHelper.clearCurrent();
                    }

                    @Override
                    public void onClose() {
                        splashLoading = false;
                        AdCacheHelper.clearCurrent();
                    }

                    @Override
                    public void onFailure(String message) {
                        splashLoading = false;
                        AdCacheHelper.removeSource(sourceId);
                    }
                });
            }
        }
    }



    /**
     * Request Native Express AD
     */
    public void requestNativeExpressAd(Activity activity, MelteFenSlot adSlot,final NeoNativeExpressAdListener listener) {
        // After argument, initialization and activation checks, an already loaded express ad is
        // reported as loaded, and stored adapter and slot fields mean a load is still in progress.
        if (activity == null || adSlot == null || listener == null) {
            listener.onLoadError("参数不能为空");
            return;
        }
        if (!initialized) {
            listener.onLoadError("SDK未完成初始化");
            return;
        }

        if (!activated) {
            if (AdManager.activating) {
                listener.onLoadError("SDK初始化中，请在初始化完成后调取广告。");
                return;
            }
            instance.doInit(appId, appSecret, null);
            listener.onLoadError("");
            return;
        }

        if (AdCacheHelper.isNativeExpressReady()) {
            listener.onNativeExpressLoaded("模板广告已加载。");
            return;
        }
        // Both fields are set by loadNativeExpress and cleared by a failed load or by
        // showNativeExpressAd, so their presence means a load was started and not yet shown.
        if (nativeExpressAd!=null&&nativeExpressSlot!=null){
            listener.onLoadError("广告正在加载中。");
            return;
        }

        String senseId = adSlot.getSenseId();
        if (AdCacheHelper.hasSense(senseId)) {
            loadNativeExpress(activity, adSlot, listener);
        } else {
            instance.requestSense(appContext, senseId, new SenseListener() {
                @Override
                public void onGetSenseSuccess(SenseResponse response) {
                    if (response.getCode() == ResultResponse.SUCCESS_CODE) {
                        loadNativeExpress(activity, adSlot, listener);
                    } else {
                        int errorCode = 0;
                        String errorMessage = "";
                        // Token expiry restarts activation with no listener, then falls through to
                        // the error report below.
                        if (response.getCode() == ErrorCode.TOKEN_OVERDUE) {
                            doInit(appId, appSecret, null);
                            errorCode = ErrorCode.TOKEN_OVERDUE;
                            errorMessage = "";
                        } else {
                            errorCode = response.getCode();
                        }
                        onFailure(errorCode, errorMessage);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    Logger.error("", "" + errorMessage);
                    if (listener != null) {
                        listener.onLoadError("");
                    }
                }
            });
        }
    }


    /**
     * Chooses the first source and passes the caller's listener straight to the adapter; the
     * internal listener only records readiness on success or drops the stored fields on failure.
     */
    private void loadNativeExpress(Activity activity, MelteFenSlot adSlot,final NeoNativeExpressAdListener listener) {

        List<AdShowList> sdkList = AdCacheHelper.getSdkList(adSlot.getSenseId());
        // With no source the cache entry is cleared and the caller told, and the stored fields are
        // left untouched.
        if (sdkList.size() == 0) {
            Logger.error("", "原生模板广告，无可用广告源");
            AdCacheHelper.clearCurrent();
            if (listener != null) {
                listener.onLoadError("原生模板广告，无可用广告源");
            }
            return;
        }
        if (sdkList.size() > 0) {
            String sourceId = sdkList.get(0).getSourceId();
            String sameDay = sdkList.get(0).getSameDay();
            int adSdkId = sdkList.get(0).getAdSdkId();
            String coreId = sdkList.get(0).getCoreId();
            String groupId = sdkList.get(0).getGroupId();
            adSlot.setAdSdkId(adSdkId);
            adSlot.setCoreId(coreId);
            adSlot.setSourceId(sourceId);
            adSlot.setGroupId(groupId);
            adSlot.setSameDay(sameDay);
            // Both fields are assigned before the null check, so a missing adapter leaves only the
            // slot set and the in-progress check in requestNativeExpressAd does not fire.
            nativeExpressAd = AdConfig.getAdInterface(AdConfig.getSdkKey(adSdkId));
            this.nativeExpressSlot = adSlot;
            if (nativeExpressAd == null) {
                listener.onLoadError("加载原生模板广告 adInterf 不存在");
            } else {
                nativeExpressAd.loadNativeExpressAd(activity, adSlot, listener, new AdLoadListener() {
                    @Override
                    public void onAdLoadSuccess() {
                        // Records one ready express ad, which showNativeExpressAd and
                        // requestNativeExpressAd read through the helper.
                        AdCacheHelper.recordNativeExpressLoaded(1);
                    }

                    @Override
                    public void onFailure(String message) {
                        // Clearing both fields ends the in-progress state so a new request can
                        // start a load.
                        nativeExpressAd = null;
                        nativeExpressSlot = null;
                    }
                });
            }
        }
    }

    public void requestNativeAd(Activity activity, MelteFenSlot adSlot, final NeoNativeAdListener listener) {
    }




    /**
     * Shows the express ad loaded earlier, using the caller's slot only as a carrier: the loaded
     * slot's source fields and sense id are copied onto it before showing.
     */
    public void showNativeExpressAd(Activity activity,final MelteFenSlot adSlot, final NeoShowNativeExpressListener listener){
        if (activity == null || adSlot == null || listener == null) {
            listener.onShowError("参数不能为空");
            return;
        }
        if (!initialized) {
            listener.onShowError("SDK未完成初始化");
            return;
        }

        // Requires both the helper's readiness flag and the stored adapter and slot; either one
        // missing gives an error.
        if (!AdCacheHelper.isNativeExpressReady()) {
            listener.onShowError("");
            return;
        }
        if (nativeExpressAd==null||nativeExpressSlot==null){
            listener.onShowError("");
            return;
        }
        // Copy the loaded slot's source info onto the slot being shown
        adSlot.setAdSdkId(nativeExpressSlot.getAdSdkId());
        adSlot.setCoreId(nativeExpressSlot.getCoreId());
        adSlot.setSourceId(nativeExpressSlot.getSourceId());
        adSlot.setGroupId(nativeExpressSlot.getGroupId());
        adSlot.setSameDay(nativeExpressSlot.getSameDay());
        adSlot.setSenseId(nativeExpressSlot.getSenseId());
        // The callbacks read source id and sameDay from adSlot, because the stored fields are
        // cleared right after this call returns.
        nativeExpressAd.showNativeExpressAd(activity, adSlot, listener, new AdShowListener() {
            @Override
            public void onAdShowSuccess() {
                // A success raises the show count for the source copied from the loaded slot and
                // clears both cache entries.
                incrementCount(appContext, adSlot.getSourceId(), adSlot.getSameDay());
                AdCacheHelper.clearCurrent();
                AdCacheHelper.clearNativeExpress();
            }

            @Override
            public void onClose() {
                AdCacheHelper.clearCurrent();
                AdCacheHelper.clearNativeExpress();
            }

            @Override
            public void onFailure(String message) {
                AdCacheHelper.clearNativeExpress();
                // A failed show removes the source so the next load moves to another entry.
                AdCacheHelper.removeSource(adSlot.getSourceId());
            }
        });
        // Cleared as soon as the show starts, so a new request can load again while this ad is
        // still on screen.
        nativeExpressAd = null;
        nativeExpressSlot = null;
    }

    /**
     *Request SENSE
     */
    public void requestSense(final Context context, String senseId, final SenseListener listener) {
        // Posts the sense id and token, plus app and device details when the builder returns them,
        // to the sense endpoint; the reply reaches the listener through SenseRequest.
        try {
            String token = getToken();
            // An empty token or sense id fails immediately with code -1 and sends nothing; the
            // reward video path relies on this code to trigger re-activation.
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(senseId)) {
                listener.onFailure(-1, "");
                return;
            }

            RequestParams requestParams = RequestInfoBuilder.build(context, appId, appSecret);
            JSONObject params = new JSONObject();

            params.put("adsenseid", senseId);

            params.put("token", token);
            // When the builder returns null, the request carries only the sense id and the token.
            if (requestParams != null) {
                params.put("applicationInformation", requestParams.applicationInfo.toJson());
                params.put("deviceInformation", requestParams.deviceInfo.toJson());
            }
            new SenseRequest(params, listener, context).execute();
        } catch (Exception e) {
            // If building the parameters throws, the exception is printed and the listener
            // receives no callback at all.
            e.printStackTrace();
        }

    }

    /**
     * Process Initialize Response
     */
    protected void handleActivateResponse(ActivateResponse response) {

        // Endpoints and token are persisted so getToken can recover the token in a later process;
        // activated is set before the listener runs.
        PrefStore prefStore = PrefStore.getInstance(appContext);
        prefStore.put("interfaceUrl", response.getInterfaceUrl());
        prefStore.put("reportUrl", response.getReportUrl());
        AdManager.activated = true;
        token = response.getToken();
        prefStore.put("token", token);

        // The reply status always becomes adMode, while trackingMode changes only when the status
        // is 1 and otherwise keeps its previous value.
        int status = response.getStatus();
        CoreConfig.adMode = status;
        if (status == 1) {
            CoreConfig.trackingMode = status;
        }

        // Reporting must be enabled for the network list and show records to be applied; otherwise
        // only the token, endpoints and modes are stored.
        instance.reportEnabled = response.isReportEnabled();
        if (reportEnabled) {
            sdkList = response.getSdkList();
            if (sdkList != null) {
                // Sets up each network with the id and key from its own list entry, keyed by its
                // numeric network id.
                for (int i = 0; i < sdkList.size(); i++) {
                    int adSdkId = sdkList.get(i).getAdSdkId();
                    String sdkInitId = sdkList.get(i).getSdkInitId();
                    String sdkInitKey = sdkList.get(i).getSdkInitKey();
                    AdConfig.initSdk(appContext, adSdkId, sdkInitId, sdkInitKey);
                }

            }

            // Stores the show list from the reply; a storage exception is printed and does not
            // stop the listener from being called.
            try {
                new AdShowDao(appContext).insert(response.getAdShowList());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the listener from the latest doInit is called; request-triggered re-activations set
        // it to null, so they report nothing.
        if (initListener != null) {
            initListener.onInitializeSuccess();
        }
    }

    /**
     * initialize
     */
    protected void activate(String appId, String appSecret) {
        // Empty credentials return before activating is set, so request paths will still try to
        // activate on their next call.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
            Logger.info("", "");
            return;
        }
        // Set before the request is sent so that request methods arriving meanwhile answer with an
        // error instead of starting a second activation.
        AdManager.activating = true;
        JSONObject params = new JSONObject();
        // The activation body is built from the app context and the two credentials by
        // RequestParams.
        params = RequestParams.addActivationParams(appContext, params, appId, appSecret);
        ActivateRequest request = new ActivateRequest(params, new ActivateListener() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Failure resets both flags and the attempt counter, so the next request or doInit
                // call can try again from scratch.
                AdManager.activated = false;
                AdManager.activating = false;
                activationAttempts = 0;
                Logger.error("", "" + errorCode + "  errorMessage: " + errorMessage);
                if (initListener != null) {
                    initListener.onFailure(errorCode, errorMessage);
                }

            }

            @Override
            public void onActivateSuccess(ActivateResponse response) {
                Logger.info("", "");
                // The reply is applied before activating is cleared, so the init listener runs
                // while activating is still true.
                handleActivateResponse(response);
                AdManager.activating = false;
                activationAttempts = 0;
            }
        }, appContext);
        request.execute();
    }




    /**
     * Plays the reward video stored by fetchRewardVideo; an in-flight load, a helper that is not
     * ready, or a missing slot or adapter each produce an error.
     */
    public void showRewardVideoAd(final Activity activity, final NeoShowRewardVideoAdListener listener) {
        if (rewardVideoLoading) {
            listener.onVideoError("激励视频广告正在加载中");
            return;
        }
        if (!AdCacheHelper.isRewardVideoReady()) {
            listener.onVideoError("");
            return;
        }

        if (rewardVideoSlot==null||rewardVideoAd==null){
            listener.onVideoError("");
            return;
        }
        // The callbacks read rewardVideoSlot when they fire, not when the show started, and this
        // method leaves the stored slot and adapter in place.
        rewardVideoAd.showRewardVideoAd(activity, rewardVideoSlot, listener, new AdVideoShowListener() {
            @Override
            public void onAdShowSuccess() {
                Logger.debug("", "");
                // The show count is updated with the activity as the context, unlike the other
                // paths that pass appContext.
                incrementCount(activity, rewardVideoSlot.getSourceId(), rewardVideoSlot.getSameDay());
                AdCacheHelper.clearRewardVideo();
                AdCacheHelper.clearCurrent();
            }

            @Override
            public void onAdShowFailure(String message) {
                // Both failure callbacks clear the ready state and remove the source, so the next
                // load tries another entry.
                AdCacheHelper.clearRewardVideo();
                AdCacheHelper.removeSource(rewardVideoSlot.getSourceId());
                Logger.error("", "" + message);
            }
            @Override
            public void onFailure(String message) {
                AdCacheHelper.clearRewardVideo();
                AdCacheHelper.removeSource(rewardVideoSlot.getSourceId());
                Logger.error("", "" + message);
            }
        });
    }

    /**
     * Plays the interstitial stored by loadInterstitial; load and show flags, the helper's
     * readiness and the stored adapter and slot must all allow it.
     */
    public void showInterstitialAd(final Activity activity, final NeoShowInterstitialAdListener listener) {
        if (interstitialLoading) {
            listener.onAdShowError("插屏广告正在加载中");
            return;
        }
        if (interstitialShowing) {
            listener.onAdShowError("插屏广告正在显示中");
            return;
        }
        if (!AdCacheHelper.isInterstitialReady()) {
            listener.onAdShowError("");
            return;
        }

        if (interstitialAd==null|| interstitialSlot==null){
            listener.onAdShowError("");
            return;
        }
        // Set before the adapter is called so that a second show or a new request is refused until
        // one of the callbacks below clears it.
        this.interstitialShowing = true;
        interstitialAd.showInterstitialAd(activity, interstitialSlot, listener, new AdShowListener() {
            @Override
            public void onAdShowSuccess() {
                // Success counts the show and clears the helper's interstitial and current
                // entries.
                interstitialShowing = false;
                Logger.debug("", ""+interstitialSlot.getSourceId());
                incrementCount(activity, interstitialSlot.getSourceId(), interstitialSlot.getSameDay());
                AdCacheHelper.clearInterstitial();
                AdCacheHelper.clearCurrent();
            }
            @Override
            public void onFailure(String message) {
                // A failed show removes the source but leaves the helper's interstitial entry as
                // it was.
                AdCacheHelper.removeSource(interstitialSlot.getSourceId());
                Logger.error("", ""+message+"sourceId:" + interstitialSlot.getSourceId() + " ,执行下一个广告源");
                interstitialShowing =false;
            }
            @Override
            public void onClose() {
                // Closing also clears the helper's entries, so a new load is needed before the
                // next show.
                interstitialShowing = false;
                Logger.debug("", "");
                AdCacheHelper.clearInterstitial();
                AdCacheHelper.clearCurrent();
            }
        });
    }

    /**
     * Plays the full-screen video stored by fetchFullScreenVideo, with the same checks as the
     * reward video show.
     */
    public void showFullScreenVideoAd(final Activity activity, final NeoShowFullScreenVideoAdListener listener) {
        if (fullScreenLoading) {
            listener.onFullScreenVideoVideoError("全屏视频广告正在加载中");
            return;
        }
        if (!AdCacheHelper.isFullScreenVideoReady()) {
            listener.onFullScreenVideoVideoError("");
            return;
        }

        if (fullScreenSlot==null||fullScreenAd==null){
            listener.onFullScreenVideoVideoError("");
            return;
        }

        // Callbacks read fullScreenSlot when they fire; the stored adapter and slot stay set after
        // the show.
        fullScreenAd.showFullScreenVideoAd(activity, fullScreenSlot, listener, new AdVideoShowListener() {
            @Override
            public void onAdShowSuccess() {
                Logger.debug("", "");
                incrementCount(activity, fullScreenSlot.getSourceId(), fullScreenSlot.getSameDay());
                AdCacheHelper.clearFullScreen();
                AdCacheHelper.clearCurrent();
            }
            @Override
            public void onAdShowFailure(String message) {
                // Both failure callbacks clear the ready state and remove the source so the next
                // load moves on.
                AdCacheHelper.clearFullScreen();
                AdCacheHelper.removeSource(fullScreenSlot.getSourceId());
                Logger.error("", "" + message);
            }
            @Override
            public void onFailure(String message) {
                AdCacheHelper.clearFullScreen();
                AdCacheHelper.removeSource(fullScreenSlot.getSourceId());
                Logger.error("", "" + message);
            }
        });
    }


    /**
     * Ready only when the manager is initialized and activated, the helper reports a ready video,
     * and the stored adapter itself confirms it; any false answer also clears the helper's reward
     * and current entries. For example, a ready flag in the helper with a null rewardVideoAd
     * returns false and wipes that flag.
     */
    public boolean isRewardVideoReady() {
        boolean isReady = false;
        if (initialized && activated && AdCacheHelper.isRewardVideoReady()) {
            if (rewardVideoSlot != null && rewardVideoAd != null) {
                isReady = rewardVideoAd.isRewardVideoReady();
            }
        }
        if (!isReady) {
            AdCacheHelper.clearRewardVideo();
            AdCacheHelper.clearCurrent();
        }
        return isReady;
    }
    /**
     * Same rule as isRewardVideoReady for full-screen video: any false answer clears the helper's
     * full-screen and current entries, so calling it can discard a cached state.
     */
    public boolean isFullScreenVideoReady() {
        boolean isReady = false;
        if (initialized && activated && AdCacheHelper.isFullScreenVideoReady()) {
            if (fullScreenSlot != null && fullScreenAd != null) {
                isReady = fullScreenAd.isFullScreenVideoReady();
            }
        }
        if (!isReady) {
            AdCacheHelper.clearFullScreen();
            AdCacheHelper.clearCurrent();
        }
        return isReady;
    }

}
