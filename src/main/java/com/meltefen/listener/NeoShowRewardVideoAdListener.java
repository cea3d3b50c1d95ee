/*
 * onReward is separate from onVideoComplete, and onVideoError also receives MelteFenSDK's
 * not-initialised failure.
 */
package com.meltefen.listener;

/**
 * Reward video playback callbacks.
 */
public interface NeoShowRewardVideoAdListener {

    void onRewardVideoShow();

    void onRewardVideoClick();

    void onRewardVideoClose();

    void onVideoComplete();

    void onVideoError(String msg);

    void onReward();
}
