/*
 * Holds one server ad as plain public String fields with a getter for each. AdController caches
 * one per format and hands it to InterstitialActivity or VideoViewActivity as a Serializable under
 * the Bundle key "ad", so every field has to stay serializable. localCachePath is the only field
 * with a setter.
 */
package com.fentalix.mobiadsdk.bean;

import java.io.Serializable;

/**
 * One ad as the server sends it. The click type says what a tap does: "1" downloads the APK at
 * addownUrl, "2" opens adreturnUrl in a web page, "3" does nothing. localCachePath is set on the
 * device once a reward video is cached.
 */
public class Ad implements Serializable {

    /**
     * Every field starts as null, so a value the server leaves out stays null and its getter
     * returns null.
     */
    public String id;
    public String sourceId;
    public String planId;
    public String putType;
    public String putPrice;
    public String adsensePosition;
    public String adclickType;
    public String adreturnUrl;
    public String addownUrl;
    public String adimageUrl;
    public String adtitile;
    public String addescribe;
    public String iocUrl;
    public String vedioUrl;
    public String localCachePath;

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPutType() {
        return putType;
    }

    public String getPutPrice() {
        return putPrice;
    }

    public String getAdsensePosition() {
        return adsensePosition;
    }

    public String getAdclickType() {
        return adclickType;
    }

    public String getAdreturnUrl() {
        return adreturnUrl;
    }

    public String getAddownUrl() {
        return addownUrl;
    }

    public String getAdimageUrl() {
        return adimageUrl;
    }

    public String getAdtitile() {
        return adtitile;
    }

    public String getAddescribe() {
        return addescribe;
    }

    public String getIocUrl() {
        return iocUrl;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public String getLocalCachePath() {
        return localCachePath;
    }

    public void setLocalCachePath(String localCachePath) {
        this.localCachePath = localCachePath;
    }

    /**
     * Logs only identity, position, click type, title and media. A null field prints as 'null'
     * inside its quotes, for example id='null'.
     */
    @Override
    public String toString() {
        return "Ad{id='" + id + "', sourceId='" + sourceId + "', adsensePosition='" + adsensePosition
                + "', adclickType='" + adclickType + "', adtitile='" + adtitile + "', adimageUrl='" + adimageUrl
                + "', vedioUrl='" + vedioUrl + "', localCachePath='" + localCachePath + "'}";
    }
}
