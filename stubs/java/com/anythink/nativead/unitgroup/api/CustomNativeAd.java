/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.nativead.unitgroup.api;

import com.anythink.nativead.b.a.a_2;

/**
 * A native ad from an adapter; the adapter reports its clicks and dislikes (close) here, and the
 * host passes them to the app's listeners.
 */
public abstract class CustomNativeAd extends a_2 {

    /** What the host hears of this ad. */
    public interface Events {
        void clicked();

        void disliked();
    }

    private Events events;

    public void setEvents(Events events) {
        this.events = events;
    }

    public void notifyAdClicked() {
        if (events != null) {
            events.clicked();
        }
    }

    public void notifyAdDislikeClick() {
        if (events != null) {
            events.disliked();
        }
    }

    public void destroy() {
        events = null;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
