package com.meltefen.listener;

/**
 * An ad network's video load result, to the SDK.
 */
public interface AdVideoLoadListener {

    void onAdLoadSuccess();

    void onFailure(String msg);

    void onAdLoadCached();
}
