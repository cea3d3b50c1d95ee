/*
 * Collects the identifiers of one ad event into an object and sends them as JSON to a report
 * endpoint. The constructor copies fields from the ad, settings from the controller's static
 * fields, the package name and the SDK version into public fields. report() then picks the
 * endpoint and calls toJson(), which nests those fields under adsenseInformation next to app and
 * device data. It hands the result to an HttpTask whose ReportCallback sets resultCode to 0 on a
 * response and only logs on an error. The context is read from the controller's static field, so
 * that field must be set before an instance is built.
 */
package app.ad;

import android.content.Context;
import android.text.TextUtils;

import sdk.ads.core.data.request.ReportBundle;
import app.sdk.core.ad.report.ReportParser;
import app.sdk.core.ad.report.ReportResponse;
import sdk.ads.core.http.HttpCallback;
import sdk.ads.core.http.HttpTask;
import sdk.ads.core.util.ConfigStore;
import sdk.ads.core.util.DeviceUtils;
import sdk.ads.core.util.Logger;
import app.sdk.core.util.SdkUtils;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.config.AppConfig;
import com.fentalix.mobiadsdk.model.AdShowManager;
import com.fentalix.mobiadsdk.model.AdController;
import com.fentalix.mobiadsdk.request.AdRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告数据看的发送
 */

public class AdReport {

    /*
     * adsenseId:是广告的id
     * eventId：广告事件
     * planId：广告的planid
     * putType：广告的投放类型
     * putPrice：广告的投放价格
     * appid 配置的app id
     * sourceid 传递的source id
     * packageid 包名
     * sdkVersion：SDK版本
     *
     */
    public int resultCode;
    /**
     * Starts as an empty string rather than null, so the adsenseid key is still sent when the
     * constructor gets a null ad; the other ad-derived fields stay null in that case.
     */
    public String adsenseId="";
    public String appId;
    public String sourceId;
    public int eventId = 0;
    public String packageId;
    public String sdkVersion;
    public String putType;
    public String putPrice;

    public String getPlanId() {
        return planId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String planId;

    public String getPutType() {
        return putType;
    }

    public void setPutType(String putType) {
        this.putType = putType;
    }

    public String getPutPrice() {
        return putPrice;
    }

    public void setPutPrice(String putPrice) {
        this.putPrice = putPrice;
    }

    public Context context;
    /**
     * A null ad is allowed: only the five ad-derived fields are skipped, while app id, package
     * name, SDK version and eventId are always filled.
     */
    public AdReport(Ad ad, int eventId){
        context = AdController.context;
        setAppVersion(SdkUtils.getAppVersion(context));
        if(ad != null){
            Logger.debug(""+ad.getAdsensePosition()+" eventId:"+eventId + ""+ad.getId());
            setAdsenseId(ad.getId());
            setSourceId(ad.getSourceId());
            setPutType(ad.getPutType());

            setPutPrice(ad.getPutPrice());
            setPlanId(ad.getPlanId());
        }
        setOsVersion(AdController.androidId);
        setAppId(AdController.appId);
        setPackageId(DeviceUtils.getPackageName(context));

        setSdkVersion(AppConfig.version);
        setDeviceModel(AdShowManager.activateInfo.getDeviceModel());
        setEventId(eventId);
    }

    /**
     * Private, so only ReportCallback, as an inner class of this instance, calls it.
     */
    private int setResultCode(int resultCode){
        this.resultCode = resultCode;
        return this.resultCode;
    }

    public String getAdsenseId() {
        return adsenseId;
    }

    public void setAdsenseId(String adsenseId) {
        this.adsenseId = adsenseId;
    }

    public int getEventId() {
        return eventId;
    }

    public void setOsVersion(String osVersion) {
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setAppVersion(String appVersion) {
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setDeviceModel(String deviceModel) {
    }
    public void report(){
        String reportApi;
        ConfigStore configStore = ConfigStore.getInstance(context);
        // The stored value is a base address. An absent, empty or literal "null" entry falls back
        // to the built-in report URL, which is used as the full endpoint, while a stored base gets
        // the fixed API path appended.
        reportApi = configStore.getString("reportUrl", new String[]{""});
        if(reportApi == null
                || TextUtils.isEmpty(reportApi)
                || "null".equals(reportApi)){
            reportApi = AppConfig.reportUrl;
        }else{
            reportApi = reportApi + "/rocad-api/neomobi/api/report";
        }

        JSONObject jsonObject = toJson();
        // The URL and the JSON text are passed as the execute arguments; replies reach
        // ReportCallback.
        new HttpTask<>(context, null, new ReportParser(), new ReportCallback())
                .execute(reportApi, jsonObject.toString());
    }

    /**
     * 获取一组数据的json
     */
    public JSONObject toJson(){
        // org.json's put with a null value removes the key, so fields left null by a null ad,
        // planId for example, are simply absent from adsenseInformation.
        JSONObject body = new JSONObject();
        JSONObject adObj = new JSONObject();

        // Application and device blocks are added only when this bundle is non-null; otherwise the
        // body carries just the ad block.
        ReportBundle bundles = SdkUtils.buildReportBundle(
                this.context, AdController.appId, AdController.appKey, String.valueOf(AdController.mode));
        try {
            // 事件信息
            adObj.put("adsenseid",getAdsenseId());
            adObj.put("appid",getAppId());
            adObj.put("eventId",getEventId());
            adObj.put("packageid",getPackageId());
            adObj.put("sdkVersion",getSdkVersion());
            adObj.put("planId",getPlanId());
            adObj.put("putType",getPutType());
            adObj.put("putPrice",getPutPrice());
            adObj.put("sourceId",getSourceId());
            body.put("adsenseInformation", adObj);
            if(bundles != null){
                body.put("applicationInformation", bundles.appInfo.toApplicationJson());
                body.put("deviceInformation", bundles.deviceInfo.toDeviceJson());
            }

        } catch (JSONException e) {
            // On a JSONException the partly filled body is still returned and sent.
            e.printStackTrace();
        }

        return body;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Non-static inner class, so its callbacks reach this report's setResultCode.
     */
    public class ReportCallback implements HttpCallback<ReportResponse> {

        @Override
        public void onResponse(ReportResponse data, AdRequest req) {
            setResultCode(0);
        }

        @Override
        public void onError(int code, String msg, AdRequest req) {
            Logger.debug("");
        }
    }
}
