/*
 * Parses the activation answer. AdsenseResponseParser.read fills in the shared ads fields first,
 * then this method adds the activation fields and the optional colour block.
 */
package sdk.ads.core.data.response;

import com.fentalix.mobiadsdk.bean.AdConfig;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ResponseParser;

/**
 * Reads an activation answer; null when the body is not a JSON object of that shape.
 */
public class ActivateResponseParser implements ResponseParser<ActivateResponse> {

    @Override
    public ActivateResponse parse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            ActivateResponse response = new ActivateResponse();
            AdsenseResponseParser.read(json, response);
            // A missing string key reads as an empty string, not null.
            response.sessionId = json.optString("sessionId");
            response.date = json.optString("date");
            // Here a missing URL stays null, so callers can tell it was not sent.
            response.interfaceUrl = json.optString("interfaceUrl", null);
            response.reportUrl = json.optString("reportUrl", null);
            response.status = json.optString("status");
            response.deviceModel = json.optString("deviceModel");
            JSONObject colours = json.optJSONObject("adConfig");
            // adConfig stays null unless the answer holds an adConfig object.
            if (colours != null) {
                response.adConfig = new AdConfig();
                response.adConfig.titleBgColor = colours.optString("titleBgColor");
                response.adConfig.titleTextColor = colours.optString("titleTextColor");
                response.adConfig.bgColor = colours.optString("bgColor");
                response.adConfig.describeTextColor = colours.optString("describeTextColor");
                response.adConfig.indicatorColor = colours.optString("indicatorColor");
            }
            return response;
        } catch (JSONException e) {
            // Thrown by bad JSON at the top level, or by a malformed ads list inside read.
            return null;
        }
    }
}
