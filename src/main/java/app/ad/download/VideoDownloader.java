/*
 * Downloads a video into the app's cache directory once per file name and reports the result to an
 * AdEventListener through a Handler. An error calls onClick with an empty string, and success
 * calls onShow with the absolute file path. One process-wide instance comes from getInstance, and
 * startDownload runs each download on its own thread. That thread takes the instance lock, sets
 * the shared callback field and calls download, so the field matches the running download.
 * download sends each result message with that callback attached, and the Handler reads the
 * listener from the message rather than from the field.
 */
package app.ad.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import sdk.ads.core.util.Logger;

import com.fentalix.mobiadsdk.request.AdEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoDownloader {
    public Context context;
    public int totalBytes = 0;
    public String fileName = "";
    /**
     * Codes for the what field of result messages; the Handler compares against them through the
     * static getters.
     */
    public static int MSG_ERROR = 20000;
    public static int MSG_SUCCESS = 20001;
    public AdEventListener callback = null;
    public String videoPath = null;
    public static int getMsgError() {
        return MSG_ERROR;
    }

    public static int getMsgSuccess() {
        return MSG_SUCCESS;
    }

    public boolean cancelled = false;
    /**
     * Double-checked locking on the volatile instance. The object is completed in a local before
     * it is published, so no thread sees it without a context. The context from the first call is
     * kept, and later ones are ignored.
     */
    public static VideoDownloader getInstance(Context context){
        if(instance == null){
            synchronized (VideoDownloader.class){
                if(instance == null){
                    VideoDownloader created = new VideoDownloader();
                    created.context = context;
                    instance = created;
                }
            }
        }
        return instance;
    }

    // 单例模式
    public static volatile VideoDownloader instance = null;

    /**
     * The Handler is built along with the instance and given no Looper, so it binds to the Looper
     * of the thread that first calls getInstance and runs the listener calls there; that thread
     * must have a Looper.
     */
    @SuppressLint("")
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Each message carries the listener of its own download, and the path on success.
            AdEventListener listener = (AdEventListener) msg.obj;
            // The listener from msg.obj is called without a null check, so each download must be
            // started with a non-null listener.
            if(msg.what == VideoDownloader.getMsgError()){
                listener.onClick("");
            }else if(msg.what == VideoDownloader.getMsgSuccess()){
                listener.onShow(msg.getData().getString("path"));
            }
            // Returning false also lets Handler.handleMessage run, which does nothing unless
            // overridden.
            return false;
        }
    });

    /**
     * Posts MSG_ERROR carrying the callback of the running download, then logs the text.
     */
    public final void reportError(String string){
        // 判定为下载失败
        // 1.通知错误的回调
        Message msg = new Message();
        msg.what = MSG_ERROR;
        msg.obj = callback;
        handler.sendMessage(msg);
        Logger.warn(string);
    }
    /**
     * Synchronized on the instance, the same lock VideoDownloadThread holds, so that thread's call
     * re-enters while other downloads wait. url must be non-null.
     */
    public final synchronized void download(String url){
        int fileNameStartPos = url.lastIndexOf("/");
        if(fileNameStartPos >= 0 && fileNameStartPos != url.length()){
            fileName = url.substring(fileNameStartPos+1);
        }else{
            reportError(""+url);
            return;
        }
        // Videos are stored directly in the cache root, not in a subfolder.
        String cachedir = getCacheDir();
        File cachedirPath = new File(cachedir);
        if(!cachedirPath.exists()){
            cachedirPath.mkdirs();
        }
        if(TextUtils.isEmpty(cachedir)){
            reportError("无法获取视频的缓存路径");
            return;
        }
        try {
            File videofile = new File(cachedir + fileName);
            Logger.debug(""+videofile.getAbsolutePath());

            // An existing file of that name counts as a complete download and is returned at once,
            // without network access.
            if(videofile.exists()){
                // 返回这个文件的路径
                videoPath = videofile.getAbsolutePath();
                Message msg = new Message();
                msg.what = VideoDownloader.getMsgSuccess();
                msg.obj = callback;
                msg.getData().putString("path", videoPath);
                handler.sendMessage(msg);
                Logger.warn("");
                return;
            }
            // Written to a temporary file and renamed only after a full read, so a partial
            // download never sits under the final name checked above. All downloads share this
            // temporary name, which works only because the lock serializes them.
            File tmp = new File(cachedir + "temp.mp4");
            URL videourl = new URL(url);
            InputStream is = null;
            FileOutputStream fos = null;
            HttpURLConnection conn = null;
            int len = 0;// 文件长度
            int progress = 0;
            try {
                conn = (HttpURLConnection) videourl.openConnection();
                conn.setConnectTimeout(10000);
                is = conn.getInputStream();
                fos = new FileOutputStream(tmp);
                len = conn.getContentLength();
                byte[] buf = new byte[4096];
                conn.connect();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    String lenStr = conn.getHeaderField("Content-Length");
                    int lenValue = 0;
                    if(!TextUtils.isEmpty(lenStr)){
                        try {
                            lenValue = Integer.valueOf(lenStr);
                        }catch (NumberFormatException exception){
                            // On a bad header lenValue stays 0, so the check below reports an
                            // error again and returns.
                            reportError(""+lenStr);
                        }
                    }
                    totalBytes = lenValue;
                    if(totalBytes <= 0){
                        reportError(""+totalBytes);
                        return;
                    }
                    // 循环读取
                    int current=0;
                    while ((current = is.read(buf)) != -1) {
                        // Checked after each read; once set, it ends the loop with progress short
                        // of len, which is then reported as an error.
                        if(cancelled)
                            break;
                        fos.write(buf, 0, current);
                        progress += current;
                    }
                    // len and totalBytes both come from the Content-Length header; only an exact
                    // byte match renames the file and reports success.
                    if(progress == len){
                        // 下载完成
                        videoPath = videofile.getAbsolutePath();
                        tmp.renameTo(videofile);
                        Message msg = new Message();
                        msg.what = VideoDownloader.getMsgSuccess();
                        msg.obj = callback;
                        msg.getData().putString("path", videoPath);
                        handler.sendMessage(msg);
                    }else{
                        reportError(""+ progress + " len="+len);
                        return;
                    }
                }else{
                    reportError(""+conn.getResponseCode());
                    return;
                }
            }catch (Exception e){
                reportError(""+e.getMessage());
                return;
            }
            finally{
                // Runs on each exit, after the returns inside the try and catch.
                conn.disconnect();
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            }
        }catch (Exception e){
            reportError(""+e.getMessage());
            return;
        }

    }

    public class VideoDownloadThread extends Thread{
        public String url;
        public AdEventListener callback;
        public VideoDownloadThread(String url, AdEventListener callback){
            this.url = url;
            this.callback = callback;
        }
        @Override
        public void run() {
            // 开启一个线程 下载视屏广告
            // One download at a time, each with its own listener while it runs.
            synchronized (VideoDownloader.this) {
                VideoDownloader.this.callback = this.callback;
                // download is synchronized on the same object, and Java locks are reentrant, so
                // this nested call proceeds.
                VideoDownloader.this.download(this.url);
            }
        }
    }

    /**
     * 在新线程中下载视频
     */
    public void startDownload(String url, AdEventListener callback){
        // The thread sets callback under the lock, so a later call cannot replace it mid-download.
        VideoDownloadThread thread = new VideoDownloadThread(url, callback);
        // Each call starts its own thread. Threads waiting for the lock get it in no fixed order,
        // so downloads may finish in a different order than they were started.
        thread.start();
    }
    public void clearCache(){
        String cachedir = getCacheDir();
        File cachedirPath = new File(cachedir);
        if(cachedirPath.exists()){
            // A folder is deleted only once it is empty.
            File[] videos = cachedirPath.listFiles();
            if(videos != null){
                for(File video : videos){
                    // Deletes each entry directly in the cache root, not only videos; listFiles
                    // gives null when the path is not a readable directory.
                    video.delete();
                }
            }
            cachedirPath.delete();
        }
    }
    public final String getCacheDir(){
        String cacheDir;
        // Same storage choice as the APK downloader, but using this instance's context and no
        // subfolder, so the result is the cache root with a trailing separator.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cacheDir = context.getExternalCacheDir().getPath();
        }else {
            cacheDir = context.getCacheDir().getPath();
        }
        return cacheDir + File.separator;
    }
}
