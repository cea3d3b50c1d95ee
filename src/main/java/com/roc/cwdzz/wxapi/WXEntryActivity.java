/*
 * Receives WeChat's callbacks for this app. Each intent that starts or re-enters the activity goes
 * to the WeChat API, which calls onReq for messages WeChat sends in and onResp for answers to the
 * app's own requests. A sign-in answer's error code and auth code go to WechatSDKManager, and a
 * shown message's extra info goes to SdkMananger as share data. The activity closes after each
 * callback, or at once when WeChat cannot handle the intent.
 */
package com.roc.cwdzz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.javascript.sdk.SdkMananger;
import org.cocos2dx.javascript.wechat.WechatSDKManager;

/**
 * Where WeChat answers the app: a login answer goes on to the game's script, and a shared message
 * that opens the app becomes the game's share data.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WechatSDKManager.APP_ID, false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaced so that later getIntent calls see the newest intent, not the one that first
        // launched the activity.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        if (req instanceof ShowMessageFromWX.Req) {
            SdkMananger.getInstance().setShareData(((ShowMessageFromWX.Req) req).message.messageExt);
        }
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            WechatSDKManager.getInstance().loginCall(resp.errCode, ((SendAuth.Resp) resp).code);
        }
        finish();
    }
}
