/*
 * Gives either a plain success signal or a failure with a code and message.
 */
package com.meltefen.listener;

/**
 * Outcome of MelteFenSDK.init.
 */
public interface InitializeListener {

    void onInitializeSuccess();

    void onFailure(int code, String msg);
}
