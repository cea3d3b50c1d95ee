/*
 * Keeps server-supplied ads in static pools, one per placement type, hands them out to callers,
 * and tracks which ad ids have been shown so that an exhausted pool starts a new round. activate
 * posts init parameters through HttpTask; on success it stores activateInfo, saves the interface
 * and report base URLs, fills the pools through distributeAds and then prunes old history.
 * requestAds answers from the local pool when it has entries and otherwise calls
 * loadAdsFromServer, which reads the session id from activateInfo, so a successful activate must
 * come first. pickAd and loadRewardVideo take ads one at a time from a list, and rewarded video
 * moves on to the next ad when a download fails.
 */
package com.fentalix.mobiadsdk.model;

import android.os.AsyncTask;
import android.text.TextUtils;

import sdk.ads.core.constant.AdPosition;
import sdk.ads.core.constant.ErrorCode;
import app.ad.download.ApkDownloader;
import app.ad.download.VideoDownloader;
import sdk.ads.core.data.request.ReportBundle;
import sdk.ads.core.data.response.ActivateResponse;
import sdk.ads.core.data.response.ActivateResponseParser;
import sdk.ads.core.data.response.AdsenseResponse;
import sdk.ads.core.data.response.AdsenseResponseParser;
import sdk.ads.core.http.HttpCallback;
import sdk.ads.core.http.HttpTask;
import sdk.ads.core.util.ConfigStore;
import sdk.ads.core.util.Logger;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.AdResponse;
import com.fentalix.mobiadsdk.config.AppConfig;
import com.fentalix.mobiadsdk.db.AdShowStatusDao;
import com.fentalix.mobiadsdk.request.ActivationListener;
import com.fentalix.mobiadsdk.request.AdRequestListener;
import com.fentalix.mobiadsdk.request.AdRequest;
import com.fentalix.mobiadsdk.request.AdEventListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * All state is static, so every instance, including the singleton, sees the same pools, shown-id
 * list and activation result.
 */
