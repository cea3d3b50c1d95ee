/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.core.b;

/**
 * An ad an adapter hands back when its ad is ready.
 */
public class m {
}
