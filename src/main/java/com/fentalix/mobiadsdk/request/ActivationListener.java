/*
 * Callback for SDK activation: success, or failure with a code and message.
 */
package com.fentalix.mobiadsdk.request;

public interface ActivationListener {

    void onActivate();

    void onFailure(int code,String msg);
}