public class AdShowManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile AdShowManager instance;
    /**
     * Null until activation succeeds, and set back to null on every activation failure path.
     */
    public static ActivateResponse activateInfo;
    /**
     * Set just before the init task runs and cleared in both callbacks, so a second activate is
     * rejected while one is in flight.
     */
    public static boolean activating = false;
    /**
     * Each pool is replaced as a whole by distributeAds and stays null until the server sends ads
     * for that type.
     */
    public static List<Ad> splashAds;
    public static List<Ad> bannerAds;
    public static List<Ad> interstitialAds;
    public static List<Ad> nativeExpressAds;
    public static List<Ad> rewardVideoAds;
    public static List<Ad> suspendAds;
    /**
     * Ids already shown in the current round; it is emptied whenever no unshown ad is left, which
     * starts the next round.
     */
    public static List<String> shownAdIds = new ArrayList<>();


    public static AdShowManager getInstance(){
        if(instance == null){
            synchronized (AdShowManager.class){
                if(instance == null){
                    instance = new AdShowManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据广告位获取广告池
     */
    private List<Ad> getPlayableAds(String senseId, int adType){
        // Only adType selects the pool; senseId plays no part in the lookup.
        List<Ad> adList = null;
        switch (adType){
            case AdPosition.SPLASH:
                adList = splashAds;
                break;
            case AdPosition.BANNER:
                adList = bannerAds;
                break;
            case AdPosition.INTERSTITIAL:
                adList = interstitialAds;
                break;
            case AdPosition.NATIVE_EXPRESS:
                adList = nativeExpressAds;
                break;
            case AdPosition.REWARD_VIDEO:
                adList = rewardVideoAds;
                break;
            case AdPosition.SUSPEND:
                adList = suspendAds;
                break;
        }
        if(adList != null){
            // isEnd stays true only if every id in the pool is already shown, and an empty pool
            // also counts as ended. Example: pool [a, b] with shown ids [a, b] clears the shown
            // list and returns null, so the next call returns the whole pool again.
            boolean isEnd = true;
            for(int i = 0;i < adList.size();i++){
                if(!isAdShown(adList.get(i).getId())){
                    isEnd = false;
                    break;
                }
            }
            if(isEnd){ // 清空,退出
                Logger.debug("播完了 没有可以播放的广告");
                //清除列表
                clearShownAdIds();
                return null;
            }
        }else{
            Logger.debug("没有可播放广告源");
            return null;
        }
        // The whole list is returned, shown entries included; skipping those is left to pickAd.
        return adList;
    }

    /**
     * 是否已经展示  true: 已经展示  false；还没展示
     */
    private  boolean isAdShown(String adId){
        // A null or empty id counts as shown, so such an ad is never picked and never keeps a pool
        // open.
        if(TextUtils.isEmpty(adId)){
            return true;
        }

        boolean isShown = false;
        for(int i =0; i < shownAdIds.size();i++){
            String id = shownAdIds.get(i);
            if(adId.equals(id)){
                isShown = true;
                break;
            }
        }
        return isShown;
    }

    /**
     * 添加显示的id
     */
    public static synchronized void addShownAdId(String id){
        // Ids are added without checking for duplicates, which does no harm because isAdShown only
        // tests whether an id is present.
        if(shownAdIds!=null){
            shownAdIds.add(id);
        }
    }

    private void loadAdsFromServer(final String senseId, final int adType, final AdRequest request){
        // Reads the session id from activateInfo, so this depends on a successful activate; if
        // building the parameters fails, the listener gets LOAD_FAILED and no request is sent.
        JSONObject object = ReportBundle.createAdsenseParams(AdController.context, senseId, adType, activateInfo.getSessionId(), AdController.appId, AdController.appKey);
        if(object == null){
            request.getListener().onError(ErrorCode.LOAD_FAILED, "广告请求失败，创建参数异常");
            return;
        }
        AsyncTask task = new HttpTask<>(AdController.context, request, new AdsenseResponseParser(), new HttpCallback<AdsenseResponse>() {
            @Override
            public void onError(int code, String message, AdRequest request) {
                Logger.error("广告加载失败   errorCode: "+code + "  errorMessage: "+message);
                request.getListener().onError(ErrorCode.LOAD_FAILED, "广告加载失败   errorCode: "+code + "  errorMessage: "+message);
            }

            @Override
            public void onResponse(AdsenseResponse adsenseResponse, AdRequest request) {
                List<AdResponse> adSenseList;
                AdRequestListener listener;
                if(adsenseResponse != null){
                    int code = adsenseResponse.getCode();
                    // Only code 200 counts as success; any other code passes the server's own
                    // message to the listener.
                    if(code == 200){
                        adSenseList = adsenseResponse.getAdsenseList();
                        if(adSenseList != null && adSenseList.size() > 0){
                            // The new lists replace the matching static pools first, so the lookup
                            // below reads the fresh data.
                            handleAdList(adSenseList);
                            List<Ad> adList = getAdList(AdShowManager.this,request.getPlacementId(),request.getCount());
                            if (adList != null) {
                                Logger.debug("到重服务器加载广告列表成功 size="+adList.size());
                                listener = request.getListener();
                                // getAdList runs a second time here instead of reusing adList;
                                // both calls read the same pool.
                                listener.onSuccess(getAdList(AdShowManager.this, request.getPlacementId(), request.getCount()));
                            }else{
                                Logger.debug("到重服务器加载广告列表成功 senseId="+request.getPlacementId()+" adList=null");
                                listener = request.getListener();
                                listener.onError( ErrorCode.LOAD_FAILED, "暂无广告数据");
                            }
                        }else {
                            Logger.debug("到重服务器加载广告列表成功 adSenseList 没有数据");
                            request.getListener().onError(ErrorCode.LOAD_FAILED, "暂无广告数据");
                        }
                    }else {
                        Logger.warn("到重服务器加载广告列表失败 code:"+code + " message:"+adsenseResponse.getMessage());
                        request.getListener().onError(ErrorCode.LOAD_FAILED, adsenseResponse.getMessage());
                    }
                }else{
                    Logger.error("到重服务器加载广告列表失败 adsenseResponse = null");
                    request.getListener().onError(ErrorCode.LOAD_FAILED, "广告加载失败");
                }

            }


        });
        // interfaceUrl is written by a successful activate; when it is empty or the text "null",
        // the default AppConfig.adsenseUrl is used, and otherwise the getAdsense path is appended
        // to the stored base.
        String url = ConfigStore.getInstance(AdController.context).getString("interfaceUrl", new String[]{""});
        // HttpTask receives two strings: the target URL and the JSON body.
        task.execute(new String[]{TextUtils.isEmpty(url) || "null".equals(url) ? AppConfig.adsenseUrl : (url + "/rocad-api/neomobi/api/getAdsense"), object.toString()});

    }

    public static List getAdList(AdShowManager adManager, String senseId, int adType){
       return adManager.getPlayableAds(senseId, adType);
    }

    public static void handleAdList(List response){
        distributeAds(response);
    }

    /**
     * The code of each AdResponse picks the pool to replace, and a later entry with the same code
     * overwrites an earlier one. Unknown codes are ignored, and types absent from the response
     * keep their current pool.
     */
    public static void distributeAds(List<AdResponse> ads){
        if(ads != null){
            for(int i = 0;i < ads.size();i++){
                AdResponse adResponse = ads.get(i);
                int adType = adResponse.getCode();
                switch (adType){
                    case AdPosition.SPLASH:
                        splashAds = adResponse.getAds();
                        break;
                    case AdPosition.BANNER:
                        bannerAds = adResponse.getAds();
                        break;
                    case AdPosition.INTERSTITIAL:
                        interstitialAds = adResponse.getAds();
                        break;
                    case AdPosition.NATIVE_EXPRESS:
                        nativeExpressAds = adResponse.getAds();
                        break;
                    case AdPosition.REWARD_VIDEO:
                        rewardVideoAds = adResponse.getAds();
                        break;
                    case AdPosition.SUSPEND:
                        suspendAds = adResponse.getAds();
                        break;
                }
            }
        }
    }

    /**
     * A pool that exists, has entries and still holds an unshown ad is returned at once with no
     * network call; in every other case a fresh request goes to the server.
     */
    public void requestAds(String senseId, int adType, AdRequestListener listener){
        List<Ad> adList = getAdList(this, senseId, adType);
        if(adList != null && adList.size() > 0){
            Logger.debug("返回本地广告列表：adList size="+adList.size()+"  adAenseType:"+adType);
            listener.onSuccess(adList);
        }else {
            Logger.debug("到重服务器加载广告 senseId："+senseId+"   adAenseType:"+adType);
            AdRequest request = new AdRequest(senseId, adType, listener);
            loadAdsFromServer(senseId, adType, request);
        }
    }

    public void activate(String appId,String appKey,int adStyle,final ActivationListener listener){
        Logger.info("开始激活 appId:"+appId+" appKey:"+appKey+" adsenseStyle:"+adStyle);
        // Checked before the activating flag, so bad credentials never block a later call.
        if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)){
            if(listener != null){
                listener.onFailure(-1, "appid 或 appkey 不能为空");
            }
            return;
        }
        // A call made while another activation is pending fails at once, and the pending one goes
        // on.
        if(activating){
            if(listener != null){
                listener.onFailure(-1, "正在激活中，请不要重复激活。");
            }
            return;
        }
        JSONObject object = ReportBundle.createInitParams(AdController.context, appId, appKey, adStyle);
        AsyncTask task = new HttpTask<>(AdController.context, null, new ActivateResponseParser(), new HttpCallback<ActivateResponse>() {
            @Override
            public void onError(int code, String message, AdRequest request) {
                activating = false;
                Logger.error("激活失败   errorCode: "+code + "  errorMessage: "+message);
                activateInfo = null;
                if(listener != null){
                    listener.onFailure(code, "激活失败:" + message);
                }
            }

            @Override
            public void onResponse(ActivateResponse info, AdRequest request) {
                // The flag is cleared first on every result, so the caller can retry after a
                // failure.
                activating = false;
                if(info == null){
                    Logger.warn("激活失败,数据解析异常。");
                    activateInfo = null;
                    if(listener != null){
                        listener.onFailure(-1, "激活失败:数据解析异常");
                    }
                    return;
                }

                int code = info.getCode();
                if(code == 200){
                    Logger.debug("激活数据加载成功");
                    activateInfo = info;
                    ConfigStore config = ConfigStore.getInstance(AdController.context);
                    // Saving these base URLs sends later init and adsense requests to the
                    // server-chosen host.
                    config.putString("interfaceUrl", info.getInterfaceUrl());
                    config.putString("reportUrl", info.getReportUrl());
                    handleAdList(info.getAdsenseList());
                    // Status "1" sets statusOk and a retryCount of 1; any other status sets
                    // retryCount to 0 and leaves statusOk unchanged.
                    if("1".equals(info.getStatus())){
                        AppConfig.statusOk = 1;
                        AppConfig.retryCount = 1;
                    }else{
                        AppConfig.retryCount = 0;
                    }
                    // Runs after activateInfo is set, because clearHistory returns early while it
                    // is null and needs its date.
                    clearHistory();
                    Logger.info("------------激活成功---------------");
                    if(listener != null){
                        listener.onActivate();
                    }
                }else {
                    Logger.error("激活失败   errorCode: "+code + "  errorMessage: "+info.getMessage());
                    activateInfo = null;
                    if(listener != null){
                        listener.onFailure(-1, "激活失败:" + info.getMessage());
                    }
                }
            }


        });
        // Set after the callbacks are built but before execute, so the flag is already up when the
        // request starts.
        activating = true;
        String url = ConfigStore.getInstance(AdController.context).getString("interfaceUrl", new String[]{""});
        task.execute(new String[]{TextUtils.isEmpty(url) || "null".equals(url) ? AppConfig.initUrl : (url + "/rocad-api/neomobi/api/init"), object.toString()});

    }

    /**
     * Increments a per-day show counter keyed by ad id and the activation date; any exception,
     * such as one raised while activateInfo is null, is caught and printed, and the count stays
     * unchanged.
     */
    public static void recordAdShow(String adId){
        try {
            AdShowStatusDao dao = new AdShowStatusDao(AdController.context);
            int showTimes = dao.getShowTime(adId, activateInfo.getDate());
            dao.saveShowTime(adId,activateInfo.getDate(), showTimes + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取出第一条还没展示的广告
     * @param adList
     * @param adType 广告位置
     * @return 没有可展示的广告时返回 null
     */
    public Ad pickAd(List<Ad> adList, int adType){
        Ad ad = null;
        // Takes the first ad whose id is not yet shown and removes it from the caller's list, so a
        // static pool passed in here shrinks. Example: [a, b, c] with shown ids {a} returns b and
        // leaves [a, c].
        for(int i = 0; i < adList.size(); i++){
            Ad ad1 = adList.get(i);
            if(!isAdShown(ad1.getId())){
                Logger.info("获取广告，剩余size:"+adList.size());
                ad = adList.remove(i);
                break;
            }
        }
        // If no unshown ad remains, the shown ids are cleared so the next round can use every ad
        // again.
        if(ad == null){
            Logger.info("没有广告 " + adType);
            clearShownAdIds();
        }
        return ad;
    }

    public void logAdInfo(Ad ad){
        if(ad != null){
            Logger.debug("##------------------广告信息----------------------");
            Logger.debug(ad.toString());
            Logger.debug("------------------------------------------------##");
        }

    }

    public void loadRewardVideo(final List<Ad> adList, final AdEventListener listener){

        // The caller's listener gets onShow with the cached file path on success, and onClick with
        // a message when no video could be prepared.
        final Ad ad = pickAd(adList, AdPosition.REWARD_VIDEO);
        if(ad != null) {
            VideoDownloader.getInstance(AdController.context).startDownload(ad.getVedioUrl(), new AdEventListener() {
                @Override
                public void onShow(final String filePath) {
                    // An empty path means caching failed; rewardAd is cleared and the failure is
                    // reported through onClick.
                    if (!TextUtils.isEmpty(filePath)) {
                        AdController.rewardAd = ad;
                        AdController.rewardAd.setLocalCachePath(filePath);
                        // After a successful cache the shown list is reset, so the whole pool
                        // counts as unshown again.
                        AdShowManager.this.clearShownAdIds();
                        listener.onShow(filePath);
                    } else {
                        AdController.rewardAd = null;
                        listener.onClick("激励视频缓存失败");
                    }

                }

                @Override
                public void onClick(final String message) {
                    // The downloader reports failure through onClick: the ad is marked shown and
                    // the next one is tried. The loop ends because pickAd has already removed each
                    // tried ad from adList.
                    AdShowManager.addShownAdId(ad.getId());
                    AdShowManager.this.loadRewardVideo(adList, listener);

                }
            });
        }else {
            // No ad was left to try, so the caller gets the no-data message.
            AdController.rewardAd = null;
            listener.onClick("暂无广告数据.");
        }
    }

    /**
     * 清除历史数据
     */
    public void clearHistory(){
        try{
            // Without activation data there is no date to prune against, so nothing is deleted.
            if(activateInfo == null){
                return;
            }
            AdShowStatusDao adShowStatusDao = new AdShowStatusDao(AdController.context);
            // Removes stored show counts from before the activation date.
            adShowStatusDao.deleteBeforeDay(activateInfo.getDate());

            VideoDownloader.getInstance(AdController.context).clearCache();
            File cacheDir = new File(ApkDownloader.getCacheDir());
            if (cacheDir.exists()) {
                // A folder is deleted only once it is empty.
                File[] apks = cacheDir.listFiles();
                if (apks != null) {
                    // Only the entries directly inside the APK cache directory are deleted; delete
                    // results are ignored, so a folder that cannot be emptied is left in place.
                    for (File apk : apks) {
                        apk.delete();
                    }
                }
                cacheDir.delete();
            }
            Logger.debug("清除历史数据,成功");
        }catch (Exception e){
            // Any failure during cleanup is only logged and never reaches activate's listener.
            Logger.debug("清除历史数据,失败："+e.getMessage());
        }

    }

    /**
     * Called when a pool runs out of unshown ads and after a rewarded video is cached, each time
     * starting a new round.
     */
    public synchronized void clearShownAdIds(){
        if(shownAdIds != null){
            shownAdIds.clear();
        }

    }
}
