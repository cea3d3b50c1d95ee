package com.fentalix.mobiadsdk.listener;

import android.view.View;

/**
 * Banner callbacks: loaded with the banner view to place, shown once its image is drawn, error,
 * close and click.
 */
public interface MobiBannerAdListener {

    void onBannerLoaded(View bannerView);

    void onBannerShow();

    void onBannerError(String msg);

    void onBannerClose();

    void onBannerClick();
}
