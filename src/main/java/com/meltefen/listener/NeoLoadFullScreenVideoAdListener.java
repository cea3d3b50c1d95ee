package com.meltefen.listener;

/**
 * Full-screen video load result.
 */
public interface NeoLoadFullScreenVideoAdListener {

    void onFullScreenVideoLoaded(String msg);

    void onFullScreenVideoError(String msg);
}
