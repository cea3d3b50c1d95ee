/*
 * Shows a splash ad with a skip label that counts down from five seconds. showAd checks the ad,
 * tells the listener it loaded and calls loadImage, which starts the countdown, takes the holder's
 * container and loads the picture. The countdown's finish, reached on expiry or through the skip
 * label, tells AdController the splash closed and then runs release, which clears every reference,
 * including the listener. Taps on the picture report once, then act on the ad's click type as a
 * download behind a storage permission or a web page.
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

import sdk.ads.core.util.Logger;
import sdk.ads.core.util.CountDownTimer;
import sdk.ads.core.util.permission.PermissionCallback;
import sdk.ads.core.util.permission.Permission;
import sdk.ads.core.util.permission.PermissionHelper;

import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.AdViewHolder;
import com.fentalix.mobiadsdk.listener.MobiSplashAdListener;
import com.fentalix.mobiadsdk.util.ImageLoader.MyImageLoader;

import java.util.List;

public class SplashAdView extends FrameLayout {

    public Activity activity;
    public AdViewHolder adData;
    public ImageView splashImage;
    public TextView skipText;
    public ViewGroup container;
    public CountDownTimer countDownTimer;
    /**
     * Starting value for the countdown, later overwritten by each tick so the skip label can show
     * it.
     */
    public int secondsLeft = 5;
    public Ad ad;
    public MobiSplashAdListener listener;
    public boolean downloading = false;
    public ApkDownloader apkDownloader;
    public boolean clickReported = false;

    public SplashAdView(@NonNull Activity activity, AdViewHolder adData, MobiSplashAdListener listener) {
        super(activity);
        this.activity = activity;
        this.adData = adData;
        this.listener = listener;
        this.initViews();
    }

    /**
     * Each tick stores n and rewrites the skip label, so n = 3 shows 跳过广告3s. skipText is checked
     * because release nulls it. onFinish closes through AdController before releasing.
     */
    private void startCountDown(int seconds) {
        this.countDownTimer = new CountDownTimer(seconds, 10000, new CountDownTimer.CountDownListener() {

            @Override
            public void onFinish() {
                AdController.getInstance().onSplashClose();
                release();
            }

            @Override
            public void onTick(int n) {
                SplashAdView.this.secondsLeft = n;
                if (SplashAdView.this.skipText != null) {
                    SplashAdView.this.skipText.setText("跳过广告" + SplashAdView.this.secondsLeft + "s");
                }
            }
        });
        this.countDownTimer.start();
    }

    /**
     * Reports code 5 when an ad was set, then releases the holder and empties its container.
     * Clearing ad and listener means a late image callback does nothing: it finds ad null and has
     * no listener to tell.
     */
    public void release() {
        if (this.ad != null) {
            new AdReport(this.ad, 5).report();
        }
        if (this.adData != null) {
            this.adData.release();
            this.adData = null;
        }
        if (this.container != null) {
            this.container.removeAllViews();
            this.container = null;
        }
        this.countDownTimer = null;
        this.splashImage = null;
        this.skipText = null;
        this.activity = null;
        this.ad = null;
        this.listener = null;
    }

    public void showAd(Ad ad) {
        this.ad = ad;
        // A null ad is still passed to AdReport with code 11 before the listener gets the error.
        if (this.ad == null) {
            new AdReport(this.ad, 11).report();
            if (this.listener != null) {
                this.listener.onSplashError("获取不到广告数据，splashAd 为空。");
            }
        } else {
            AdShowManager.recordAdShow(this.ad.getId());
            AdShowManager.getInstance().logAdInfo(this.ad);
            // Both an image URL and an id are needed. onSplashLoaded fires here, before the
            // picture is fetched. A missing field instead reports code 11, sends an error and adds
            // the id to the shown ids.
            if (!TextUtils.isEmpty(this.ad.getAdimageUrl()) && !TextUtils.isEmpty(this.ad.getId())) {
                if (this.listener != null) {
                    this.listener.onSplashLoaded(this);
                }
                this.loadImage();
            } else {
                new AdReport(this.ad, 11).report();
                if (this.listener != null) {
                    this.listener.onSplashError("获取不到广告图片");
                }
                AdShowManager.addShownAdId(this.ad.getId());
            }
        }
    }

    private void openH5Page(String url) {
        Logger.d("跳转H5页面：path=" + url);
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("URL", url);
            activity.startActivity(intent);
        }
    }

    private void initViews() {
        LayoutInflater.from(this.activity).inflate(R.layout.mobi_splash_layout, this);
        this.splashImage = this.findViewById(R.id.mobi_iv_splash_pic);
        this.skipText = this.findViewById(R.id.mobi_tv_skip);
        // Skipping reports code 6 and calls finish on the timer that loadImage started, read
        // through getCountDownTimer.
        this.skipText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new AdReport(ad, 6).report();
                getCountDownTimer(SplashAdView.this).finish();
            }
        });
        this.splashImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // the click is reported only once per view
                if (!clickReported) {
                    clickReported = true;
                    new AdReport(ad, 4).report();
                }
                // "1" asks for the storage permission unless a download has started, "2" opens the
                // return URL, and any other value opens nothing; the listener hears of every tap.
                String adclickType = ad.getAdclickType();
                if ("1".equals(adclickType) && !downloading) {
                    requestDownloadPermission();
                } else if ("2".equals(adclickType)) {
                    openH5Page(ad.getAdreturnUrl());
                } else if ("3".equals(adclickType)) {
                    // click type 3 opens nothing here
                }
                if (listener != null) {
                    listener.onSplashClick();
                }
            }
        });
    }

    private void requestDownloadPermission() {
        // Kept for the answer, which may come after the countdown has released this view.
        final String downloadUrl = ad.getAddownUrl();
        final Activity host = activity;
        PermissionCallback callback = new PermissionCallback() {

            @Override
            public void onGranted(List<String> granted, boolean all) {
                // downloading is set only on a full grant. A partial grant or a permanent denial
                // opens the settings screen through the captured activity, and a plain denial
                // shows a toast.
                if (all) {
                    downloading = true;
                    apkDownloader = new ApkDownloader();
                    apkDownloader.startDownload(downloadUrl, null, host);
                    Toast.makeText(AdController.context, "开始下载APK", Toast.LENGTH_LONG).show();
                } else {
                    PermissionHelper.openSettings(host);
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                if (never) {
                    PermissionHelper.openSettings(host);
                } else {
                    Toast.makeText(AdController.context, "权限拒绝，将无法下载应用。", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The request itself uses this view's activity, which is still set at tap time; only the
        // callbacks rely on the captured copy.
        PermissionHelper.with(this.activity)
                .permission(Permission.STORAGE)
                .request(callback);
    }

    private void loadImage() {
        // The countdown starts before the fetch, so the time spent loading the image comes out of
        // the five seconds.
        this.startCountDown(this.secondsLeft);
        this.container = this.adData.getContainer();
        MyImageLoader.getInstance().loadImage(this.ad.getAdimageUrl(), this.splashImage, true, new MyImageLoader.ImageCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap, ImageView imageView) {
                if (SplashAdView.this.ad != null) {
                    // A null bitmap reports code 11, sends an error and marks the id shown. A
                    // bitmap is set and reported with code 3 before onSplashShow.
                    if (bitmap == null) {
                        new AdReport(ad, 11).report();
                        if (listener != null) {
                            listener.onSplashError("图片加载失败");
                        }
                        if (ad != null) {
                            AdShowManager.addShownAdId(ad.getId());
                        }
                    } else {
                        imageView.setImageBitmap(bitmap);
                        new AdReport(ad, 3).report();
                        if (SplashAdView.this.listener != null) {
                            SplashAdView.this.listener.onSplashShow();
                        }
                    }
                } else if (SplashAdView.this.listener != null) {
                    SplashAdView.this.listener.onSplashError("开屏广告加载失败");
                }
            }
        });
    }

    /**
     * Returns null before loadImage has run and after release has cleared the field.
     */
    public static CountDownTimer getCountDownTimer(SplashAdView splashAdView) {
        return splashAdView.countDownTimer;
    }
}
