package org.cocos2dx.javascript;

import com.meltefen.ad.AdConfig;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import testsupport.Stub;

/**
 * The game as its scripts see it: started, calling the bridges, hearing scripts back.
 */
final class Game {

    static AppActivity start() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Stub.await("the SDKs to start", () -> AdConfig.initialized);
        return game;
    }

    /** A script listener that maps each callback key to the script function "game.<key>". */
    static String listener(String... keys) throws Exception {
        JSONObject listener = new JSONObject();
        for (String key : keys) {
            listener.put(key, "game." + key);
        }
        return listener.toString();
    }

    /** Waits until the script engine has been told to call game.<key>(). */
    static void heard(String key) {
        Stub.await("the script to hear " + key, () -> times(key) > 0);
    }

    static int times(String key) {
        int n = 0;
        synchronized (Cocos2dxJavascriptJavaBridge.evaluated) {
            for (String script : Cocos2dxJavascriptJavaBridge.evaluated) {
                n += script.equals("game." + key + "()") ? 1 : 0;
            }
        }
        return n;
    }
}
