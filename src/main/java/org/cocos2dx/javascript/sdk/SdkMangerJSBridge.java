/*
 * Static entry points for script code, each forwarding to the SdkMananger singleton so every
 * script call shares its platform id, share data and Activity.
 */
package org.cocos2dx.javascript.sdk;

public class SdkMangerJSBridge
{
    public static int getNativePlatformID() {
        return SdkMananger.getInstance().getAndroidPlatformID();
    }

    /**
     * 启动分享微信时的分享数据
     */
    public static String getShareData(){
        return SdkMananger.getInstance().getShareData();
    }
    public static void sendEventToUMeng(String eventName, String eventParams){
        SdkMananger.getInstance().sendEventToUMeng(eventName,eventParams);
    }

}
