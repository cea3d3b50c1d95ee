package com.meltefen.listener;

/**
 * Reward video load result.
 */
public interface NeoLoadRewardVideoAdListener {

    void onRewardVideoLoaded(String msg);

    void onRewardVideoError(String msg);
}
