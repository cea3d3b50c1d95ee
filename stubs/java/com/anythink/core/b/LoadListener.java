/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.core.b;

/**
 * How an adapter reports its load: a() data loaded, a(code, msg) failed, a(ads) ready to show.
 */
public interface LoadListener {
    void a();

    void a(String code, String msg);

    void a(m... ads);
}
