/*
 * Loads a native express ad and shows it in a container pinned to the bottom of the activity,
 * reporting events to the game script as JavaScript calls. The constructor inflates the ad layout,
 * lays it over the activity's content and hides the container. loadAd records the sense id and
 * sizes the request from the container width. show makes the container visible and hands it to the
 * SDK together with a NativeExpressAdRender. Closing, a show error or hide makes the container
 * invisible again, and hide also loads a new ad for the last sense id.
 */
package org.cocos2dx.javascript.neomobiSdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.core.MelteFenSDK;
import com.meltefen.listener.NeoNativeExpressAdListener;
import com.meltefen.listener.NeoShowNativeExpressListener;
import com.roc.cwdzz.R;

import org.cocos2dx.javascript.sdk.JSPluginUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeExpressAd {

    /**
     * Null until a listener string parses; every callback is skipped while it is null.
     */
    private JSONObject _listener;
    /**
     * JSON keys the script must use; an absent key makes getString throw, so that event is only
     * printed.
     */
    String LoadedCallbackKey = "NativeExpressLoaded";
    String LoadFailCallbackKey = "NativeExpressLoadFail";

    String CloseCallbackKey = "NativeExpressClose";

    String ClickCallbackKey = "NativeExpressClick";

    String ShowCallbackKey = "NativeExpressShow";

    String ShowFailCallbackKey = "NativeExpressShowFail";

    Activity _activity = null;

    /**
     * Container the SDK draws into. It is found once in the constructor and shared by load, show
     * and hide.
     */
    ViewGroup _container = null;

    /**
     * Last sense id recorded by loadAd, which hide reuses to request the next ad.
     */
    String _adId = "";
    int _viewWidth = 0;
    int _viewHeight = 0;
    /**
     * Inflates views and adds them to the activity, so it must run on the UI thread after the
     * activity exists.
     */
    NativeExpressAd(Activity activity){
        _activity = activity;
        // Full width and content height, anchored to the bottom. Because addContentView adds the
        // layout on top of the existing content, the ad strip overlays the lower edge of the game
        // view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;

        //获取广告布局引用id
        View adLayout = _activity.getLayoutInflater().inflate(R.layout.native_ad_show, null);
        _container = adLayout.findViewById(R.id.frameLayout_container);

        _viewWidth = _container.getWidth();
        _viewHeight = _container.getHeight();
        // Hidden until show. INVISIBLE, unlike GONE, keeps the container in layout, so getWidth
        // still has a real value when loadAd sizes the request.
        _container.setVisibility(View.INVISIBLE);

        //添加广告布局
        _activity.addContentView(adLayout, layoutParams);
    }

    /**
     * Putting the ad away also starts a load for the last sense id, so a fresh ad is requested
     * right after the current one is hidden.
     */
    public void hide() {
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _container.setVisibility(View.INVISIBLE);
                loadAd(_adId);
            }
        });
    }

    public void loadAd(final String senseId) {
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored inside the UI task, so after several calls it holds the id of whichever
                // task ran last.
                _adId = senseId;
                // express view height is two thirds of the container width
                int height = _container.getWidth() * 2 / 3;
                // Example: a width of 1080 gives 1080*2/3 = 720.
                MelteFenSlot melteFenSlot = new MelteFenSlot.Builder()
                        .setSenseId(senseId)
                        .setExpressViewWidth(_container.getWidth())
                        .setExpressViewHeight(height)
                        .build();
                MelteFenSDK.loadNativeExpressAd(_activity, melteFenSlot, new NeoNativeExpressAdListener() {
                    @Override
                    public void onNativeExpressLoaded(String s) {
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
                    public void onLoadError(String error) {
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

    public void setNativeExpressAdListener(String nativeExpressAdListener) {
        try
        {
            _listener = new JSONObject(nativeExpressAdListener);
        }
        catch (Exception e)
        {}
    }

    /**
     * Does not check readiness first; if no ad is available, that is reported only through
     * onShowError.
     */
    public void show() {
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new render object is created on every show, and the container is given to the
                // SDK as the view to fill.
                NativeExpressAdRender nativeExpressAdRender = new NativeExpressAdRender(_activity);
                MelteFenSlot melteFenSlot = new MelteFenSlot.Builder()
                        .setNativeView(_container)
                        .setNativeRender(nativeExpressAdRender)
                        .build();
                // Made visible before the SDK call, so the container is already on screen when the
                // ad is drawn into it.
                _container.setVisibility(View.VISIBLE);
                MelteFenSDK.showNativeExpressAd(_activity, melteFenSlot, new NeoShowNativeExpressListener() {
                    @Override
                    public void onNativeExpressShow() {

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
                    public void onNativeExpressClose() {
                        // Hidden on the callback's own thread, while the script's Close function
                        // runs later on the GL thread.
                        _container.setVisibility(View.INVISIBLE);
                        if (_listener != null)
                        {
                            try {
                                NeomobiSdkManager.evalString(_listener.getString(CloseCallbackKey) + "()");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onShowError(String error) {
                        // A failed show also hides the strip, so an empty container is not left
                        // visible.
                        _container.setVisibility(View.INVISIBLE);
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
                    public void onNativeExpressClick() {
                        if (_listener != null)
                        {
                            try {
                                NeomobiSdkManager.evalString(_listener.getString(ClickCallbackKey) + "()");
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
