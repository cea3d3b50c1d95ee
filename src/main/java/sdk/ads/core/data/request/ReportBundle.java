/*
 * Builds the JSON bodies the SDK posts to the server. A ReportBundle takes its app fields from the
 * caller and the context, and its device fields from Build, AdController and the display. The
 * static builders wrap these as applicationInformation and deviceInformation, and the ads request
 * adds an adsenseInformation object on top of the activation body.
 */
package sdk.ads.core.data.request;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.fentalix.mobiadsdk.config.AppConfig;
import com.fentalix.mobiadsdk.model.AdController;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.core.util.SdkUtils;

/**
 * What the SDK tells the server about the app and the device, and the request bodies built from
 * it. The wire keys of the requests are all here.
 */
public class ReportBundle {

    public AppInfo appInfo;
    public DeviceInfo deviceInfo;

    public ReportBundle(Context context, String appId, String appKey, String mode) {
        appInfo = new AppInfo();
        appInfo.appid = appId;
        appInfo.appkey = appKey;
        // The ad style travels as a string, under adsenseStyle.
        appInfo.adsenseStyle = mode;
        appInfo.packageName = context.getPackageName();
        appInfo.appVersion = SdkUtils.getAppVersion(context);
        deviceInfo = new DeviceInfo();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixel size taken from the context's current display metrics.
        deviceInfo.screenWidth = metrics.widthPixels;
        deviceInfo.screenHeight = metrics.heightPixels;
    }

    /**
     * Body of the activation request.
     */
    public static JSONObject createInitParams(Context context, String appId, String appKey, int adStyle) {
        JSONObject body = new JSONObject();
        try {
            // The int style becomes text, so style 2 is sent as "2".
            ReportBundle bundle = new ReportBundle(context, appId, appKey, String.valueOf(adStyle));
            body.put("applicationInformation", bundle.appInfo.toApplicationJson());
            body.put("deviceInformation", bundle.deviceInfo.toDeviceJson());
        } catch (JSONException e) {
            // On a JSON error the body is returned as far as it got, possibly empty, instead of
            // failing.
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Body of the request for a placement's ads, or null when it cannot be built.
     */
    public static JSONObject createAdsenseParams(Context context, String senseId, int adType, String sessionId,
                                                 String appId, String appKey) {
        try {
            // Reuses the activation body with AdController.mode as the ad style, then nests the
            // placement's id, type and session under adsenseInformation.
            JSONObject body = createInitParams(context, appId, appKey, AdController.mode);
            JSONObject adsense = new JSONObject();
            adsense.put("adsenseId", senseId);
            adsense.put("adsenseType", adType);
            adsense.put("sessionId", sessionId);
            body.put("adsenseInformation", adsense);
            return body;
        } catch (JSONException e) {
            return null;
        }
    }

    public static class AppInfo {
        public String appid, appkey, packageName, appVersion, adsenseStyle;

        public JSONObject toApplicationJson() throws JSONException {
            // A null value is left out, because put with null removes the key; sdkVersion is read
            // from AppConfig on each call.
            return new JSONObject().put("appid", appid).put("appkey", appkey).put("packageName", packageName)
                    .put("appVersion", appVersion).put("sdkVersion", AppConfig.version).put("adsenseStyle", adsenseStyle);
        }
    }

    public static class DeviceInfo {
        /**
         * These defaults are read when each DeviceInfo is created, so a later change to
         * AdController.androidId only appears in new bundles.
         */
        public String androidId = AdController.androidId;
        public String brand = Build.BRAND;
        public String model = Build.MODEL;
        public String osVersion = Build.VERSION.RELEASE;
        public int screenWidth, screenHeight;

        public JSONObject toDeviceJson() throws JSONException {
            return new JSONObject().put("androidId", androidId).put("brand", brand).put("model", model)
                    .put("osVersion", osVersion).put("screenWidth", screenWidth).put("screenHeight", screenHeight);
        }
    }
}
