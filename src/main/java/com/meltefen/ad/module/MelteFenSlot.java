/*
 * Carries one ad request through the SDK. The app fills the request fields through Builder. The
 * source fields (network id, placement, source, group and sameDay) have no Builder setters, so
 * they are filled later through public setters once a source is chosen. The views and the renderer
 * stay referenced until destory drops them.
 */
package com.meltefen.ad.module;

import android.view.ViewGroup;

import com.anythink.nativead.api.b_2;

/**
 * One ad request: what the app asks for (the sense, reward, sizes, containers, renderer), and the
 * ad source the SDK chose for it.
 */
public class MelteFenSlot {

    /**
     * This is the one request field that also has a public setter, so it can still change after
     * build.
     */
    private String senseId;
    private String rewardName;
    private int rewardAmount;
    private String userId;
    private int orientation;
    /**
     * The width is a float, while every other size here is an int.
     */
    private float expressViewWidth;
    private int expressViewHeight;
    private int bannerViewWidth;
    private int bannerViewHeight;
    private ViewGroup splashView;
    private ViewGroup nativeView;
    private b_2<?> nativeRender;

    /**
     * These source fields stay zero or null until their setters run, because Builder never touches
     * them.
     */
    private int adSdkId;
    private String coreId;
    private String sourceId;
    private String groupId;
    private String sameDay;

    public String getSenseId() {
        return senseId;
    }

    public void setSenseId(String senseId) {
        this.senseId = senseId;
    }

    public int getAdSdkId() {
        return adSdkId;
    }

    public void setAdSdkId(int adSdkId) {
        this.adSdkId = adSdkId;
    }

    /**
     * The ad network's placement id of the chosen source.
     */
    public String getCoreId() {
        return coreId;
    }

    public void setCoreId(String coreId) {
        this.coreId = coreId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSameDay() {
        return sameDay;
    }

    public void setSameDay(String sameDay) {
        this.sameDay = sameDay;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public int getExpressViewHeight() {
        return expressViewHeight;
    }

    public int getBannerViewWidth() {
        return bannerViewWidth;
    }

    public int getBannerViewHeight() {
        return bannerViewHeight;
    }

    public ViewGroup getSplashView() {
        return splashView;
    }

    public ViewGroup getNativeView() {
        return nativeView;
    }

    public b_2<?> getNativeRender() {
        return nativeRender;
    }

    /**
     * Lets go of the views and renderer the slot holds.
     */
    public void destory() {
        // Only the three held references are cleared; the sense, sizes and source fields stay, so
        // the slot still names its source afterwards.
        splashView = null;
        nativeView = null;
        nativeRender = null;
    }

    /**
     * Builder fills the single slot created along with it instead of copying on build.
     */
    public static class Builder {

        private final MelteFenSlot slot = new MelteFenSlot();

        public Builder setSenseId(String senseId) {
            slot.senseId = senseId;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setUserId(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        /**
         * Setters store values as given, with no range checks, so zero or negative sizes pass
         * through unchanged.
         */
        public Builder setExpressViewWidth(float width) {
            slot.expressViewWidth = width;
            return this;
        }

        public Builder setExpressViewHeight(int height) {
            slot.expressViewHeight = height;
            return this;
        }

        public Builder setBannerViewWidth(int width) {
            slot.bannerViewWidth = width;
            return this;
        }

        public Builder setBannerViewHeight(int height) {
            slot.bannerViewHeight = height;
            return this;
        }

        public Builder setSplashView(ViewGroup splashView) {
            slot.splashView = splashView;
            return this;
        }

        public Builder setNativeView(ViewGroup nativeView) {
            slot.nativeView = nativeView;
            return this;
        }

        public Builder setNativeRender(b_2<?> nativeRender) {
            slot.nativeRender = nativeRender;
            return this;
        }

        /**
         * Returns that same slot each time. Calling build twice gives one object, and a setter
         * called after build changes the slot already handed out.
         */
        public MelteFenSlot build() {
            return slot;
        }
    }
}
