package com.meltefen.model.response;

/**
 * An ad network to initialise, with the id and key it is initialised with.
 */
public class NeoSdkList {

    private int adSdkId;
    private String sdkInitId;
    private String sdkInitKey;

    public int getAdSdkId() {
        return adSdkId;
    }

    public String getSdkInitId() {
        return sdkInitId;
    }

    public String getSdkInitKey() {
        return sdkInitKey;
    }

    static NeoSdkList fromJson(org.json.JSONObject json) {
        NeoSdkList sdk = new NeoSdkList();
        sdk.adSdkId = json.optInt("adSdkId");
        sdk.sdkInitId = json.optString("sdkInitId");
        sdk.sdkInitKey = json.optString("sdkInitKey");
        return sdk;
    }
}
