package sdk.ads.core.data.response;

import com.fentalix.mobiadsdk.bean.AdConfig;

/**
 * The server's answer to activation: the session, the server's day (digits, such as 20261217),
 * the URLs to use from now on, a status ("1" turns retries on), the device model it saw, the
 * suspend ad's colours if it sends them, and any ads it hands out at once.
 */
public class ActivateResponse extends AdsenseResponse {

    public String sessionId;
    public String date;
    public String interfaceUrl;
    public String reportUrl;
    public String status;
    public String deviceModel;
    public AdConfig adConfig;

    public String getSessionId() {
        return sessionId;
    }

    public String getDate() {
        return date;
    }

    public String getInterfaceUrl() {
        return interfaceUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }
}
