/*
 * Shows one native template ad inside the container held by an AdViewHolder. showAd checks the ad,
 * attaches this view, reports it and loads its picture. The image callback notifies the listener
 * and sizes the picture through applyBitmap. Taps on the picture report once, then start an APK
 * download behind a storage permission or open a web page, depending on the ad's click type. The
 * close button tears the view down through release, which clears ad; the image callback checks ad
 * to tell that the view was closed before the picture arrived.
 */
package com.fentalix.mobiadsdk.model;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.ad.AdReport;
import app.ad.download.ApkDownloader;

import sdk.ads.core.util.DensityUtils;
import sdk.ads.core.util.Logger;
import sdk.ads.core.util.ScreenUtils;
import sdk.ads.core.util.permission.PermissionCallback;
import sdk.ads.core.util.permission.Permission;
import sdk.ads.core.util.permission.PermissionHelper;

import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.AdViewHolder;
import com.fentalix.mobiadsdk.listener.MobiShowNativeExpressAdListener;
import com.fentalix.mobiadsdk.util.ImageLoader.MyImageLoader;

import java.util.List;

public class NativeExpressAdView extends FrameLayout {

    public Activity activity;
    public AdViewHolder adData;
    public ViewGroup container;
    public TextView infoText;
    public TextView titleText;

    /**
     * Last size computed by applyBitmap from the holder's configured width and height after
     * clamping; zero until a picture has been sized.
     */
    public int imageWidth;
    public int imageHeight;
    public ImageView picView;
    public ImageView closeView;

    public Ad ad;
    public MobiShowNativeExpressAdListener listener;
    /**
     * Set only after a full storage grant, and nothing in this class clears it, so later taps on a
     * type "1" ad skip the permission request and only reach the listener.
     */
    public boolean downloading = false;
    public ApkDownloader apkDownloader;
    public boolean clickReported = false;

