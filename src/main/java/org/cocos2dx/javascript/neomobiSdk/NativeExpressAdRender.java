/*
 * Gives the SDK one reusable FrameLayout from the native_ad_show layout and fills it with the ad's
 * media view. createView inflates the layout once and returns it free of any parent. renderAdView
 * clears it and adds the media view for express ads.
 */
package org.cocos2dx.javascript.neomobiSdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.api.b_2;
import com.anythink.nativead.b.a.a_2;
import com.roc.cwdzz.R;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAdRender implements b_2<a_2> {
    Context mContext;
    int mNetworkType;
    List<View> mClickView = new ArrayList<>();

    FrameLayout mDevelopView;

    public NativeExpressAdRender(Context context) {
        mContext = context;
    }

    @Override
    public View createView(Context context, int networkType) {
        // Inflated once per render object and reused afterwards; the cast requires the layout's
        // root to be a FrameLayout.
        if (mDevelopView == null) {
            mDevelopView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.native_ad_show, null);
        }

        mNetworkType = networkType;

        // An Android view can have only one parent, so the view is detached before the caller adds
        // it again.
        if (mDevelopView.getParent() != null) {
            ((ViewGroup) mDevelopView.getParent()).removeView(mDevelopView);
        }

        return mDevelopView;
    }

    @Override
    public void renderAdView(View view, a_2 nativeAd) {

        // The view is reused, so what an earlier ad put in it goes first.
        mDevelopView.removeAllViews();
        // Works on mDevelopView rather than the passed view, so createView must have run first.
        View mediaView = nativeAd.getAdMediaView(mDevelopView, mDevelopView.getWidth());

        if (nativeAd.isNativeExpress()) {
            if (mediaView.getParent() != null) {
                ((ViewGroup)mediaView.getParent()).removeView(mediaView);
            }
            mDevelopView.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

}
