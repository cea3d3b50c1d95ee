/*
 * Shows one interstitial image ad and drives its reports and callbacks. onCreate reads the Ad from
 * the intent's "bundle" extra, records the show and wires up the close button and picture.
 * loadImage then fetches the bitmap asynchronously. Report code 3 and the show notification are
 * sent only when showImage accepts the bitmap. onDestroy sends code 5 and the close notification
 * on every finish, whether or not the ad was drawn.
 */
package com.fentalix.mobiadsdk.model;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import app.ad.AdReport;
import app.ad.download.ApkDownloader;
import sdk.ads.core.util.Logger;
import sdk.ads.core.util.ScreenUtils;
import sdk.ads.core.util.permission.Permission;
import sdk.ads.core.util.permission.PermissionCallback;
import sdk.ads.core.util.permission.PermissionHelper;

import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.util.ImageLoader.MyImageLoader;

import java.util.List;

/**
 * Interstitial screen for one Ad passed in the intent; reports each stage through AdReport and
 * notifies AdController.
 */
public class InterstitialActivity extends Activity implements View.OnClickListener {

    public ImageView closeButton, picView;

    public Ad ad;
    /**
     * Set when permission is granted and the download starts, and never reset. Later clicks on a
     * type "1" ad therefore start no second download.
     */
    public boolean downloading = false;
    /**
     * Keeps report code 4 to the first picture click of this activity.
     */
    public boolean reported = false;
    public ApkDownloader downloader;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        Logger.log("开始加载插屏数据：onCreate");
        // Without the bundle no ad is loaded, so the activity sends code 11, reports the error and
        // closes at once.
        if (bundle != null) {
            ad = ((Ad) bundle.getSerializable("ad"));
            AdShowManager.recordAdShow(ad.getId());
            AdShowManager.getInstance().logAdInfo(ad);
            try {
                getWindow().setBackgroundDrawableResource(R.color.lucency);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Touches outside the window do not dismiss the ad.
            setFinishOnTouchOutside(false);
            closeButton = findViewById(R.id.mobi_iv_close);
            closeButton.setOnClickListener(this);
            closeButton.setVisibility(View.VISIBLE);
            picView = findViewById(R.id.mobi_interstial_pic);
            picView.setOnClickListener(this);
            loadImage();
        } else {

            new AdReport(ad, 11).report();
            AdController.getInstance().notifyInterstitialError("插屏广告异常bundle=null");
            finish();
        }
    }

    public final void loadImage() {

        Logger.log("开始加载插屏数据：" + ad.toString());
        // ad is checked again in the callback because onDestroy sets it to null. A load that
        // completes after the activity has closed is then reported as an error rather than a show.
        MyImageLoader.getInstance().loadImage(ad.getAdimageUrl(), picView, true, new MyImageLoader.ImageCallback() {

            @Override
            public void onImageLoaded(Bitmap bitmap, ImageView imageView) {

                if (ad != null) {
                    // Counted as shown only when the image is drawn.
                    if (presentImage(InterstitialActivity.this, imageView, bitmap)) {
                        // 发送数据报送
                        new AdReport(ad, 3).report();
                        AdController.getInstance().notifyInterstitialShow();
                    }

                } else {

                    AdController.getInstance().notifyInterstitialError("");
                }
            }
        });
    }

    public static boolean presentImage(InterstitialActivity activity, ImageView adImage, Bitmap adBitmap) {

        return activity.showImage(adImage, adBitmap);
    }

    /**
     * When the view or the bitmap is missing, this sends code 11, marks the ad id as shown and
     * returns false. Otherwise it returns true at once, and the sizing runs later from the view's
     * queue.
     */
    public final boolean showImage(final ImageView iv, final Bitmap bt) {

        if (iv == null || bt == null) {

            new AdReport(ad, 11).report();
            AdShowManager.addShownAdId(ad.getId());
            return false;
        }
        iv.post(new Runnable() {

            @Override
            public void run() {

                int viewWidth = iv.getWidth();
                int screenHeight = ScreenUtils.getScreenHeight(InterstitialActivity.this);
                int imgW = bt.getWidth();
                int imgH = bt.getHeight();

                // keep the image ratio, but between 100px and half the screen height
                int viewHeight = imgH * viewWidth / imgW;
                if (viewHeight < 100) {
                    viewHeight = 100;
                } else if (viewHeight > screenHeight / 2) {
                    viewHeight = screenHeight / 2;
                }

                ViewGroup.LayoutParams params = iv.getLayoutParams();
                params.width = viewWidth;
                params.height = viewHeight;
                iv.setLayoutParams(params);

                iv.setImageBitmap(bt);
            }
        });
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here, so only the close button leaves the ad.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.mobi_iv_close) {

            // Code 6 is sent before finish(). onDestroy then adds code 5, so a close by button
            // sends both.
            new AdReport(ad, 6).report();
            finish();

        } else if (v.getId() == R.id.mobi_interstial_pic) {

            if (!reported) {

                reported = true;
                new AdReport(ad, 4).report();
            }
            String type = ad.getAdclickType();

            // Type "1" requests permission, then downloads, and does nothing while downloading is
            // true. Type "2" opens the return URL in WebViewActivity, and type "3" does nothing.
            // Every picture click still notifies AdController.
            if ("1".equals(type) && !downloading) {

                requestDownloadPermission();
            } else if ("2".equals(type)) {

                openWebPage(ad.getAdreturnUrl());
            } else if ("3".equals(type)) {

                // no action for this click type
            }
            AdController.getInstance().notifyInterstitialClick();
        }
    }

    public final void openWebPage(String path) {

        Logger.d("跳转H5页面：path=" + path);
        if (!TextUtils.isEmpty(path)) {

            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("URL", path);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        // picView and ad are cleared after the reports, so image callbacks that arrive later see a
        // null ad.
        new AdReport(ad, 5).report();
        AdController.getInstance().onInterstitialClose();
        picView = null;
        ad = null;
        super.onDestroy();
    }

    /**
     * On a grant, downloading is set before ApkDownloader fetches the ad's download URL for
     * AdController.interstitialLoadActivity. A grant reporting false, or a permanent refusal,
     * opens app settings. An ordinary refusal only shows a toast.
     */
    public final void requestDownloadPermission() {

        PermissionCallback permissionCallback = new PermissionCallback() {

            @Override
            public void onGranted(List<String> acceptedPermissions, boolean granted) {

                if (granted) {

                    downloading = true;
                    downloader = new ApkDownloader();
                    downloader.startDownload(ad.getAddownUrl(), null, AdController.interstitialLoadActivity);
                    Toast.makeText(AdController.context, "开始下载APK", Toast.LENGTH_LONG).show();
                } else {

                    PermissionHelper.openSettings(InterstitialActivity.this);
                }
            }

            @Override
            public void onDenied(List<String> refusedPermissions, boolean alwaysRefuse) {

                if (alwaysRefuse) {

                    PermissionHelper.openSettings(InterstitialActivity.this);
                } else {

                    Toast.makeText(AdController.context, "权限拒绝，将无法下载应用。", Toast.LENGTH_SHORT).show();
                }
            }
        };

        PermissionHelper.with(this).permission(Permission.STORAGE).request(permissionCallback);
    }
}
