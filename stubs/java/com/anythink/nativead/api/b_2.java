/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

/**
 * An app's native ad renderer: makes the ad's layout, then fills it from the ad.
 */
public interface b_2<T extends com.anythink.nativead.b.a.a_2> {
    View createView(Context context, int networkType);

    void renderAdView(View view, T ad);
}
