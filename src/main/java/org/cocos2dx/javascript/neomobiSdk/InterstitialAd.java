/*
 * Loads and shows interstitial ads and reports their events to the game script by evaluating
 * JavaScript function names taken from a JSON map. setInteractionListener stores the map, and
 * loadAd and show each post their SDK call to the UI thread. Every listener callback looks up its
 * key and passes "name()" to NeomobiSdkManager.evalString. Unlike the full-screen video, show does
 * not ask the SDK whether an ad is ready, so a missing ad surfaces only if the SDK calls
 * onAdShowError.
 */
package org.cocos2dx.javascript.neomobiSdk;

import android.app.Activity;

import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.core.MelteFenSDK;
import com.meltefen.listener.NeoLoadInterstitialAdListener;
import com.meltefen.listener.NeoShowInterstitialAdListener;

import org.cocos2dx.javascript.sdk.JSPluginUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialAd {

    /**
     * Null until a listener string parses; callbacks do nothing while it is null.
     */
    private JSONObject _listener;
    /**
     * JSON keys the script must use. A missing key makes getString throw, and that event is
     * printed instead of forwarded.
     */
    String LoadedCallbackKey = "InterstitialLoaded";
    String LoadFailCallbackKey = "InterstitialLoadFail";

    String CloseCallbackKey = "InterstitialClose";

    String ClickCallbackKey = "InterstitialClick";

    String ShowCallbackKey = "InterstitialAdShow";

    String ShowFailCallbackKey = "InterstitialAdShowFail";

    /**
     * Activity handed to the SDK for loading and showing, fixed at construction.
     */
    Activity _activity = null;
    InterstitialAd(Activity activity){
        _activity = activity;
    }
    /**
     * The outcome arrives asynchronously through onInterstitialLoaded or onInterstitialError; the
     * SDK call itself runs later on the UI thread.
     */
    public void loadAd(final String senseId) {
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MelteFenSlot melteFenSlot = new MelteFenSlot.Builder()
                        .setSenseId(senseId)
                        .build();
                MelteFenSDK.loadInterstitialAd(_activity, melteFenSlot, new NeoLoadInterstitialAdListener() {
                    @Override
                    public void onInterstitialLoaded(String s) {
                        if (_listener != null)
                        {
                            try {
                                NeomobiSdkManager.evalString(_listener.getString(LoadedCallbackKey) + "()");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onInterstitialError(String error) {
                        if (_listener != null)
                        {
                            try {
                                NeomobiSdkManager.evalString(_listener.getString(LoadFailCallbackKey) + "()");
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
     * A string that fails to parse is ignored, leaving the earlier map in place, because the
     * assignment runs only after a successful parse.
     */
    public void setInteractionListener(String interactionListener) {
        try
        {
            _listener = new JSONObject(interactionListener);
        }
        catch (Exception e)
        {}
    }

    /**
     * Takes no sense id; which ad appears is decided by the SDK after an earlier loadAd.
     */
    public void show() {
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MelteFenSDK.showInterstitialAd(_activity, new NeoShowInterstitialAdListener() {
                    @Override
                    public void onInterstitialShow() {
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
                    public void onAdShowError(String error) {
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
                    public void onInterstitialClick() {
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
                    public void onInterstitialClose() {
                        if (_listener != null)
                        {
                            try {
                                NeomobiSdkManager.evalString(_listener.getString(CloseCallbackKey) + "()");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }
}
