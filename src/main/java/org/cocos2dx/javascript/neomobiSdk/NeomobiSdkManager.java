/*
 * Holds the single shared set of ad components and the route by which their events reach the game
 * script. init builds all four components for one activity, the getters hand them to the bridge,
 * and evalString runs script text on the GL thread.
 */
package org.cocos2dx.javascript.neomobiSdk;

import android.app.Activity;

import org.cocos2dx.javascript.sdk.JSPluginUtil;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class NeomobiSdkManager {

    Activity _activity = null;

    private FullScreenVideo _fullvideo = null;

    private InterstitialAd _interstitialAd = null;

    private NativeExpressAd _nativeAd = null;

    private RewardVideoAd _rewardVideoAd = null;
    /**
     * Created lazily on the first getInstance call; the component fields stay null until init.
     */
    private static NeomobiSdkManager mInstance = null;

    public static NeomobiSdkManager getInstance() {
        if (mInstance == null)
        {
            mInstance = new NeomobiSdkManager();
        }
        return mInstance;
    }

    /**
     * Callers may be on any thread, so the script is posted to the GL thread, where the Cocos
     * JavaScript engine runs.
     */
    public static void evalString(final String script)
    {
        JSPluginUtil.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    public FullScreenVideo getFullScreenVideo() {
        return _fullvideo;
    }
    public InterstitialAd getInterstitialAd() {
        return _interstitialAd;
    }
    public NativeExpressAd getNativeAd() {
        return _nativeAd;
    }
    public RewardVideoAd getRewardVideoAd() {
        return _rewardVideoAd;
    }

    /**
     * Must run on the UI thread before any bridge call, because NativeExpressAd's constructor
     * inflates views and adds them to the activity. Calling it again replaces all four components.
     */
    public void init(Activity activity)
    {
        _activity = activity;
        _fullvideo = new FullScreenVideo(_activity);
        _interstitialAd = new InterstitialAd(_activity);
        _nativeAd = new NativeExpressAd(_activity);
        _rewardVideoAd = new RewardVideoAd(_activity);
    }

}
