package com.fentalix.mobiadsdk.listener;

/**
 * Marker shared by the listeners whose ads come with a view; it declares no callback.
 */
public interface AdBaseListener {
}
