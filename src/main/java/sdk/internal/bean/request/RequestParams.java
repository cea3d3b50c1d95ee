/*
 * Gathers the app's id, package name and version and the device's ids, identifier, brand, model
 * and OS release into two nested beans, and turns them into the JSON the SDK posts to its server.
 * addActivationParams builds a fresh RequestParams and writes the credentials and both beans' JSON
 * into the caller's object. The two device ids are copied from the AdManager singleton only when
 * one exists, so they stay null before it does. org.json removes a key put with a null value, so
 * such ids are left out of the body rather than sent as null.
 */
package sdk.internal.bean.request;

import android.content.Context;
import android.os.Build;

import com.meltefen.core.AdManager;
import com.meltefen.core.CoreConfig;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.core.util.SdkUtils;

/**
 * What the SDK tells its server about the app and the device; the wire keys of its requests.
 */
public class RequestParams {

    public ApplicationInfo applicationInfo;
    public DeviceInfo deviceInfo;

    public RequestParams(Context context, String appId) {
        applicationInfo = new ApplicationInfo();
        applicationInfo.appId = appId;
        applicationInfo.packageName = context.getPackageName();
        applicationInfo.appVersion = SdkUtils.getAppVersion(context);
        deviceInfo = new DeviceInfo();
        // getInstance can give null, which is checked below. The ids are copied once, so a later
        // change in the manager is not seen by this object.
        AdManager manager = AdManager.getInstance();
        if (manager != null) {
            deviceInfo.androidId = manager.androidId;
            deviceInfo.deviceId = manager.deviceId;
        }
    }

    /**
     * Adds the app's credentials and its and the device's information to an activation body.
     */
    public static JSONObject addActivationParams(Context context, JSONObject params, String appId, String appSecret) {
        try {
            // The secret is written only at the top level, never into the application bean.
            RequestParams info = new RequestParams(context, appId);
            params.put("appid", appId);
            params.put("appSecret", appSecret);
            params.put("applicationInformation", info.applicationInfo.toJson());
            params.put("deviceInformation", info.deviceInfo.toJson());
        } catch (JSONException e) {
            // A failure partway leaves the keys already put, and the same partly filled object is
            // still returned.
            e.printStackTrace();
        }
        return params;
    }

    public static class ApplicationInfo {
        public String appId, packageName, appVersion;

        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("appid", appId).put("packageName", packageName).put("appVersion", appVersion);
        }
    }

    public static class DeviceInfo {
        public String androidId, deviceId;
        public String deviceIdentifier = CoreConfig.deviceIdentifier;
        public String brand = Build.BRAND;
        public String model = Build.MODEL;
        public String osVersion = Build.VERSION.RELEASE;

        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("androidId", androidId).put("deviceId", deviceId)
                    .put("deviceIdentifier", deviceIdentifier).put("brand", brand).put("model", model)
                    .put("osVersion", osVersion);
        }
    }
}
