/*
 * Carries an already rendered express view into the mediation layer's native-ad type: the native
 * adapter sets the express flag and the media view, which isNativeExpress and getAdMediaView
 * return unchanged, ignoring any arguments. Lifecycle overrides only call the parent.
 */
package com.meltefen.neomobiAdapter;

import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class NeomobiNativeAd extends CustomNativeAd {
    boolean isNativeExpress;
    View adMediaView;
    public void setNativeExpress(boolean nativeExpress) {
        isNativeExpress = nativeExpress;
    }

    public void setAdMediaView(View adMediaView) {
        this.adMediaView = adMediaView;
    }


    @Override
    public void destroy() {
        super.destroy();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean isNativeExpress() {
        return isNativeExpress;
    }
    @Override
    public View getAdMediaView(Object... object) {
        return adMediaView;
    }
}
