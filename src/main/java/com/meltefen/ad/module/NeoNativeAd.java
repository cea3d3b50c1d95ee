package com.meltefen.ad.module;

import com.anythink.nativead.api.ATNativeAdView;

/**
 * A shown native ad and the view it is shown in.
 */
public class NeoNativeAd {

    private ATNativeAdView nativeView;

    public void setNativeView(ATNativeAdView nativeView) {
        this.nativeView = nativeView;
    }
}
