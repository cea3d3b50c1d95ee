package com.meltefen.listener;

/**
 * An ad network's video show result, to the SDK.
 */
public interface AdVideoShowListener {

    void onAdShowSuccess();

    void onAdShowFailure(String msg);

    void onFailure(String msg);
}
