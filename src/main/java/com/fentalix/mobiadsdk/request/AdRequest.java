/*
 * Bundles a placement id, the number of ads wanted and the listener that receives the result. The
 * fields are public, so the getters are not the only way to read or change them.
 */
package com.fentalix.mobiadsdk.request;

public class AdRequest {
    public String placementId;
    public int count;
    public AdRequestListener listener;

    public AdRequest(String placementId, int count, AdRequestListener listener) {
        this.placementId = placementId;
        this.count = count;
        this.listener = listener;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getCount() {
        return count;
    }

    public AdRequestListener getListener() {
        return listener;
    }

}
