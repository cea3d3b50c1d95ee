/*
 * Shows the ad list held by AdController as an auto-scrolling ViewPager banner, with a title and
 * description that follow the current page. onCreate binds the views and applies the indicator
 * color. It then posts setupBanner to the title layout, whose measured width later sizes every
 * image and, once, the pager. A click reports the ad and then either downloads an APK after a
 * storage permission request or opens a web page. The auto-scroll timer pauses and resumes with
 * the activity and is cancelled in onDestroy, which also tells the controller the ad was closed.
 */
package com.fentalix.mobiadsdk.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import sdk.ads.core.util.CountDownTimer;
import sdk.ads.core.util.Logger;
import sdk.ads.core.util.permission.Permission;
import sdk.ads.core.util.permission.PermissionCallback;
import sdk.ads.core.util.permission.PermissionHelper;

import app.ad.AdReport;
import sdk.ads.core.model.banner.BannerListener;
import app.ad.download.ApkDownloader;

import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.AdConfig;
import com.fentalix.mobiadsdk.model.banner.BannerAdapter;
import com.fentalix.mobiadsdk.util.ImageLoader.MyImageLoader;
import com.fentalix.mobiadsdk.util.indicator.BannerIndicator;

import java.util.List;

public class SuspendAdActivity extends Activity {
    /**
     * Created in setupBanner and set to null in onDestroy; the click and image callbacks check it
     * so that late events after destroy are ignored.
     */
    public BannerAdapter adapter;
    /**
     * Stays null when there is at most one ad, because startAutoScroll only creates it for two or
     * more.
     */
    public CountDownTimer autoScroller;
    public TextView closeView;
    public AdConfig config;
    public TextView describeView;
    public ApkDownloader downloadTask;
    /**
     * Height of the last loaded image after scaling it to titleWidth; the first loaded image's
     * value also sizes the pager.
     */
    public int imageHeight;
    public List<Ad> ads;
    public RelativeLayout bgLayout;
    public TextView titleView;
    public ViewPager viewPager;
    public LinearLayout titleLayout;
    public BannerIndicator indicator;
    /**
     * Width of the title layout, read in the runnable posted from onCreate; it is 0 until then.
     */
    public int titleWidth;
    public boolean sizeApplied = false;
    public int switchInterval = 3000;
    /**
     * Set to true when a download starts and never reset in this class, so later download clicks
     * do nothing for the life of the activity.
     */
    public boolean downloading = false;

