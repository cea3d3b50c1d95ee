/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.nativead.unitgroup.api;

import com.anythink.core.b.CustomAdapter;

/**
 * A native adapter: it hands its loaded CustomNativeAd to mLoadListener.
 */
public abstract class CustomNativeAdapter extends CustomAdapter {
}
