/*
 * Loads and shows full-screen video ads for the game script and reports each ad event back to it
 * as a JavaScript call. The script first passes a JSON object whose keys are the event names held
 * in the fields below and whose values are function names. Every SDK callback looks up its key and
 * hands "name()" to NeomobiSdkManager.evalString, which runs it on the GL thread. Load and show
 * both post their SDK call to the UI thread. show only plays an ad that the SDK reports as ready;
 * otherwise it starts a new load and reports a show failure at once.
 */
package org.cocos2dx.javascript.neomobiSdk;

import android.app.Activity;
import android.util.Log;

import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.core.MelteFenSDK;
import com.meltefen.listener.NeoLoadFullScreenVideoAdListener;
import com.meltefen.listener.NeoShowFullScreenVideoAdListener;

import org.cocos2dx.javascript.sdk.JSPluginUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenVideo {
    /**
     * Parsed callback map, null until setFullScreenVideoListener succeeds; every callback does
     * nothing while it is null.
     */
    private JSONObject _listener;
    /**
     * Keys looked up in _listener, one per reported event; the script must use exactly these
     * strings as JSON keys, or that event is never forwarded.
     */
    String LoadedCallbackKey = "FullScreenVideoLoaded";
    String LoadFailCallbackKey = "FullScreenVideoLoadFail";

    String CloseCallbackKey = "FullScreenVideoClose";

    String ClickCallbackKey = "FullScreenVideoClick";

    String ShowCallbackKey = "FullScreenVideoShow";

    String PlayStartCallbackKey = "FullScreenVideoPlayStart";

    String PlayEndCallbackKey = "FullScreenVideoPlayEnd";

    String ShowFailCallbackKey = "FullScreenVideoShowFail";

    /**
     * Activity passed to the SDK for every load and show, set once by the constructor, which
     * NeomobiSdkManager.init calls.
     */
    Activity _activity = null;
    FullScreenVideo(Activity activity){
        _activity = activity;
    }


    /**
     * Requests an ad for the given sense id; the outcome comes back later through the load
     * listener, never as a return value.
     */
    public void loadAd(final String senseId) {
        // The SDK call is posted to the UI thread, so this method returns before the request has
        // started.
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MelteFenSlot melteFenSlot = new MelteFenSlot.Builder()
                        .setSenseId(senseId)
                        .build();
                Log.i("neoadsdk_demo", "加载全屏广告开始"+ senseId);
                MelteFenSDK.loadFullScreenVideoAd(_activity, melteFenSlot, new NeoLoadFullScreenVideoAdListener() {
                    @Override
                    public void onFullScreenVideoError(String error) {
                        // With a listener of {"FullScreenVideoLoadFail":"onFail"} this evaluates
                        // "onFail()". If the key is absent, getString throws, the exception is
                        // only printed, and the script hears nothing.
                        if (_listener != null)
                        {
                            try {
                                NeomobiSdkManager.evalString(_listener.getString(LoadFailCallbackKey) + "()");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFullScreenVideoLoaded(String s) {
                        if (_listener != null)
                        {
                            try {
                                NeomobiSdkManager.evalString(_listener.getString(LoadedCallbackKey) + "()");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Parsing happens before the assignment, so a string that fails to parse is dropped silently
     * and the previous map, or null, stays in place.
     */
    public void setFullScreenVideoListener(String listener) {
        try
        {
            _listener = new JSONObject(listener);
        }
        catch (Exception e)
        {}
    }

    /**
     * senseId is used only when no ad is ready, to start a fresh load.
     */
    public void show(final String senseId) {
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked inside the UI-thread task, so it reflects the SDK state
                // when the task runs, not when show was called.
                if (MelteFenSDK.fullScreenVideoIsReady())
                {
                    // A new listener is built on every show. A playback error is reported under
                    // the same ShowFail key as the not-ready case below, so the script cannot tell
                    // the two apart.
                    final NeoShowFullScreenVideoAdListener showFullScreenVideoAdListener = new NeoShowFullScreenVideoAdListener()
                    {
                        @Override
                        public void onFullScreenVideoVideoStart() {
                            if (_listener != null)
                            {
                                try {
                                    NeomobiSdkManager.evalString(_listener.getString(PlayStartCallbackKey) + "()");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFullScreenVideoVideoError(String error) {
                            if (_listener != null)
                            {
                                try {
                                    NeomobiSdkManager.evalString(_listener.getString(ShowFailCallbackKey) + "()");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFullScreenVideoVideoComplete() {
                            if (_listener != null)
                            {
                                try {
                                    NeomobiSdkManager.evalString(_listener.getString(PlayEndCallbackKey) + "()");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFullScreenVideoShow() {
                            if (_listener != null)
                            {
                                try {
                                    NeomobiSdkManager.evalString(_listener.getString(ShowCallbackKey) + "()");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFullScreenVideoClick() {
                            if (_listener != null)
                            {
                                try {
                                    NeomobiSdkManager.evalString(_listener.getString(ClickCallbackKey) + "()");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFullScreenVideoClose() {
                            if (_listener != null)
                            {
                                try {
                                    NeomobiSdkManager.evalString(_listener.getString(CloseCallbackKey) + "()");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    };
                    MelteFenSDK.showFullScreenVideoAd(_activity,showFullScreenVideoAdListener);
                }else {
                    // Not ready: a load for the same sense id is started, and ShowFail is sent
                    // without waiting for it. The load's own outcome arrives separately through
                    // the Loaded or LoadFail callback.
                    loadAd(senseId);
                    if (_listener != null) {
                        try {
                            NeomobiSdkManager.evalString(_listener.getString(ShowFailCallbackKey) + "()");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
