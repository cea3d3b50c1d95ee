/*
 * Error fires on failed activation, a failed request or an empty ad list.
 */
package com.fentalix.mobiadsdk.listener;

/**
 * Suspend (floating) ad callbacks.
 */
public interface MobiSuspendAdListener {

    void onSuspendAdShow();

    void onSuspendAdClose();

    void onSuspendAdClick();

    void onSuspendAdError(String msg);
}