    /**
     * Must run after the views are bound and titleWidth is read. It wires the adapter, the page
     * listener and the indicator, starts auto-scroll, and records a show for every ad in the list,
     * not only the visible page.
     */
    public final void setupBanner() {
        this.adapter = new BannerAdapter(this.ads, new BannerListener() {
            @Override
            public void onItemClick(int position) {
                // The controller is told about the click before the null check, so it still counts
                // clicks that arrive after onDestroy cleared the list.
                AdController.getInstance().onSuspendAdClick();
                if (SuspendAdActivity.this.adapter == null || SuspendAdActivity.this.ads == null) {
                    return;
                }
                // The adapter's position is used directly as an index into ads, so it must be the
                // real ad index, not the pager page number.
                Ad ad = SuspendAdActivity.this.ads.get(position);
                // Clicks are reported with code 4; setupBanner reports each shown ad with code 3.
                new AdReport(ad, 4).report();
                String adType = ad.getAdclickType();
                // Type "1" downloads, but only while no download is running; otherwise the later
                // checks fail and the click does nothing. Type "2" opens the return URL, and type
                // "3" has no action.
                if ("1".equals(adType) && !SuspendAdActivity.this.downloading) {
                    SuspendAdActivity.this.downloadApk(ad.getAddownUrl());
                } else if ("2".equals(adType)) {
                    SuspendAdActivity.this.openH5Page(ad.getAdreturnUrl());
                } else if ("3".equals(adType)) {
                }
            }

            @Override
            public void onLoadImage(Context context, List<Ad> adList, int position, ImageView imageView) {
                if (SuspendAdActivity.this.ads != null && SuspendAdActivity.this.adapter != null) {
                    SuspendAdActivity.this.loadAdImage(adList, position, imageView);
                }
            }
        });
        this.viewPager.setAdapter(this.adapter);
        int startPosition = this.adapter.getStartPosition();
        this.viewPager.setCurrentItem(startPosition);
        // A page number becomes an ad index by taking it modulo the ad count; for example, start
        // page 7 with 3 ads shows ad 1.
        updateAdContent(startPosition % this.adapter.getAdCount());
        this.indicator.setUpWithViewPager(this.adapter);
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                BannerAdapter bannerAdapter = SuspendAdActivity.this.adapter;
                if (bannerAdapter != null) {
                    // The normalized result is not used here; the index below is still computed
                    // from the raw page with modulo.
                    bannerAdapter.normalizePosition(position);
                }
                int realPosition = position % SuspendAdActivity.this.adapter.getAdCount();
                SuspendAdActivity.this.indicator.selectPosition(realPosition);
                // Every page change, including those made by the auto-scroll timer, updates the
                // indicator and the text.
                SuspendAdActivity.this.updateAdContent(realPosition);
            }
        });
        startAutoScroll(this.switchInterval);
        AdController.getInstance().onSuspendAdShow();
        for (int i = 0; i < this.ads.size(); i++) {
            Ad ad = this.ads.get(i);
            AdShowManager.recordAdShow(ad.getId());
            new AdReport(ad, 3).report();
        }
    }

    /**
     * Sets the text for the given ad and then reapplies each configured color on every page
     * change. An out-of-range index or a color string that Color.parseColor rejects throws, and
     * the catch logs it and skips the remaining updates.
     */
    public final void updateAdContent(int position) {
        try {
            if (this.ads != null) {
                Ad ad = this.ads.get(position);
                this.titleView.setText(ad.getAdtitile());
                this.describeView.setText(ad.getAddescribe());
            }
            if (this.config != null) {
                if (!TextUtils.isEmpty(this.config.getTitleBgColor())) {
                    this.titleView.setBackgroundColor(Color.parseColor(this.config.getTitleBgColor()));
                }
                if (!TextUtils.isEmpty(this.config.getTitleTextColor())) {
                    this.titleView.setTextColor(Color.parseColor(this.config.getTitleTextColor()));
                }
                if (!TextUtils.isEmpty(this.config.getBgColor())) {
                    this.bgLayout.setBackgroundColor(Color.parseColor(this.config.getBgColor()));
                }
                if (!TextUtils.isEmpty(this.config.getDescribeTextColor())) {
                    this.describeView.setTextColor(Color.parseColor(this.config.getDescribeTextColor()));
                }
            }
        } catch (Exception e) {
            Logger.d("广告更新失败：" + e.getMessage());
        }
    }

    /**
     * A null or empty path is only logged; otherwise the path is passed to WebViewActivity under
     * the "URL" extra.
     */
    public final void openH5Page(String path) {
        Logger.d("跳转H5页面：path=" + path);
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("URL", path);
            startActivity(intent);
        }
    }

    /**
     * Loads the image asynchronously; the callback sizes the ImageView from the bitmap's aspect
     * ratio before showing it.
     */
    public final void loadAdImage(List<Ad> adList, int position, ImageView img) {
        String imgUrl = adList.get(position).getAdimageUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            MyImageLoader.getInstance().loadImage(imgUrl, img, true, new MyImageLoader.ImageCallback() {
                @Override
                public void onImageLoaded(Bitmap bitmap, ImageView iv) {
                    if (iv != null && bitmap != null) {
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        // scale the image to the title width, keeping its aspect ratio
                        SuspendAdActivity.this.imageHeight = (SuspendAdActivity.this.titleWidth * bitmapHeight) / bitmapWidth;
                        // The height is computed before this guard; the guard only decides whether
                        // the view is resized. For example, titleWidth 600 and a 1200x400 bitmap
                        // give an imageHeight of 600*400/1200 = 200.
                        if (SuspendAdActivity.this.titleWidth > 0 && bitmapHeight > 0) {
                            ViewGroup.LayoutParams params = iv.getLayoutParams();
                            params.width = SuspendAdActivity.this.titleWidth;
                            params.height = SuspendAdActivity.this.imageHeight;
                            iv.setLayoutParams(params);
                        }
                        iv.setImageBitmap(bitmap);
                        // Only the first image to load sizes the pager. Later images with other
                        // ratios resize only their own ImageView and can be clipped or letterboxed
                        // by the pager.
                        if (!SuspendAdActivity.this.sizeApplied) {
                            SuspendAdActivity.this.sizeApplied = true;
                            ViewGroup.LayoutParams vpParams = SuspendAdActivity.this.viewPager.getLayoutParams();
                            vpParams.width = SuspendAdActivity.this.titleWidth;
                            vpParams.height = SuspendAdActivity.this.imageHeight;
                            SuspendAdActivity.this.viewPager.setLayoutParams(vpParams);
                        }
                    }
                }
            });
        }
    }

    /**
     * With a single ad nothing starts, so the pause, resume and cancel calls in the lifecycle
     * methods see null and do nothing.
     */
    public final void startAutoScroll(int interval) {
        if (this.ads.size() > 1) {
            this.autoScroller = new CountDownTimer(interval, 10002, new CountDownTimer.CountDownListener() {
                @Override
                public void onTick(int tick) {
                    // advance to the next banner page
                    if (SuspendAdActivity.this.viewPager != null) {
                        int originalCount = SuspendAdActivity.this.viewPager.getCurrentItem();
                        // Moves one page forward from the current item; the result reaches
                        // onPageSelected, which maps it back to an ad with modulo.
                        SuspendAdActivity.this.viewPager.setCurrentItem(originalCount + 1);
                    }
                }

                @Override
                public void onFinish() {
                }
            });
            this.autoScroller.configure(interval, interval);
            this.autoScroller.start();
        }
    }

    /**
     * Asks for storage permission first. Full grant starts the download and shows a toast; a
     * partial grant or a permanent denial opens the app settings; any other denial only shows a
     * toast.
     */
    public final void downloadApk(final String path) {
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGranted(List<String> grantedPermissions, boolean isAll) {
                if (isAll) {
                    // The flag is set before the download starts so that a second click in the
                    // meantime is ignored.
                    SuspendAdActivity.this.downloading = true;
                    SuspendAdActivity.this.downloadTask = new ApkDownloader();
                    SuspendAdActivity.this.downloadTask.startDownload(path, null, AdController.getInstance().suspendActivity);
                    Toast.makeText(AdController.context, "开始下载APK", Toast.LENGTH_LONG).show();
                    return;
                }
                PermissionHelper.openSettings(SuspendAdActivity.this);
            }

            @Override
            public void onDenied(List<String> deniedPermissions, boolean never) {
                if (never) {
                    PermissionHelper.openSettings(SuspendAdActivity.this);
                } else {
                    Toast.makeText(AdController.context, "权限拒绝，将无法下载应用。", Toast.LENGTH_SHORT).show();
                }
            }
        };
        PermissionHelper.with(this).permission(Permission.STORAGE).request(callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suspend_ad);
        try {
            getWindow().setBackgroundDrawableResource(R.color.lucency);
            setFinishOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ads and config both come from the controller singleton, which must be filled before this
        // activity starts; config may be null, and the defaults from the layout then stay in
        // place.
        this.ads = AdController.getInstance().getAdList();
        this.config = AdController.getInstance().getSuspendAdInfo();
        if (this.ads != null) {
            this.titleView = findViewById(R.id.mobi_tv_title);
            this.describeView = findViewById(R.id.mobi_tv_describe);
            this.viewPager = findViewById(R.id.view_pager);
            this.titleLayout = findViewById(R.id.ll_title);
            this.indicator = findViewById(R.id.indicator);
            this.bgLayout = findViewById(R.id.mobi_rl_bg);
            this.closeView = findViewById(R.id.mobi_tv_close);
            // An invalid indicator color is caught and logged, so setup still continues.
            if (this.config != null) {
                try {
                    if (!TextUtils.isEmpty(this.config.getIndicatorColor())) {
                        int checkColor = Color.parseColor(this.config.getIndicatorColor());
                        this.indicator.setIndicatorColor(checkColor);
                    }
                } catch (Exception e) {
                    Logger.d("颜色解析失败：" + e.getMessage());
                }
            }
            // build the banner once the title layout has been measured
            this.titleLayout.post(new Runnable() {
                @Override
                public void run() {
                    // setupBanner needs this width to size images, which is why it runs here and
                    // not directly in onCreate.
                    SuspendAdActivity.this.titleWidth = SuspendAdActivity.this.titleLayout.getWidth();
                    SuspendAdActivity.this.setupBanner();
                }
            });
            // The close button is the exit path here, because setFinishOnTouchOutside(false) stops
            // touches outside the window from closing the activity.
            this.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SuspendAdActivity.this.finish();
                }
            });
            // Returning here skips the error report, which is reached only when the controller has
            // no ad list.
            return;
        }
        AdController.getInstance().notifySuspendAdError("内推广告显示失败：suspendAdList为null");
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from moving a pager that is being destroyed.
        if (this.autoScroller != null) {
            this.autoScroller.cancel();
        }
        AdController.getInstance().onSuspendAdClose();
        // Clearing these lets pending click and image callbacks see null and return early.
        this.adapter = null;
        this.ads = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.autoScroller != null) {
            // Pausing stops page turns while the activity is not in the foreground.
            this.autoScroller.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.autoScroller != null) {
            // Restarts the timer paused in onPause; before setupBanner has run, the timer is null
            // and nothing happens.
            this.autoScroller.start();
        }
    }
}
