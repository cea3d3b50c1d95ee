/*
 * Covers load, show, click and close of a splash; only onSplashError carries a message.
 */
package com.meltefen.listener;

/**
 * Splash callbacks.
 */
public interface NeoSplashAdListener {

    void onSplashLoaded();

    void onSplashError(String msg);

    void onSplashShow();

    void onSplashClick();

    void onSplashClose();
}
