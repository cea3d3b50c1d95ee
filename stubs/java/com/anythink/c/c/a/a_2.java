/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.c.c.a;

import android.app.Activity;

import com.anythink.core.b.CustomAdapter;

/**
 * A reward video adapter: shown on demand; it reports playback to mImpressionListener.
 */
public abstract class a_2 extends CustomAdapter {

    /** a() play started, b() played to the end, a(code, msg) failed, c() closed, d() clicked, e() rewarded. */
    public interface Events {
        void a();

        void a(String code, String msg);

        void b();

        void c();

        void d();

        void e();
    }

    protected Events mImpressionListener;

    public abstract void show(Activity activity);

    public abstract boolean isAdReady();

    public void setEvents(Events events) {
        mImpressionListener = events;
    }
}
