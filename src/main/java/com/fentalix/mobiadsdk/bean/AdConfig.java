package com.fentalix.mobiadsdk.bean;

/**
 * Colours of the suspend ad window, each a "#RRGGBB" or "#AARRGGBB" string; an empty one keeps the
 * layout's colour.
 */
public class AdConfig {

    public String titleBgColor;
    public String titleTextColor;
    public String bgColor;
    public String describeTextColor;
    public String indicatorColor;

    public String getTitleBgColor() {
        return titleBgColor;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getDescribeTextColor() {
        return describeTextColor;
    }

    public String getIndicatorColor() {
        return indicatorColor;
    }
}
