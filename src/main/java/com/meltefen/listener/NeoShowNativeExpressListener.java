/*
 * onShowError also receives MelteFenSDK's not-initialised failure; the other callbacks carry no
 * data.
 */
package com.meltefen.listener;

/**
 * Native express show callbacks.
 */
public interface NeoShowNativeExpressListener {

    void onNativeExpressShow();

    void onNativeExpressClick();

    void onNativeExpressClose();

    void onShowError(String msg);
}
