/*
 * Callbacks for a native express ad: the shown view, a show error, a click and a close.
 */
package com.fentalix.mobiadsdk.listener;

import com.fentalix.mobiadsdk.model.NativeExpressAdView;

public interface MobiShowNativeExpressAdListener extends AdBaseListener {

    void onNativeExpressShow(NativeExpressAdView nativeExpressAdView);

    void onNativeExpressShowError(String error);

    void onNativeExpressClick();

    void onNativeExpressClose();
}
