/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.interstitial.unitgroup.api;

import android.app.Activity;

import com.anythink.core.b.CustomAdapter;

/**
 * An interstitial adapter: shown on demand; it reports to mImpressListener.
 */
public abstract class CustomInterstitialAdapter extends CustomAdapter {

    /** e() shown, a(code, msg) failed to show, d() clicked, c() closed. */
    public interface Events {
        void a(String code, String msg);

        void c();

        void d();

        void e();
    }

    protected Events mImpressListener;

    public abstract void show(Activity activity);

    public abstract boolean isAdReady();

    public void setEvents(Events events) {
        mImpressListener = events;
    }
}
