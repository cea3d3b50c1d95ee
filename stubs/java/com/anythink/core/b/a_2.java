/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.core.b;

/**
 * What an ad event is about: the placement it was served for.
 */
public class a_2 {
    public final String placementId;

    public a_2(String placementId) {
        this.placementId = placementId;
    }
}
