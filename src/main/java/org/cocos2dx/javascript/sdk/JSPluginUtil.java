package org.cocos2dx.javascript.sdk;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Runs the game's Java work on the game activity's UI thread, or on the engine's GL thread, where
 * scripts run. The activity hands itself over at start.
 */
public class JSPluginUtil {

    private static Cocos2dxActivity activity;

    public static void setActivity(Cocos2dxActivity activity) {
        JSPluginUtil.activity = activity;
    }

    public static void runOnUiThread(Runnable runnable) {
        activity.runOnUiThread(runnable);
    }

    public static void runOnGLThread(Runnable runnable) {
        activity.runOnGLThread(runnable);
    }
}
