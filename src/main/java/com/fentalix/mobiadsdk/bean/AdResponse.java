/*
 * Holds one decoded ad server reply: a status code, a message and the list of ads. The message has
 * a setter but no getter.
 */
package com.fentalix.mobiadsdk.bean;

import java.util.List;

public class AdResponse {

    public int code;

    public String message;

    public List<Ad> ads;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {

        this.code = code;
    }

    public void setMessage(String message) {

        this.message = message;
    }

    public void setAds(List<Ad> ads) {

        this.ads = ads;
    }

    public List<Ad> getAds() {

        return ads;
    }
}