    public NativeExpressAdView(@NonNull Activity activity, AdViewHolder adViewHolder, MobiShowNativeExpressAdListener listener) {
        super(activity);
        this.activity = activity;
        this.adData = adViewHolder;
        this.listener = listener;
        LayoutInflater.from(activity).inflate(R.layout.native_express_layout, this);
        picView = findViewById(R.id.mobi_native_express_pic);
        infoText = findViewById(R.id.tv_ad_info);
        closeView = findViewById(R.id.mobi_iv_close);
        titleText = findViewById(R.id.tv_ad_title);

        // Close reports code 6 and then releases; release notifies AdController before anything is
        // cleared.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new AdReport(ad, 6).report();
                release();
            }
        });
        picView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // the click is reported only once per view
                if (!clickReported) {
                    clickReported = true;
                    new AdReport(ad, 4).report();
                }
                // Click types are compared as strings: "1" requests the download permission unless
                // a download has started, "2" opens the ad's return URL, and any other value opens
                // nothing; the listener hears of every tap either way.
                String adclickType = ad.getAdclickType();
                if ("1".equals(adclickType) && !downloading) {
                    requestDownloadPermission();
                } else if ("2".equals(adclickType)) {
                    openH5Page(ad.getAdreturnUrl());
                } else if ("3".equals(adclickType)) {
                    // click type 3 opens nothing here
                }

                if (listener != null) {
                    listener.onNativeExpressClick();
                }
            }
        });
    }

    /**
     * Empties the whole container, which removes this view along with any other children, and
     * nulls the views and ad. A pending image callback then finds ad null and reports an error
     * instead of showing; the listener is left in place, which is what lets that callback still
     * reach it.
     */
    public void release() {
        AdController.getInstance().onNativeExpressClose();
        if (adData != null) {
            adData.release();
            adData = null;
        }
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        activity = null;
        picView = null;
        closeView = null;
        ad = null;
    }

    /**
     * A null view or bitmap does not size anything: it reports code 11 and adds the ad's id to the
     * shown ids instead.
     */
    private void applyBitmap(ImageView imageView, Bitmap bitmap) {
        if (imageView != null && bitmap != null) {
            imageWidth = (int) adData.getWidth();
            imageHeight = (int) adData.getHeight();
            // fit the picture to the configured size, leaving room for the text area
            if (imageWidth != 0 || imageHeight != 0) {
                int minWidth = DensityUtils.dpToPx(activity, 150.0f);
                // A zero width takes the screen width, and either side below 150 dp is raised to
                // it, so a zero height becomes the minimum.
                if (imageWidth == 0) {
                    imageWidth = ScreenUtils.getScreenWidth(activity);
                }
                if (imageWidth < minWidth) {
                    imageWidth = minWidth;
                }
                if (imageHeight < minWidth) {
                    imageHeight = minWidth;
                }
                int margin = DensityUtils.dpToPx(activity, 20.0f);
                int infoHeight = DensityUtils.dpToPx(activity, 76.0f);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = imageWidth - margin;
                int bw = bitmap.getWidth();
                int bh = bitmap.getHeight();
                // Uses the full imageWidth, not the narrower params.width, so the height keeps the
                // bitmap's ratio to the configured width.
                int drawNewH = (imageWidth * bh) / bw;
                if (imageHeight > (drawNewH + margin + infoHeight)) {
                    params.height = drawNewH;
                } else {
                    params.height = imageHeight - infoHeight;
                }
                imageView.setLayoutParams(params);
            }
            imageView.setImageBitmap(bitmap);
        } else {
            new AdReport(ad, 11).report();
            AdShowManager.addShownAdId(ad.getId());
        }
    }

    /**
     * Stores the ad first so the click handlers and image callback can read it. A null ad, or a
     * holder already released, ends in a code 11 report and an error to the listener without
     * attaching anything.
     */
    public void showAd(Ad ad) {
        this.ad = ad;
        if (ad == null) {
            new AdReport(ad, 11).report();
            if (listener != null) {
                listener.onNativeExpressShowError("获取不到广告图片");
            }
            return;
        }
        if (this.adData == null) {
            new AdReport(ad, 11).report();
            if (listener != null) {
                listener.onNativeExpressShowError("广告显示失败");
            }
        } else {
            Logger.d("宽：" + this.adData.getWidth() + " 高：" + this.adData.getHeight());
            // Recorded as shown before the image check, so an ad lacking an image URL or id is
            // both recorded here and added to the shown ids below.
            AdShowManager.recordAdShow(this.ad.getId());
            AdShowManager.getInstance().logAdInfo(this.ad);
            if (!TextUtils.isEmpty(this.ad.getAdimageUrl()) && !TextUtils.isEmpty(this.ad.getId())) {
                this.container = this.adData.getContainer();
                this.infoText.setText(this.ad.getAddescribe());
                this.titleText.setText(this.ad.getAdtitile());
                if (this.container != null) {
                    this.container.addView(this);
                }
                // Code 3 is reported when the view is attached, before the picture has loaded or
                // failed.
                new AdReport(this.ad, 3).report();
                MyImageLoader.getInstance().loadImage(this.ad.getAdimageUrl(), this.picView, true, new MyImageLoader.ImageCallback() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap, ImageView imageView) {
                        // onNativeExpressShow fires before applyBitmap, so the listener is told of
                        // the show even when the bitmap is null and applyBitmap then reports code
                        // 11.
                        if (NativeExpressAdView.this.ad != null) {
                            if (NativeExpressAdView.this.listener != null) {
                                NativeExpressAdView.this.listener.onNativeExpressShow(NativeExpressAdView.this);
                            }
                            applyBitmap(imageView, bitmap);
                        } else if (NativeExpressAdView.this.listener != null) {
                            NativeExpressAdView.this.listener.onNativeExpressShowError("原生模板广告加载失败");
                        }
                    }
                });
            } else {
                new AdReport(this.ad, 11).report();
                AdShowManager.addShownAdId(this.ad.getId());
                if (this.listener != null) {
                    this.listener.onNativeExpressShowError("获取不到广告图片");
                }
            }
        }
    }

    /**
     * Does nothing for a null or empty URL; otherwise starts WebViewActivity from this view's
     * activity with the URL under the "URL" extra.
     */
    private void openH5Page(String url) {
        Logger.d("跳转H5页面：path=" + url);
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("URL", url);
            activity.startActivity(intent);
        }
    }

    /**
     * Uses AdController.nativeShowActivity, not this view's activity, for the request, the download
     * and the settings screen. A partial grant sends the user to settings and does not download.
     */
    private void requestDownloadPermission() {
        PermissionCallback callback = new PermissionCallback() {

            @Override
            public void onGranted(List<String> granted, boolean all) {
                // downloading is set only here, so after a denial or partial grant the next tap on
                // the picture asks for the permission again.
                if (all) {
                    downloading = true;
                    apkDownloader = new ApkDownloader();
                    apkDownloader.startDownload(ad.getAddownUrl(), null, AdController.nativeShowActivity);
                    Toast.makeText(AdController.context, "开始下载APK", Toast.LENGTH_LONG).show();
                } else {
                    PermissionHelper.openSettings(AdController.nativeShowActivity);
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                // never decides between sending the user to the settings screen and a short toast
                // saying the app cannot be downloaded.
                if (never) {
                    PermissionHelper.openSettings(AdController.nativeShowActivity);
                } else {
                    Toast.makeText(AdController.context, "权限拒绝，将无法下载应用。", Toast.LENGTH_SHORT).show();
                }
            }
        };
        PermissionHelper.with(AdController.nativeShowActivity)
                .permission(Permission.STORAGE)
                .request(callback);
    }
}
