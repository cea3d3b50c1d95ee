/*
 * Static SDK settings: status codes, log tag, version and server endpoints. The three endpoint
 * URLs are concatenated once, when the class loads. Later changes to baseUrl or resultUrl do not
 * reach them.
 */
package com.fentalix.mobiadsdk.config;

public class AppConfig {

    public static int statusFailed = -1;

    public static int statusError = -2;

    public static int statusOk = 0;

    public static int retryCount = 0;

    public static String debugTag = "NEO_DEBUG";

    public static  String version = "1.0.4";

    public static String baseUrl = System.getProperty("adserver.url", "https://ads.sdkhost.example");// 广告请求域名

    public static String resultUrl = System.getProperty("adserver.url", "https://report.sdkhost.example"); // 广告上报域名

    public static String initUrl = baseUrl + "/ad-api/sdk/api/init";

    public static String adsenseUrl = baseUrl + "/ad-api/sdk/api/getAdsense";

    public static String reportUrl = resultUrl + "/ad-api/sdk/api/report";
}
