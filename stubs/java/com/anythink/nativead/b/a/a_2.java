/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.nativead.b.a;

import android.view.View;

import com.anythink.core.b.m;

/**
 * A native ad as renderers see it.
 */
public class a_2 extends m {

    /** The ad's own view, for a renderer to place; null when the ad has none. */
    public View getAdMediaView(Object... args) {
        return null;
    }

    /** Whether the ad's view is already the whole ad (a template), not parts to lay out. */
    public boolean isNativeExpress() {
        return false;
    }
}
