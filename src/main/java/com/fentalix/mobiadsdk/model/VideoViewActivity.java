/*
 * Plays a cached reward video ad full screen and turns its playback into report events and
 * AdController callbacks. onCreate reads the serialized Ad from the intent bundle, records and
 * reports the display, and binds the views. It then starts playback either directly or after the
 * storage permission result. The prepared listener starts a countdown that keeps the close button
 * hidden until less than a second remains, and completion swaps the video for a cover frame and
 * fires the complete and reward callbacks. Clicks on the video or banner start an APK download or
 * open WebViewActivity, with download progress coming back through downloadHandler.
 */
package com.fentalix.mobiadsdk.model;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ad.AdReport;
import app.ad.download.ApkDownloader;
import sdk.ads.core.util.CountDownTimer;
import sdk.ads.core.util.Logger;
import sdk.ads.core.util.DeviceUtils;
import sdk.ads.core.util.ScreenUtils;

import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.config.AdType;
import com.fentalix.mobiadsdk.util.ImageLoader.MyImageLoader;

import java.io.File;
import java.io.IOException;

public class VideoViewActivity extends Activity implements View.OnClickListener {

    public ImageView iconView;//应用icon

    public TextView titleView;//标题
    public TextView describeView;//描述
    public TextView downloadView;//下载服务


    public ImageView backgroundView, closeButton, voiceButton;
    public TextView timeView;


    public VideoView videoView;
    public ApkDownloader downloader;

    public FrameLayout bannerLayout;
    public MediaPlayer mediaPlayer;
    //声音(默认开启声音)
    public boolean voiceOn = true;
    /**
     * Applied to the player when it is prepared and on each voice toggle; toggleVoice switches
     * both channels between 0 and 0.5.
     */
    public float leftVolume = 0.5f, rightVolume = 0.5f;


    /**
     * durationMs comes from the prepared player; positionMs is refreshed on every tick and on
     * pause, and onResume seeks back to it.
     */
    public int durationMs, positionMs;
    public String localPath;
    public Ad ad;
    public CountDownTimer countdownTimer;

    // 是否已播放完毕
    public boolean playbackEnded = false;

    /**
     * downloadStarted blocks a second download until a failure message clears it; clickTracked
     * limits the click report to one per activity.
     */
    public boolean downloadStarted = false, clickTracked = false;


    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("bundle");

        if (bundle != null) {
            ad = (Ad) bundle.getSerializable("ad");
            localPath = ad.getLocalCachePath();
            // An empty cache path ends the activity before any view is bound; onDestroy still runs
            // afterwards, which is why it null-checks videoView and countdownTimer.
            if (TextUtils.isEmpty(localPath)){
                Logger.error("视频播放异常");
                new AdReport(ad,9).report();//视频播放异常
                AdController.getInstance().notifyRewardVideoError("视频播放异常:获取路径为空");
                finish();
                return;
            }
        }

        AdShowManager.recordAdShow(ad.getId());//此广告id保存在当前单例里，如果用户点击，其他同类广告将不再播放

        //新增统计已展示广告日志
        AdShowManager.getInstance().logAdInfo(ad);

        //横竖屏幕
        if (AdController.mode == AdType.splash)//开屏广告竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else//横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        setContentView(R.layout.activity_video_view);

        //上报展示
        new AdReport(ad,3).report();

        //视频控件
        videoView = findViewById(R.id.video_view);
        videoView.setOnClickListener(this);

        //关闭图标
        closeButton = findViewById(R.id.mobi_iv_close);
        closeButton.setOnClickListener(this);
        //声音开关控制
        voiceButton = findViewById(R.id.mobi_iv_voice);
        voiceButton.setOnClickListener(this);
        //显示播放时间
        timeView = findViewById(R.id.mobi_tv_time);

        //广告视图（视频播放完之后显示）
        bannerLayout = findViewById(R.id.mobi_fl_banner); // 广告视图，存放下列上报的内容
        bannerLayout.setOnClickListener(this);

        iconView = findViewById(R.id.mobi_iv_icon);
        titleView = findViewById(R.id.mobi_tv_title);
        describeView = findViewById(R.id.mobi_tv_scribe);
        downloadView = findViewById(R.id.mobi_tv_down);    // 下载/查看详情按钮

        backgroundView = findViewById(R.id.mobi_iv_bg);  // 背景图（播放完视频后显示视频第一帧截图效果更好）

