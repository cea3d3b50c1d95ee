package com.meltefen.listener;

/**
 * An ad network's load result, to the SDK.
 */
public interface AdLoadListener {

    void onAdLoadSuccess();

    void onFailure(String msg);
}
