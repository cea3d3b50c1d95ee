/*
 * Integer codes for the two ad formats, held in mutable static fields.
 */
package com.fentalix.mobiadsdk.config;

public class AdType {

    public static int splash = 1;
    public static int interstitial = 2;

}
