package sdk.ads.core.data.response;

import com.fentalix.mobiadsdk.bean.AdResponse;

import java.util.List;

/**
 * The server's answer to a request for ads: a code (200 is success), a message, and the ads grouped
 * by ad position.
 */
public class AdsenseResponse {

    public int code;
    public String message;
    public List<AdResponse> adsenseList;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<AdResponse> getAdsenseList() {
        return adsenseList;
    }
}
