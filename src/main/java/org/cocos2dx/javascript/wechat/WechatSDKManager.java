/*
 * Wraps the WeChat OpenSDK behind a lazily created singleton. init creates and registers the
 * IWXAPI and listens for a refresh broadcast to register again. After that, login and share send
 * requests through that api, and calling either before init leaves api null. loginCall is the path
 * back to script, passing a login status and data on the GL thread.
 */
package org.cocos2dx.javascript.wechat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.javascript.sdk.JSPluginUtil;
import org.cocos2dx.javascript.service.SDKClass;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class WechatSDKManager extends SDKClass {

    private static WechatSDKManager mInstance;

    public static WechatSDKManager getInstance() {
        if (mInstance == null) {
            mInstance = new WechatSDKManager();
        }
        return mInstance;
    }

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    Activity _activity =null;
    public void init(Activity ins){
        _activity = ins;
        // The true argument turns on signature checking, and registering the app ID must happen
        // before any sendReq.
        api = WXAPIFactory.createWXAPI(_activity, APP_ID, true);
        api.registerApp(APP_ID);
        // Registering again whenever WeChat broadcasts its refresh intent keeps the app known to
        // WeChat after that broadcast.
        _activity.registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp(APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public void login() {
        Log.d("syysyy", "wechat start login: " );
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns this state value with the auth response, so the response can be matched
        // to this request.
        req.state = "wechat_sdk_game_hthy";
        api.sendReq(req);
    }

    public void loginCall(final int status, final String data) {
        JSPluginUtil.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Escape for embedding in a single-quoted JS string literal
                String safeData = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                // With status 0 and data it's this builds WechatHelper.wechatListener.login('0',
                // 'it\'s'); null data becomes the text null inside the quotes.
                String callStr = "WechatHelper.wechatListener.login('" + status + "', '" + safeData + "');";
                Cocos2dxJavascriptJavaBridge.evalString(callStr);
            }
        });
    }

    public void pay(){

    }

    public void share(String picPath,int shareType) {
        Bitmap bmp = BitmapFactory.decodeFile(picPath);
        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id for this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // The caller's shareType is passed unchanged as the WeChat scene that picks where the
        // image is shared.
        req.scene = shareType;
        api.sendReq(req);
    }

}
