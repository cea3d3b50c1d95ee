/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.core.b;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Scanner;

/**
 * The host's part: anythink_placements.json maps each placement id to the adapter class that
 * serves it ("adapter") and that adapter's server extras (every other key).
 */
public final class Placements {

    private static JSONObject placements;

    private static synchronized JSONObject placements() throws Exception {
        if (placements == null) {
            try (InputStream in = Placements.class.getClassLoader().getResourceAsStream("anythink_placements.json")) {
                placements = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            }
        }
        return placements;
    }

    /**
     * The placement's adapter, with its server extras and load listener set; null, with the
     * failure told, when it cannot be made. Its load starts with CustomAdapter.load.
     */
    public static <T extends CustomAdapter> T create(String placementId, LoadListener listener) {
        try {
            JSONObject placement = placements().optJSONObject(placementId);
            if (placement == null) {
                listener.a("", "no such placement: " + placementId);
                return null;
            }
            @SuppressWarnings("unchecked")
            T adapter = (T) Class.forName(placement.getString("adapter")).getDeclaredConstructor().newInstance();
            for (Iterator<String> keys = placement.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("adapter")) {
                    adapter.serverExtra.put(key, placement.getString(key));
                }
            }
            adapter.mLoadListener = listener;
            return adapter;
        } catch (Exception e) {
            listener.a("", String.valueOf(e));
            return null;
        }
    }
}
