package com.fentalix.mobiadsdk.listener;

/**
 * Reward video load result; loaded means the video is cached on the device.
 */
public interface MobiLoadRewardVideoAdListener {

    void onRewardVideoLoaded(String msg);

    void onRewardVideoError(String msg);
}
