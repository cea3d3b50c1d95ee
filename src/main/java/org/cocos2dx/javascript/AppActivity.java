/*
 * Game activity that starts the engine through its base class and hands itself to JSPluginUtil. It
 * then starts the SDK managers and the MelteFen SDK in a fixed order.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.util.Log;

import com.meltefen.core.MelteFenSDK;
import com.meltefen.listener.InitializeListener;

import org.cocos2dx.javascript.neomobiSdk.NeomobiSdkManager;
import org.cocos2dx.javascript.sdk.JSPluginUtil;
import org.cocos2dx.javascript.sdk.SdkMananger;
import org.cocos2dx.javascript.wechat.WechatSDKManager;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game: starts the engine, then the SDKs the game's scripts use.
 */
public class AppActivity extends Cocos2dxActivity {

    static final String MELTEFEN_APP_ID = "mf_app";
    static final String MELTEFEN_APP_SECRET = "mf_secret";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any manager starts, so JSPluginUtil's thread helpers already have an
        // activity.
        JSPluginUtil.setActivity(this);
        SdkMananger.getInstance().init(this);
        NeomobiSdkManager.getInstance().init(this);
        WechatSDKManager.getInstance().init(this);
        // Uses the application context. The listener only logs, so a failed start does not stop
        // the game.
        MelteFenSDK.init(getApplication(), MELTEFEN_APP_ID, MELTEFEN_APP_SECRET, new InitializeListener() {
            @Override
            public void onInitializeSuccess() {
                Log.i("AppActivity", "MelteFen SDK initialised");
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e("AppActivity", "MelteFen SDK failed to initialise: " + code + " " + msg);
            }
        });
    }
}
