/*
 * The loaded banner arrives as a View to place, and the close callback carries a message string.
 */
package com.meltefen.listener;

import android.view.View;

/**
 * Banner callbacks.
 */
public interface NeoBannerAdListener {

    void onBannerLoaded(View bannerView);

    void onBannerError(String msg);

    void onBannerShow();

    void onBannerClick();

    void onBannerClose(String msg);
}
