/*
 * Parses a sense's answer into a list of sources, and lends its per-source parser to
 * ActivateResponse so both read sources the same way.
 */
package com.meltefen.model.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.adshow.model.AdShowList;

/**
 * An ad slot's (sense's) ad sources, in the order they are to be tried.
 */
public class SenseResponse extends ResultResponse {

    private List<AdShowList> adShowList = new ArrayList<>();

    public List<AdShowList> getAdShowList() {
        return adShowList;
    }

    /**
     * Appends to the response passed in. A missing adShowList yields an empty list, and an element
     * that is not an object throws JSONException.
     */
    public SenseResponse fromJson(JSONObject json, SenseResponse response) throws JSONException {
        response.setCode(json.optInt("code"));
        response.setMessage(json.optString("message"));
        JSONArray sources = json.optJSONArray("adShowList");
        for (int i = 0; sources != null && i < sources.length(); i++) {
            response.adShowList.add(source(sources.getJSONObject(i)));
        }
        return response;
    }

    /**
     * One ad source; the wire keys of sources are all here.
     */
    static AdShowList source(JSONObject json) {
        AdShowList source = new AdShowList();
        source.setAdSdkId(json.optInt("adSdkId"));
        source.setCoreId(json.optString("coreId"));
        source.setCoreId2(json.optString("coreId2"));
        source.setCoreKey(json.optString("coreKey"));
        source.setGroupId(json.optString("groupId"));
        source.setSourceId(json.optString("sourceId"));
        // A missing frequency reads as 0, which AdCacheHelper.getSdkList treats as no daily cap,
        // so such a source stays usable however often it was shown.
        source.setFrequency(json.optInt("frequency"));
        source.setSameDay(json.optString("sameDay"));
        return source;
    }
}
