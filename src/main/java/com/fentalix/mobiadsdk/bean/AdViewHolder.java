/*
 * Carries the views and display settings for one ad slot. A fluent Builder collects them, and the
 * holder's constructor copies them in. The holder also keeps a reference to its Builder, so the
 * view-bearing fields live in both objects. release() nulls them in both places so that neither
 * object keeps the container, view, button or image alive. On Builder, only container, width,
 * height and actionUrl have chaining setters. view, button and image are set through static
 * helpers, and title, timeout, desc and closeType only by direct field access.
 */
package com.fentalix.mobiadsdk.bean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

public class AdViewHolder {

    public ViewGroup container;

    public float width;

    public float height;

    public View view;

    public Button button;

    public ImageView image;

    public String actionUrl;

    public String title;

    public int timeout;

    public String desc;

    public int closeType;

    public Builder builder;

    /**
     * Copies every Builder field once, at construction. Later changes to the Builder do not reach
     * these fields, but the builder reference is kept so release() can clear it too.
     */
    public AdViewHolder(Builder builder) {

        this.builder = builder;

        this.container = Builder.getContainer(builder);

        this.width = Builder.getWidth(builder);

        this.height = Builder.getHeight(builder);

        this.view = Builder.getView(builder);

        this.button = Builder.getButton(builder);

        this.image = Builder.getImage(builder);

        this.actionUrl = Builder.getActionUrl(builder);

        this.title = Builder.getTitle(builder);

        this.timeout = Builder.getTimeout(builder);

        this.desc = Builder.getDesc(builder);

        this.closeType = Builder.getCloseType(builder);
    }

    /**
     * Only the four view references are cleared, here and in the builder. Numbers and strings such
     * as actionUrl stay readable after release.
     */
    public void release(){
        this.container = null;
        this.view = null;
        this.button = null;
        this.image = null;
        if(builder != null){
            Builder.setContainer(builder,null);
            Builder.setView(builder,null);
            Builder.setButton(builder,null);
            Builder.setImage(builder,null);
        }
    }

    public ViewGroup getContainer() {
        return container;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    /**
     * Instance setters return this for chaining. The static get and set helpers take the builder
     * explicitly, and the static setters return the value just stored.
     */
    public static class Builder {

        public ViewGroup container;

        public float width;

        public float height;

        public View view;

        public Button button;

        public ImageView image;

        public String actionUrl;

        public String title;

        public int timeout;

        public String desc;

        public int closeType;


        public Builder setContainer(ViewGroup container) {

            this.container = container;
            return this;
        }

        public static View setView(Builder builder, View view) {
            builder.view = view;
            return builder.view;
        }

        public static Button setButton(Builder builder, Button button) {

            builder.button = button;

            return builder.button;
        }

        public static ImageView setImage(Builder builder, ImageView image) {
            builder.image = image;
            return builder.image;
        }

        public static ViewGroup setContainer(Builder builder, ViewGroup container) {

            builder.container = container;
            return builder.container;
        }

        public static float getWidth(Builder builder) {
            return builder.width;
        }

        public static float getHeight(Builder builder) {
            return builder.height;
        }

        public static View getView(Builder builder) {
            return builder.view;
        }

        public static Button getButton(Builder builder) {
            return builder.button;
        }

        public static ImageView getImage(Builder builder) {
            return builder.image;
        }

        public static String getActionUrl(Builder builder) {
            return builder.actionUrl;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static ViewGroup getContainer(Builder builder) {
            return builder.container;
        }

        public static int getTimeout(Builder builder) {

            return builder.timeout;
        }

        public static String getDesc(Builder builder) {
            return builder.desc;
        }

        public static int getCloseType(Builder builder) {

            return builder.closeType;
        }

        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(float height) {
            this.height = height;
            return this;
        }

        public Builder setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
            return this;
        }

        /**
         * Each call makes a new holder that shares this builder. Calling release() on any of those
         * holders therefore clears the builder's views for every later build.
         */
        public AdViewHolder build() {
            return new AdViewHolder(this);
        }
    }
}
