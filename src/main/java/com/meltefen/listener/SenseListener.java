package com.meltefen.listener;

import com.meltefen.model.response.SenseResponse;

/**
 * Outcome of fetching an ad slot's (sense's) sources.
 */
public interface SenseListener {

    void onGetSenseSuccess(SenseResponse response);

    void onFailure(int code, String msg);
}
