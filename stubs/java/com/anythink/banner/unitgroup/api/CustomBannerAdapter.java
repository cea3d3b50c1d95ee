/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.banner.unitgroup.api;

import android.view.View;

import com.anythink.core.b.CustomAdapter;

/**
 * A banner adapter: its view is placed in the banner once loaded; it reports show, close and
 * click to mImpressionEventListener.
 */
public abstract class CustomBannerAdapter extends CustomAdapter {

    /** b() shown, a() closed, c() clicked. */
    public interface Events {
        void a();

        void b();

        void c();
    }

    protected Events mImpressionEventListener;

    public abstract View getBannerView();

    public void setEvents(Events events) {
        mImpressionEventListener = events;
    }
}
