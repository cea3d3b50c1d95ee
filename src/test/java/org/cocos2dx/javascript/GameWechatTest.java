/*
 * Checks WeChat login and sharing end to end. It installs a WeChat package carrying the signature
 * the OpenSDK expects, starts the game, and expects the app's registration broadcast. Login and
 * share calls from script must start an activity in the WeChat package with the right extras.
 * Intents built the way WeChat builds its replies are then fed to WXEntryActivity. Each must
 * finish that activity and reach the game: the login result as evaluated JavaScript, and a shared
 * message's ext as share data.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;

import com.roc.cwdzz.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.cocos2dx.javascript.sdk.SdkMangerJSBridge;
import org.cocos2dx.javascript.wechat.WechatSDKJSBridge;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class GameWechatTest {

    /** The device has WeChat, signed as the OpenSDK expects. */
    private static void installWechat() throws Exception {
        // The expected signature is a private constant inside the OpenSDK. It is read by
        // reflection so the installed package carries exactly that signature.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        // Installing through the shadow package manager makes the package visible to package
        // queries in this test's process.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** An intent from WeChat that carries its answer or request, as WeChat sends it. */
    private static Intent fromWechat(android.os.Bundle bundle, int type) {
        // The value under _mmessage_checksum is built from this same content, version 1 and
        // package name, which also go in as separate extras. Change one of them without the others
        // and the intent no longer matches itself.
        String content = "weixin://sendresp";
        return new Intent().putExtras(bundle).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_wxapi_command_type", type)
                .putExtra("_mmessage_checksum", a.a(content, 1, "com.tencent.mm"));
    }

    /** WeChat's answer to a login. */
    private static Intent loginAnswer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        android.os.Bundle bundle = new android.os.Bundle();
        // toBundle writes the response's fields into the bundle. fromWechat then adds the message
        // extras and uses getType as the command type.
        resp.toBundle(bundle);
        return fromWechat(bundle, resp.getType());
    }

    /** WeChat opening the app from a shared message. */
    private static Intent sharedMessage(String messageExt) {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.message.messageExt = messageExt;
        android.os.Bundle bundle = new android.os.Bundle();
        req.toBundle(bundle);
        return fromWechat(bundle, req.getType());
    }

    @Test
    public void scriptLoginAndShareGoToWechatAndWechatsAnswersReachTheGame() throws Exception {
        installWechat();
        AppActivity game = Game.start();
        boolean registered = false;
        // The test scans every broadcast the application has sent so far rather than waiting for
        // one, so registration must already be done by the time the game has started.
        for (Intent broadcast : shadowOf(game.getApplication()).getBroadcastIntents()) {
            registered |= "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(broadcast.getAction());
        }
        assertTrue(registered);

        WechatSDKJSBridge.login();
        // Robolectric records started activities instead of launching them, so the login intent
        // can be inspected here.
        Intent login = shadowOf(game).getNextStartedActivity();
        assertEquals("com.tencent.mm", login.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", login.getStringExtra("_wxapi_sendauth_req_scope"));

        // setup runs the activity's creation with WeChat's answer, error code 0 and code
        // wx_code_1. The activity is expected to finish at once.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, loginAnswer(0, "wx_code_1")).setup().get();
        assertTrue(entry.isFinishing());
        // The script call may be posted rather than made at once. Stub.await runs the main looper
        // until evaluated contains the call, or fails after 20 s.
        Stub.await("the login script", () -> Cocos2dxJavascriptJavaBridge.evaluated
                .contains("WechatHelper.wechatListener.login('0', 'wx_code_1');"));

        // share takes a file path, so a real 8x8 PNG is written to the cache directory for it to
        // read.
        File picture = new File(game.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WechatSDKJSBridge.share(picture.getPath(), 1);
        Intent share = shadowOf(game).getNextStartedActivity();
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        // Scene 1 must reach the request unchanged, and -1 here would mean the extra is missing.
        assertEquals(1, share.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        // The identifier ends with the media object's class name, which shows the picture was sent
        // as an image object.
        assertTrue(share.getStringExtra("_wxobject_identifier_").endsWith("WXImageObject"));

        entry = Robolectric.buildActivity(WXEntryActivity.class, sharedMessage("room=7")).setup().get();
        assertTrue(entry.isFinishing());
        // The messageExt of the shared message, room=7, must come back unchanged as the share
        // data.
        assertEquals("room=7", SdkMangerJSBridge.getShareData());
    }
}
