/*
 * Parses the activation answer from JSON into a response object. fromJson reads leniently, so
 * absent keys become 0, empty strings or false. Each network entry becomes a NeoSdkList item, and
 * the single source is built by SenseResponse's parser, so both responses read a source the same
 * way.
 */
package com.meltefen.model.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.adshow.model.AdShowList;

/**
 * The answer to activation: the token for later requests, a status (1 turns full event tracking
 * on), the URLs to use, whether reporting and the ad networks are on, the networks to initialise,
 * and a source whose show count to keep.
 */
public class ActivateResponse extends ResultResponse {

    private String token;
    private int status;
    private String interfaceUrl;
    private String reportUrl;
    private boolean reportEnabled;
    private List<NeoSdkList> sdkList = new ArrayList<>();
    private AdShowList adShowList;

    public String getToken() {
        return token;
    }

    public int getStatus() {
        return status;
    }

    public String getInterfaceUrl() {
        return interfaceUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public List<NeoSdkList> getSdkList() {
        return sdkList;
    }

    public AdShowList getAdShowList() {
        return adShowList;
    }

    /**
     * Writes into the response passed in rather than into this object, and returns it. sdkList is
     * appended to, so a second call on the same object adds the entries again: two networks in the
     * JSON, parsed twice, leave four.
     */
    public ActivateResponse fromJson(JSONObject json, ActivateResponse response) throws JSONException {
        response.setCode(json.optInt("code"));
        response.setMessage(json.optString("message"));
        response.token = json.optString("token");
        response.status = json.optInt("status");
        response.interfaceUrl = json.optString("interfaceUrl");
        response.reportUrl = json.optString("reportUrl");
        response.reportEnabled = json.optBoolean("reportEnabled");
        JSONArray sdks = json.optJSONArray("sdkList");
        // A missing sdkList leaves the list empty. An element that is not an object makes
        // getJSONObject throw JSONException, which ends the parse.
        for (int i = 0; sdks != null && i < sdks.length(); i++) {
            response.sdkList.add(NeoSdkList.fromJson(sdks.getJSONObject(i)));
        }
        JSONObject source = json.optJSONObject("adShowList");
        // Without adShowList in the JSON, getAdShowList returns null.
        response.adShowList = source == null ? null : SenseResponse.source(source);
        return response;
    }

    @Override
    public String toString() {
        // Leaves out the token and shows sdkList only by its count.
        return "ActivateResponse{code=" + getCode() + ", message='" + getMessage() + "', status=" + status
                + ", interfaceUrl='" + interfaceUrl + "', reportUrl='" + reportUrl + "', reportEnabled=" + reportEnabled
                + ", sdkList=" + sdkList.size() + ", adShowList=" + adShowList + "}";
    }
}
