/*
 * The ad's show, click and close are reported apart from its video start, completion and error,
 * and only the error carries a message.
 */
package com.meltefen.listener;

/**
 * Full-screen video show callbacks.
 */
public interface NeoShowFullScreenVideoAdListener {

    void onFullScreenVideoShow();

    void onFullScreenVideoClick();

    void onFullScreenVideoClose();

    void onFullScreenVideoVideoStart();

    void onFullScreenVideoVideoComplete();

    void onFullScreenVideoVideoError(String msg);
}
