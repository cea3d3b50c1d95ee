/*
 * Static entry points that pass login and share, unchanged, to WechatSDKManager.getInstance().
 */
package org.cocos2dx.javascript.wechat;

public class WechatSDKJSBridge
{
    public static void login() {
        WechatSDKManager.getInstance().login();
    }

    public static void share(String picPath, int shareType) {
        WechatSDKManager.getInstance().share(picPath, shareType);
    }
}
