package app.sdk.core.util;

import android.content.Context;

import sdk.ads.core.data.request.ReportBundle;

public class SdkUtils {

    /**
     * The host app's version name, or "" when it cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The app and device information for a report, or null when it cannot be gathered.
     */
    public static ReportBundle buildReportBundle(Context context, String appId, String appKey, String mode) {
        try {
            return new ReportBundle(context, appId, appKey, mode);
        } catch (Exception e) {
            return null;
        }
    }
}
