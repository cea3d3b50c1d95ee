package app.sdk.core.ad.report;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ResponseParser;

/**
 * Reads a report answer, {code, message}; null when the body is not a JSON object.
 */
public class ReportParser implements ResponseParser<ReportResponse> {

    @Override
    public ReportResponse parse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            ReportResponse response = new ReportResponse();
            response.code = json.optInt("code");
            response.message = json.optString("message");
            return response;
        } catch (JSONException e) {
            return null;
        }
    }
}
