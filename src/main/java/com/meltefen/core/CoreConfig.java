package com.meltefen.core;

/**
 * Settings the SDK takes at start and from activation.
 */
public class CoreConfig {

    /**
     * This install's device id, sent with requests.
     */
    public static String deviceIdentifier;

    /**
     * The status activation gave.
     */
    public static int adMode;

    /**
     * 1: every ad event is reported; otherwise only shows (3) and clicks (4).
     */
    public static int trackingMode;
}
