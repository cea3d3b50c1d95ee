/*
 * AdController relays playback events here. Only close clears its showing flag, which allows the
 * next show.
 */
package com.fentalix.mobiadsdk.listener;

/**
 * Reward video playback callbacks.
 */
public interface MobiShowRewardVideoAdListener {

    void onRewardVideoShow();

    void onRewardVideoClick();

    void onRewardVideoClose();

    void onReward();

    void onVideoComplete();

    void onVideoError(String msg);
}
