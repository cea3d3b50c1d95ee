/*
 * Callback for show and click events, each identified by a source id.
 */
package com.fentalix.mobiadsdk.request;

public interface AdEventListener {

    void onShow(String sourceId);

    void onClick(String sourceId);
}
