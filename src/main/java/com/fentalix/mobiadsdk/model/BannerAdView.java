/*
 * Shows one ad as a tappable banner image with a close button, inside a frame inflated from a
 * layout. Callers build the view with a listener, then call bindAd, which records the ad, starts
 * an asynchronous image load and reports each outcome through AdReport codes and the listener. A
 * tap on the image either downloads an APK after a storage permission request or opens the ad's
 * return URL in WebViewActivity, depending on the ad's click type. release drops the holder and
 * all references.
 */
package com.fentalix.mobiadsdk.model;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.ad.AdReport;
import app.ad.download.ApkDownloader;

import sdk.ads.core.util.Logger;
import sdk.ads.core.util.permission.Permission;
import sdk.ads.core.util.permission.PermissionCallback;
import sdk.ads.core.util.permission.PermissionHelper;

import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.AdViewHolder;
import com.fentalix.mobiadsdk.listener.MobiBannerAdListener;
import com.fentalix.mobiadsdk.util.ImageLoader.MyImageLoader;

import java.util.List;

public class BannerAdView extends FrameLayout {
    public Ad bannerAd;
    public Activity activity;
    public AdViewHolder adResource;
    public MobiBannerAdListener listener;
    /**
     * Set only once permission is granted and a download starts, and never reset here, so later
     * taps on a type "1" ad start no second download.
     */
    public boolean downloading = false;
    public ImageView bannerImage;
    public ImageView closeButton;
    /**
     * Limits the code 4 report to the first tap; later taps still run the click action and notify
     * the listener.
     */
    public  boolean clickReported = false;
    public ApkDownloader downloader;

    public BannerAdView(@NonNull Activity activity, AdViewHolder adResource, MobiBannerAdListener listener) {
        super(activity);
        this.activity = activity;
        this.adResource = adResource;
        this.listener = listener;
        LayoutInflater.from(activity).inflate(R.layout.banner_layout, this);
        bannerImage = findViewById(R.id.mobi_iv_banner);
        closeButton = findViewById(R.id.mobi_iv_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports and notifies only; the view is not hidden or removed here.
                new AdReport(bannerAd, 6).report();
                if(BannerAdView.this.listener!= null){
                    BannerAdView.this.listener.onBannerClose();
                }

            }
        });
        bannerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!clickReported){
                    clickReported = true;
                    // 上报点击
                    new AdReport(bannerAd, 4).report();
                }
                // Comparing on the constant side means a null click type matches no branch; type
                // "3" and unknown types do nothing but the listener call below.
                String clickType = bannerAd.getAdclickType();
                if("1".equals(clickType)){  // 点击进行安装
                    if (!downloading) {
                        requestDownload();
                    }
                }else if("2".equals(clickType)){ // 跳转链接
                    openWebPage(bannerAd.getAdreturnUrl());
                }else if("3".equals(clickType)){

                }
                    // Runs on every tap whatever the click type, even while a download is running.
                    if(BannerAdView.this.listener != null){
                        BannerAdView.this.listener.onBannerClick();
                    }

            }
        });
    }

    /**
     * Returns false when the view or the bitmap is null; that path marks the ad id as shown,
     * reports code 11 and sends an error, so the caller must stop.
     */
    private boolean showBitmap(ImageView view, Bitmap bitmap){

        if(view != null && bitmap != null){
            view.setImageBitmap(bitmap);
            return true;
        } else {
            // 添加统计
            AdShowManager.addShownAdId(bannerAd.getId());
            new AdReport(bannerAd, 11).report();
            if(listener != null){
                listener.onBannerError("图片加载失败");
            }
            return false;
        }
    }

    private void openWebPage(String url){
        Logger.debug("跳转H5页面：path="+url);
        // A null or empty URL is logged but opens nothing.
        if(!TextUtils.isEmpty(url)){
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("URL", url);
            activity.startActivity(intent);
        }
    }

    /**
     * The download starts only when every requested permission is granted; a partial grant or a
     * permanent denial opens app settings, and an ordinary denial only shows a toast.
     */
    private void requestDownload(){
        // 检查权限并下载apk
        PermissionCallback callback = new PermissionCallback(){
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                if(allGranted){
                    // 开始下载apk
                    downloading = true;
                    downloader = new ApkDownloader();
                    downloader.startDownload(bannerAd.getAddownUrl(), null, activity);
                    Toast.makeText(AdController.context, "开始下载APK", Toast.LENGTH_LONG).show();
                }else{
                    PermissionHelper.openSettings(activity);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if(never){
                    PermissionHelper.openSettings(activity);
                }else{
                    Toast.makeText(AdController.context, "权限拒绝，将无法下载应用。", Toast.LENGTH_SHORT).show();
                }
            }
        };

        PermissionHelper.with(activity).permission(Permission.STORAGE).request(callback);
    }


    /**
     * The holder is released once and nulled, so a second call skips it; clearing the listener
     * silences any later callbacks.
     */
    public void release(){
        if(adResource != null){
            adResource.release();
            adResource = null;
        }
        listener = null;
        activity = null;
        bannerImage = null;
        closeButton = null;
        bannerAd = null;
    }

    public void bindAd(Ad bannerAd){
        this.bannerAd = bannerAd;
        // A null ad is still reported with code 11, but nothing is recorded in AdShowManager.
        if(bannerAd == null){
            new AdReport(bannerAd, 11).report();
            if(listener != null){
                listener.onBannerError("获取不到广告数据，bannerAd为空。");
            }
            return;
        }
        //本地记录展示
        AdShowManager.recordAdShow(bannerAd.getId());

        AdShowManager.getInstance().logAdInfo(bannerAd);

        // Needs both an image URL and an id; onBannerLoaded fires before the image arrives,
        // onBannerShow only after it is displayed.
        if(!TextUtils.isEmpty(bannerAd.getAdimageUrl()) && !TextUtils.isEmpty(bannerAd.getId())){

            if(listener != null){
                listener.onBannerLoaded(this);
            }
            MyImageLoader.getInstance().loadImage(bannerAd.getAdimageUrl(), bannerImage, true, new MyImageLoader.ImageCallback() {
                @Override
                public void onImageLoaded(Bitmap bitmap, ImageView view) {
                    // The load ends later; if bannerAd was cleared meanwhile, an error goes to any
                    // remaining listener instead.
                    if(BannerAdView.this.bannerAd != null){
                        if(!showBitmap(view, bitmap)){
                            return;
                        }
                        // 上报统计
                        new AdReport(BannerAdView.this.bannerAd, 3).report();
                        if(listener != null){
                            listener.onBannerShow();
                        }
                    }else {
                        if(listener != null){
                            listener.onBannerError("banner广告加载失败");
                        }
                    }

                }
            });


        }else {
            // 添加统计
            new AdReport(bannerAd, 11).report();
            if(listener != null){
                listener.onBannerError("获取不到广告图片");
            }
            // Here the id is marked as shown after the error callback, whereas showBitmap marks it
            // first.
            AdShowManager.addShownAdId(bannerAd.getId());
        }
    }
}
