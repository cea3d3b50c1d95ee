package com.fentalix.mobiadsdk.util.ImageLoader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads ad images off the main thread and keeps them in a memory cache. The result comes on
 * the main thread: to the callback, with a null bitmap when the image could not be had, or, with
 * no callback, straight into the ImageView.
 */
public class MyImageLoader {

    public interface ImageCallback {
        void onImageLoaded(Bitmap bitmap, ImageView imageView);
    }

    private static final MyImageLoader instance = new MyImageLoader();
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MyImageLoader getInstance() {
        return instance;
    }

    /**
     * @param useCache whether an image already in the cache may be reused
     */
    public void loadImage(final String url, final ImageView imageView, boolean useCache, final ImageCallback callback) {
        Bitmap cached = useCache && url != null ? cache.get(url) : null;
        if (cached != null) {
            deliver(cached, imageView, callback);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = download(url);
                if (bitmap != null) {
                    cache.put(url, bitmap);
                }
                deliver(bitmap, imageView, callback);
            }
        });
    }

    /**
     * Always posted, so the caller has finished setting up its views when the image arrives.
     */
    private void deliver(final Bitmap bitmap, final ImageView imageView, final ImageCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onImageLoaded(bitmap, imageView);
                } else if (bitmap != null && imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
