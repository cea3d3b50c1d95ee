/*
 * Bridges the MelteFen reward-video SDK to script callbacks. Script code first passes a JSON
 * object that maps event keys to function names through setRewardVideoListener, then calls loadAd
 * and show. Both methods post their SDK calls to the UI thread via JSPluginUtil. Each SDK event
 * looks up its key in the shared _listener object and evaluates that name followed by "()" through
 * NeomobiSdkManager.evalString. While no listener is set, events are dropped, and show falls back
 * to starting a load and reporting a show failure when no video is ready.
 */
package org.cocos2dx.javascript.neomobiSdk;

import android.app.Activity;

import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.core.MelteFenSDK;
import com.meltefen.listener.NeoLoadRewardVideoAdListener;
import com.meltefen.listener.NeoShowRewardVideoAdListener;

import org.cocos2dx.javascript.sdk.JSPluginUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoAd
{
    /**
     * Keys looked up in the listener JSON, each mapping an SDK event to the script function to
     * call; for example {"RewardVideoAdLoaded":"onLoaded"} makes a finished load evaluate
     * onLoaded().
     */
    String LoadedCallbackKey = "RewardVideoAdLoaded";
    String LoadFailCallbackKey = "RewardVideoAdLoadFail";
    String CloseCallbackKey = "RewardVideoAdClose";
    String ClickCallbackKey = "RewardVideoAdClick";
    String ShowCallbackKey = "RewardVideoAdShow";
    String RewardCallbackKey = "RewardVideoAdReward";
    String PlayEndCallbackKey = "RewardVideoAdPlayEnd";
    String ShowFailCallbackKey = "RewardVideoAdShowFail";

    /**
     * Parsed callback map shared by the load and show listeners; it stays null until
     * setRewardVideoListener parses a valid JSON string.
     */
    private JSONObject _listener;

    Activity _activity = null;
    RewardVideoAd(Activity ins) {
        _activity = ins;
    }
    /**
     * Builds a fresh load listener for each loadAd call; load error maps to LoadFailCallbackKey
     * and load success to LoadedCallbackKey, and the SDK's string argument is not forwarded to
     * script.
     */
    private NeoLoadRewardVideoAdListener neoLoadRewardVideoAdListener() {
        return new NeoLoadRewardVideoAdListener() {
            @Override
            public void onRewardVideoError(String s) {
                if (_listener != null) {
                    try {
                        // A missing key throws JSONException, which is only printed, so no script
                        // call happens for that event.
                        String command =  _listener.getString(LoadFailCallbackKey);
                        NeomobiSdkManager.evalString(command + "()");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRewardVideoLoaded(String s) {
                if (_listener != null) {
                    try {
                        String command =  _listener.getString(LoadedCallbackKey);
                        NeomobiSdkManager.evalString(command + "()");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

        /**
         * Posts the slot build and load request to the UI thread, so the call returns before
         * loading starts and results arrive only through the load listener.
         */
        public void loadAd(String senseId)
    {
        JSPluginUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Reward name, reward amount 3, user id and orientation 1 are fixed here; only
                // senseId comes from the caller.
                MelteFenSlot adSlot = new MelteFenSlot.Builder()
                        .setSenseId(senseId)
                        .setRewardName("金币")
                        .setRewardAmount(3)
                        .setUserId("user123")
                        .setOrientation(1)
                        .build();
                MelteFenSDK.loadRewardVideoAd(_activity, adSlot, neoLoadRewardVideoAdListener());
            }
        });
    }

    /**
     * The argument is a whole JSON object string, not a single name; if parsing fails the
     * exception is ignored and _listener keeps its previous value, which may be null.
     */
    public void setRewardVideoListener(String callbackName)
    {
        try {
            _listener = new JSONObject(callbackName);
        }catch (Exception e) {
        }
    }

    /**
     * Readiness is checked on the UI thread when the posted task runs; senseId is used only for
     * the reload in the not-ready branch.
     */
    public void show(String senseId) {
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MelteFenSDK.rewardVideoIsReady())   {
                    // Each show event maps onto one key: reward, click, close, show, play end and
                    // video error; the error text is not forwarded to script.
                    MelteFenSDK.showRewardVideoAd(_activity, new NeoShowRewardVideoAdListener() {
                        @Override
                        public void onReward() {
                            if (_listener != null) {
                                try {
                                    String command =  _listener.getString(RewardCallbackKey);
                                    NeomobiSdkManager.evalString(command + "()");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onRewardVideoClick() {
                            if (_listener != null) {
                                try {
                                    String command =  _listener.getString(ClickCallbackKey);
                                    NeomobiSdkManager.evalString(command + "()");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onRewardVideoClose() {
                            if (_listener != null) {
                                try {
                                    String command =  _listener.getString(CloseCallbackKey);
                                    NeomobiSdkManager.evalString(command + "()");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onRewardVideoShow() {
                            if (_listener != null) {
                                try {
                                    String command =  _listener.getString(ShowCallbackKey);
                                    NeomobiSdkManager.evalString(command + "()");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                            if (_listener != null) {
                                try {
                                    String command =  _listener.getString(PlayEndCallbackKey);
                                    NeomobiSdkManager.evalString(command + "()");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onVideoError(String s) {
                            if (_listener != null) {
                                try {
                                    String command =  _listener.getString(ShowFailCallbackKey);
                                    NeomobiSdkManager.evalString(command + "()");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                }else {
                    // Not ready yet: start loading for next time and report the failed show
                    loadAd(senseId);
                    // The show-fail callback fires at once, before the load posted by loadAd has
                    // run, so script sees the failure first and may later also get a loaded or
                    // load-fail callback.
                    if (_listener != null) {
                        try {
                            String command =  _listener.getString(ShowFailCallbackKey);
                            NeomobiSdkManager.evalString(command + "()");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
