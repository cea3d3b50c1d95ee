/*
 * Holds process-wide native state for the script layer behind a lazily created singleton: a fixed
 * platform id, a share-data string and the Activity given to init. sendEventToUMeng wraps its
 * parameters in a map and passes them, with that Activity, to MobclickAgent on the UI thread, so
 * init must run first.
 */
package org.cocos2dx.javascript.sdk;

import android.app.Activity;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class SdkMananger{
    private static SdkMananger mInstance;
    /**
     * Fixed at 3; nothing in this class changes it.
     */
    private int _androidPlatformId = 3;
    private String shareData = "";
    public static SdkMananger getInstance()
    {
        if ( mInstance == null)
            mInstance =  new SdkMananger();
        return mInstance;
    }

    public int getAndroidPlatformID() {
        return _androidPlatformId;
    }

    public String getShareData(){
        return shareData;
    }

    Activity _activity = null;
    public void init(Activity ins){
        _activity = ins;
    }

    public void sendEventToUMeng(final String eventName, final String eventParams)
    {
        JSPluginUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("syysyy", "sendEventToUMeng: 发送事件到友盟"+ eventName + "   eventParams" + eventParams);
                Map<String, Object> attributes = new HashMap<String, Object>();
                // The whole eventParams string goes under the single attribute key ad_type.
                attributes.put("ad_type", eventParams);
                MobclickAgent.a(_activity, eventName, attributes);
            }
        });
    }

    public void setShareData(String data){
        shareData = data;
    }
}
