/*
 * Turns an ads answer into an AdsenseResponse. parse reads the JSON text, read fills the top-level
 * fields and each group of ads, and readAd copies one ad's fields. ActivateResponseParser also
 * calls read, so both answers read their ads the same way.
 */
package sdk.ads.core.data.response;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.AdResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.net.ResponseParser;

/**
 * Reads an ads answer; null when the body is not a JSON object of that shape. The wire keys of
 * the answers are all here.
 */
public class AdsenseResponseParser implements ResponseParser<AdsenseResponse> {

    @Override
    public AdsenseResponse parse(String body) {
        try {
            AdsenseResponse response = new AdsenseResponse();
            read(new JSONObject(body), response);
            return response;
        } catch (JSONException e) {
            return null;
        }
    }

    static void read(JSONObject json, AdsenseResponse response) throws JSONException {
        // A missing code reads as 0, which differs from the success code 200.
        response.code = json.optInt("code");
        response.message = json.optString("message");
        // Always a new list, empty when the answer holds no adsenseList.
        response.adsenseList = new ArrayList<>();
        JSONArray groups = json.optJSONArray("adsenseList");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            // An entry that is not a JSON object throws here, and the whole parse fails.
            JSONObject group = groups.getJSONObject(i);
            AdResponse adResponse = new AdResponse();
            adResponse.setCode(group.optInt("code"));
            adResponse.setMessage(group.optString("message"));
            List<Ad> ads = new ArrayList<>();
            // A group without an ads array gets an empty list.
            JSONArray items = group.optJSONArray("ads");
            for (int j = 0; items != null && j < items.length(); j++) {
                ads.add(readAd(items.getJSONObject(j)));
            }
            adResponse.setAds(ads);
            response.adsenseList.add(adResponse);
        }
    }

    static Ad readAd(JSONObject json) {
        Ad ad = new Ad();
        // Each missing key reads as an empty string; the keys must match the server's spelling
        // exactly.
        ad.id = json.optString("id");
        ad.sourceId = json.optString("sourceId");
        ad.planId = json.optString("planId");
        ad.putType = json.optString("putType");
        ad.putPrice = json.optString("putPrice");
        ad.adsensePosition = json.optString("adsensePosition");
        ad.adclickType = json.optString("adclickType");
        ad.adreturnUrl = json.optString("adreturnUrl");
        ad.addownUrl = json.optString("addownUrl");
        ad.adimageUrl = json.optString("adimageUrl");
        ad.adtitile = json.optString("adtitile");
        ad.addescribe = json.optString("addescribe");
        ad.iocUrl = json.optString("iocUrl");
        ad.vedioUrl = json.optString("vedioUrl");
        return ad;
    }
}
