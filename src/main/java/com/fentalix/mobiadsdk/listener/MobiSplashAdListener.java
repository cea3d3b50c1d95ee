/*
 * Callbacks for a splash ad: the loaded view, an error, show, click and close.
 */
package com.fentalix.mobiadsdk.listener;

import com.fentalix.mobiadsdk.model.SplashAdView;

public interface MobiSplashAdListener extends AdBaseListener {

    void onSplashLoaded(SplashAdView splashAdView);

    void onSplashError(String msg);

    void onSplashShow();

    void onSplashClick();

    void onSplashClose();
}
