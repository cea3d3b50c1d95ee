/*
 * Downloads an APK on a background thread into an apk folder of the app's cache, reuses a saved
 * file of the same name, and launches the system installer. The caller passes a Handler that
 * receives status codes in what: 4 start, 3 progress with arg1 total and arg2 received bytes, 0
 * complete, 1 install permission missing, 2 failure. The download thread writes downloadedBytes
 * and totalBytes, while ProgressTask, posted on that Handler, polls them every 300 ms. stop() sets
 * cancelled, marks totalBytes -1 so polling ends, and drops the Handler, so later status messages
 * guarded by a null check are skipped.
 */
package app.ad.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import sdk.ads.core.util.Logger;

import com.fentalix.mobiadsdk.model.AdController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloader {
    public Activity activity;
    public Handler handler;
    public int downloadedBytes = 0;
    public int totalBytes = 0;
    public String fileName = "neomobi.apk";
    /**
     * Static and shared by all instances; download sets it to the final file path, and fail
     * deletes the file it names.
     */
    public static String apkPath ="";
    public ProgressTask progressTask = null;
    /**
     * Volatile because stop() sets it on another thread while the download loop reads it.
     */
    public volatile boolean cancelled = false;

    /**
     * With a Handler present the install-permission check runs first; without one the installer
     * opens directly. Only Error is caught here, so an exception from either path goes to the
     * caller.
     */
    public void installApk(Activity activity, File apkpath){
        Logger.info("APK下载成功 开始安装");
        this.activity = activity;
        try {
            if(handler != null){
                installIfAllowed(apkpath.getPath());
            }else{
                openInstaller(apkpath.getPath());
            }
        }catch (Error e){
            e.printStackTrace();
        }
    }

    public final void installIfAllowed(String apkpath){
        if(activity == null) return;
        // From Android O, installing needs the app to be allowed to request package installs. If
        // it is not, nothing is installed and the Handler gets what 1, or nothing happens at all
        // without a Handler.
        if (
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        &&
                !activity.getPackageManager().canRequestPackageInstalls()
        ) {
            if(handler != null) {
                // 提示用户 应该去允许安装的界面去操作一下了
                handler.sendEmptyMessage(1);
            }
        }else{
            openInstaller(apkpath);
        }
    }
    public final void openInstaller(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkfile = new File(apkPath);

        Uri apkUri;
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N a file Uri cannot be handed to another app, so the file is exposed
            // through a FileProvider whose authority is the package name plus this suffix. A
            // provider must be declared with that authority, and the read grant lets the installer
            // open the file.
            apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".mobiFileProvider", apkfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            apkUri = Uri.fromFile(apkfile);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        this.activity.startActivity(intent);
        // The activity is released after launch, so a later install needs it set again through
        // startDownload or installApk.
        activity = null;
    }
    /**
     * Sends what 2 to the Handler if there is one, then deletes the file at apkPath; the temporary
     * file is not touched here.
     */
    public void fail(String err) {
        Logger.error(err);
        Message msg = new Message();
        Bundle bundle = new Bundle();
        // 下载失败
        msg.what = 2;
        msg.setData(bundle);
        // Read once: stop() may clear the field from the main thread meanwhile.
        Handler handler = this.handler;
        if(handler != null)
            handler.sendMessage(msg);

        File apkfile = new File(apkPath);
        if(apkfile.exists()){
            apkfile.delete();
        }
    }

    /**
     * The fields are set before thread.start(), so the download thread sees this Handler, this
     * activity and a fresh ProgressTask.
     */
    public void startDownload(String url, Handler handler, Activity activity){
        this.activity = activity;
        this.handler = handler;
        this.progressTask = new ProgressTask();
        ApkDownloadThread thread = new ApkDownloadThread(url);
        thread.start();
    }
    public void stop(){
        cancelled = true;
        if(this.progressTask != null) {
            if(this.handler != null){
                // -1 tells a ProgressTask run that is already queued to stop rescheduling itself.
                totalBytes = -1;
                this.handler.removeCallbacks(this.progressTask);
            }
        }
        this.handler = null;
        this.progressTask = null;
    }
    /**
     * Synchronized, so downloads started on several threads of one instance run one after another.
     */
    public synchronized void download(String url){
        Logger.error(""+url);
        // A url that is null or shorter than four characters fails at once.
        if(url == null || url.length() < 4){
            fail(""+url);
            return;
        }
        // The text after the last slash becomes the file name, e.g. .../files/app.apk gives
        // app.apk; with no slash the previous name, initially the default, is kept.
        int fileNameStartPos = url.lastIndexOf("/");
        if(fileNameStartPos >= 0 && fileNameStartPos != url.length()){
            fileName = url.substring(fileNameStartPos+1);
        }
        String cachedir = getCacheDir();
        File cachedirPath = new File(cachedir);
        if(!cachedirPath.exists()){
            cachedirPath.mkdirs();
        }
        if(cachedir == null || cachedir == ""){
            fail("");
            return;
        }
        try {
            File apkfile = new File(cachedir + fileName);
            apkPath = apkfile.getAbsolutePath();
            // A file already under the final name is taken as a finished download: the Handler
            // gets what 0, polling stops and installation starts without any network access.
            if(apkfile.exists()){
                // 安装
                if(this.handler != null){
                    // 下载完成
                    this.handler.sendEmptyMessage(0);
                    this.handler.removeCallbacks(this.progressTask);
                }
                installApk(this.activity, apkfile);
                return;
            }
            // Bytes go to a temporary file that is renamed only after a full read, so an
            // interrupted download never leaves a partial file under the final name, which the
            // check above would treat as complete.
            File tmp = new File(cachedir + "temp.apk");

            if(this.handler != null){
                // 开始下载
                this.handler.sendEmptyMessage(4);
            }
            URL apkurl = new URL(url);
            InputStream is = null;
            FileOutputStream fos = null;
            HttpURLConnection conn = null;
            int len = 0;// 文件长度
            int progress = 0;
            try {
                conn = (HttpURLConnection) apkurl.openConnection();
                // Ten-second connect timeout in milliseconds; no read timeout is set.
                conn.setConnectTimeout(10000);
                is = conn.getInputStream();
                fos = new FileOutputStream(tmp);
                len = conn.getContentLength();
                byte[] buf = new byte[4096];
                // getInputStream has already connected, so this call has no further effect.
                conn.connect();

                // 进度条
                if(this.handler != null)
                    this.handler.postDelayed(this.progressTask, 300L);

                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    String lenStr = conn.getHeaderField("Content-Length");
                    int lenValue = 0;
                    if(!TextUtils.isEmpty(lenStr)){
                        try {
                            lenValue = Integer.valueOf(lenStr);
                        }catch (NumberFormatException exception){
                            // On a non-numeric length, lenValue stays 0, so the check below calls
                            // fail a second time.
                            fail(""+lenStr);
                        }
                    }
                    totalBytes = lenValue;
                    // A missing, zero or negative length fails without reading the body.
                    if(totalBytes <= 0){
                        fail("");
                    }else{
                        // 循环读取
                        int current=0;
                        while ((current = is.read(buf)) != -1) {
                            // Cancellation is checked after each read, so the chunk just read is
                            // dropped and progress stays short of len.
                            if(cancelled)
                                break;
                            // downloadedBytes is the count ProgressTask reports; progress is the
                            // local count compared with len.
                            downloadedBytes += current;

                            fos.write(buf, 0, current);
                            progress += current;
                        }
                        // The file is promoted only when the byte count matches the length
                        // reported by the connection.
                        if(progress == len){
                            tmp.renameTo(apkfile);
                        }
                    }
                }else{
                    fail(""+conn.getResponseCode());
                }
            } catch (Exception e) {
                fail(""+e.getMessage());
                return;
            }finally{
                // Runs on every exit, including the return in the catch above.
                conn.disconnect();
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            }
            // 判断
            if(cancelled || (progress != len)){
                if(totalBytes == 0){
                    fail("");

                }else
                    fail("");

            }else{
                //安装
                installApk(this.activity, apkfile);
            }
        } catch (Exception e) {
            fail(""+e.getMessage());
            return;
        }

    }

    /**
     * 获取缓存目录
     */
    public static String getCacheDir(){
        String cacheDir;
        // Uses the external cache when external storage is mounted or not removable, else the
        // internal cache; both need AdController.context set. The result ends with a separator,
        // e.g. <cache>/apk/, so file names are appended directly.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cacheDir = AdController.context.getExternalCacheDir().getPath();
        }else {
            cacheDir = AdController.context.getCacheDir().getPath();
        }
        return cacheDir + File.separator + "apk" +  File.separator;
    }

    private int getDownloadedBytes() {
        return downloadedBytes;
    }

    private int getTotalBytes() {
        return totalBytes;
    }

    /**
     * Runs download off the calling thread, since Android does not allow network access on the
     * main thread.
     */
    public class ApkDownloadThread extends Thread{
        public String url;
        public ApkDownloadThread(String url){
            this.url = url;
        }
        @Override
        public void run() {
            download(this.url);
        }
    }
    /**
     * Runs on the Handler's thread every 300 ms. With a total of 1000 and 400 received it sends
     * what 3 and reposts; at 1000 received it sends 3, then 0, and stops. A total of -1 from
     * stop() ends it, and a total of 0 keeps reposting.
     */
    public class ProgressTask implements Runnable{

        @Override
        public void run() {
            // Returns once stop() has cleared the Handler.
            if(handler == null ){
                return;
            }
            Message msg = new Message();
            msg.arg1 = getTotalBytes();
            msg.arg2 = getDownloadedBytes();
            // 下载进度
            msg.what = 3;
            handler.sendMessage(msg);
            if(getTotalBytes() != 0 && getDownloadedBytes() >= getTotalBytes()){
                // 下载完成
                handler.sendEmptyMessage(0);
                handler.removeCallbacks(progressTask);
            }else if(getTotalBytes() == -1){
                handler.removeCallbacks(progressTask);
            }else{
                handler.postDelayed(progressTask, 300L);
            }
        }
    }
}
