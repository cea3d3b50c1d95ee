package com.meltefen.listener;

/**
 * Native express load result.
 */
public interface NeoNativeExpressAdListener {

    void onNativeExpressLoaded(String msg);

    void onLoadError(String msg);
}
