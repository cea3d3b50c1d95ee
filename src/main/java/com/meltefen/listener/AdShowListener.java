package com.meltefen.listener;

/**
 * An ad network's show events, to the SDK.
 */
public interface AdShowListener {

    void onAdShowSuccess();

    void onFailure(String msg);

    void onClose();
}
