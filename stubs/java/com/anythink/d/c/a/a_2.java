/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.d.c.a;

import android.view.ViewGroup;

import com.anythink.core.b.CustomAdapter;

/**
 * A splash adapter: it shows its ad in mContainer as soon as it has loaded, and reports to
 * mImpressionListener.
 */
public abstract class a_2 extends CustomAdapter {

    /** a() shown, b() clicked, c() closed. */
    public interface Events {
        void a();

        void b();

        void c();
    }

    protected Events mImpressionListener;
    protected ViewGroup mContainer;

    public void setEvents(Events events, ViewGroup container) {
        mImpressionListener = events;
        mContainer = container;
    }
}