        // Playback waits for the storage permission; request code 1 is matched in
        // onRequestPermissionsResult, which calls startPlayback on a grant or finishes on a
        // denial.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }
        startPlayback();
    }

    private void startPlayback() {
        // 设置视频源
        videoView.setVideoPath(localPath);
        // 准备完成后开始计时并设置音量
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // VideoView can prepare the file again after its surface is recreated; once
                // playback has ended, this guard stops a second countdown and a second show
                // callback.
                if (playbackEnded) {
                    return;
                }
                mediaPlayer = mp;
                // 获取视频总时长
                durationMs = mp.getDuration();

                // onResume may already have built a countdown, so a new one is created only when
                // none exists.
                if (countdownTimer == null) {
                    startCountdown();
                }
                mediaPlayer.setVolume(leftVolume, rightVolume);
                AdController.getInstance().onRewardVideoShow();//向上游返回“广告视图已展示”的回调事件，表示开始播放
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                new AdReport(ad,8).report();//此视频广告播放完成
                // Set before showFallbackCover so that onResume and toggleVoice stop acting on the
                // player.
                playbackEnded = true;
                showFallbackCover();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                AdShowManager.addShownAdId(ad.getId());

                new AdReport(ad,9).report();//视频播放异常

                AdController.getInstance().notifyRewardVideoError("视频播放异常");
                finish();
                // Returning true marks the error as handled, so VideoView neither shows its own
                // error dialog nor calls the completion listener.
                return true;
            }
        });
        // start is requested before preparation finishes; VideoView begins playing once prepared,
        // and the prepared listener then sets the volume and starts the countdown.
        videoView.start();

        // The banner is bound and slid in as playback starts, not only after completion.
        bindAdContent();
        new AdReport(ad,7).report();
    }


    /**
     * Converts milliseconds to whole seconds, and every value under 1000, negatives included,
     * gives 0; for example 13200 gives 13 and 950 gives 0.
     */
    private int toSeconds(int ms) {
        if (ms < 1000) return 0;
        ms /= 1000;
        return ms;
    }

    private void startCountdown() {
        // Each tick ignores its argument and recomputes the remaining time from the live player
        // position, so the label follows seeks and pauses.
        countdownTimer = new CountDownTimer(0, 10001, new CountDownTimer.CountDownListener() {
            @Override
            public void onTick(int tick) {
                positionMs = videoView.getCurrentPosition();
                // With durationMs 15300 and a position of 2100, remainingMs is 13200 and the label
                // shows 13.
                int remainingMs = durationMs - positionMs;

                int count = toSeconds(remainingMs);

                // The close button stays hidden while at least one whole second remains; because
                // the back key is swallowed, the user cannot leave before then.
                if (count > 0) {
                    closeButton.setVisibility(View.GONE);
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(String.valueOf(count));
                } else {
                    timeView.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
            }
        });
        countdownTimer.start();
    }


    private void showFallbackCover() {
        // The countdown is cancelled first so that no later tick flips the close button or the
        // time label back.
        if (null != countdownTimer) countdownTimer.cancel();
        AdController.getInstance().onRewardVideoComplete();//向上游返回“有效播放”的回调事件用于上报, 表示播放结束
        // showFallbackCover is only reached from the completion listener, so playing to the end is
        // the one path in this class that fires the reward callback.
        AdController.getInstance().onReward(); // 达到此接口后，表示到达奖励条件
        // 取第一帧作为封面
        backgroundView.setImageBitmap(createVideoFrame(localPath)); //显示视频第一帧
        videoView.setVisibility(View.INVISIBLE); // 隐藏视频控件
        bannerLayout.setVisibility(View.VISIBLE);  // 显示广告视图
    }

    /**
     * 从视频文件中获取第一帧图片
     */
    public static Bitmap createVideoFrame(String videoPath) {
        // getFrameAtTime without a time lets the retriever choose the frame, and the result is
        // null if none can be decoded.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        final Bitmap bmp = retriever.getFrameAtTime();
        // release is wrapped because it is declared to throw IOException; the bitmap is already
        // taken, so a failure here does not lose it.
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * 显示广告控件
     */
    private void bindAdContent() {
        MyImageLoader.getInstance().loadImage(ad.getIocUrl(),iconView, true,null);
        titleView.setText(ad.getAdtitile());
        describeView.setText(ad.getAddescribe());
        // Click type 1 labels the button for download and 2 for details. Any other value, null
        // included, hides the button, and onAdClicked then only reports the click and fires the
        // click callback.
        String clickType = ad.getAdclickType();
        if ("1".equals(clickType)) {
            downloadView.setText("下载");
        } else if ("2".equals(clickType)) {
            downloadView.setText("查看详情");
        } else {
            downloadView.setVisibility(View.INVISIBLE);
        }

        bannerLayout.setVisibility(View.VISIBLE);
        // Slides the banner up from one screen height below into place over 1500 ms.
        Animation animation = new TranslateAnimation(0, 0, ScreenUtils.getScreenHeight(this), 0);
        animation.setDuration(1500);
        bannerLayout.setAnimation(animation);
        animation.startNow();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1, sent from onCreate, is handled, and a grant result array with no
        // entries counts as a denial.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startPlayback();
            } else {
                Toast.makeText(getApplicationContext(), "拒绝权限", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Also runs after the early finish in onCreate, so the close report and the close callback
        // follow that path too.
        new AdReport(ad,5).report();//此视频广告已关闭
        AdController.getInstance().onRewardVideoClose(); // 向上游返回“广告视图已关闭”的回调事件，表示销毁了, 回调接口都回调完成后再调用
        // videoView and countdownTimer can still be null here when onCreate returned before
        // binding views.
        if (null != videoView) videoView.suspend();
        if (null != countdownTimer) countdownTimer.cancel();
        iconView = null;
        // downloader is set only once a click starts a download, so it is null otherwise.
        if (null != downloader) downloader.stop();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed, so the activity is left only through the close button, a
        // playback error or a permission denial.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  //按返回键，不响应
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // IMMERSIVE_STICKY exists only from KitKat onward, hence the version check. The flags are
        // reapplied on each focus gain because the system can clear them, for example after a
        // dialog.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 保持布局稳定
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 全屏 隐藏导航栏
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 全屏
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION); // 隐藏导航栏
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is set to null, not just cancelled, so onResume or onPrepared builds a fresh
        // one.
        if (null != countdownTimer) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        // Saved so that onResume can seek back to the same point.
        positionMs = videoView.getCurrentPosition();
        videoView.pause();// 暂停视频
    }

    @Override
    public void onResume() {
        super.onResume();
        // After completion the video view is hidden and the reward has fired, so resuming does not
        // restart playback.
        if (!playbackEnded) {
            // 恢复视频播放
            videoView.seekTo(positionMs);
            videoView.start();
            // onPause cancelled the countdown; a player that is not prepared again needs it here.
            if (countdownTimer == null && mediaPlayer != null) {
                startCountdown();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mobi_iv_close) {
            new AdReport(ad,6).report();//此视频广告已取消
            finish();
        } else if (id == R.id.mobi_iv_voice) {
            toggleVoice();
        } else if (id == R.id.video_view || id == R.id.mobi_fl_banner) {
            onAdClicked();
        }
    }

    private void toggleVoice() {
        // Ignored before preparation, while mediaPlayer is null, and after completion.
        if (mediaPlayer != null && !playbackEnded) {
            if (voiceOn) {
                voiceOn = false;
                leftVolume = 0;
                rightVolume = 0;
                voiceButton.setImageResource(R.mipmap.voice_close); // 关闭声音
            } else {
                voiceOn = true;
                leftVolume = 0.5f;
                rightVolume = 0.5f;
                voiceButton.setImageResource(R.mipmap.voice_open); // 开启声音
            }
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    private void onAdClicked() {
        // The click report is sent only once, but the click callback at the end of this method
        // fires on every click.
        if (!clickTracked) {
            clickTracked = true;
            new AdReport(ad,4).report();//此视频广告已点击
        }
        String clickType = ad.getAdclickType();
        if ("1".equals(clickType)) {
            // The first click starts the download. Later clicks do nothing until message 0 labels
            // the button for install, or until message 2 resets downloadStarted after a failure so
            // a click can retry.
            if (!downloadStarted) {
                downloadStarted = true;
                downloader = new ApkDownloader();
                downloader.startDownload(ad.getAddownUrl(), downloadHandler, AdController.rewardShowActivity);
            } else if ("安装".equals(downloadView.getText().toString())) {
                if (null != downloader) {
                    // Installs from the downloader's static apkPath rather than from a path
                    // carried in a message.
                    File file = new File(ApkDownloader.apkPath);
                    downloader.installApk(VideoViewActivity.this, file);
                }
            }
        } else if ("2".equals(clickType)) {
            openWebPage(ad.getAdreturnUrl());
        }
        AdController.getInstance().onRewardVideoClick();
    }

    /**
     * Built while the activity is constructed, so it is bound to that thread's looper and its
     * messages run on the UI thread. Returning false also passes each message on to
     * Handler.handleMessage.
     */
    public Handler downloadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0: // 下载完成
                    if (null != downloader) downloadView.setText("安装");
                    break;
                case 2: // 下载失败
                    if (null != downloader) downloadView.setText("下载失败");
                    downloadStarted = false;
                    break;
                case 4: // 开始下载
                    if (null != downloader) downloadView.setText("开始下载");
                    break;
                case 1:
                    // Message 1 asks the user to allow installs from unknown sources and opens
                    // that settings page for the host package.
                    new AlertDialog.Builder(VideoViewActivity.this)
                            .setTitle("安装应用需要打开安装未知来源应用权限，请去设置中开启权限")
                            .setPositiveButton("去设置", (dialog, which) -> {
                                Uri uri = Uri.parse("package:" + DeviceUtils.getPackageName(AdController.context));
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
                                startActivity(intent);
                            }).create().show();
                    break;
                case 3: // 更新进度信息
                    if (null != downloader) {
                        // Shows arg2 as a percentage of arg1; for example, 512 of 2048 gives 25%.
                        // A zero arg1 makes the double quotient infinite or NaN, which the int
                        // cast turns into Integer.MAX_VALUE or 0.
                        downloadView.setText((int) ((double) msg.arg2 / msg.arg1 * 100) + "%");
                    }

                    break;
            }
            return false;
        }
    });

    private void openWebPage(String path) {

        Logger.debug("跳转H5页面：path=" + path);
        // An empty or null link is only logged and nothing opens.
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(this, WebViewActivity.class);
            // URL is the extra key that WebViewActivity reads in onCreate.
            intent.putExtra("URL", path);
            startActivity(intent);
        }
    }
}
