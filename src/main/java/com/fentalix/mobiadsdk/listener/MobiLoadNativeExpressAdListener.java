package com.fentalix.mobiadsdk.listener;

/**
 * Native express load result.
 */
public interface MobiLoadNativeExpressAdListener {

    void onNativeExpressLoaded();

    void onNativeExpressError(String msg);
}
