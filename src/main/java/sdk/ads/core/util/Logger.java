package sdk.ads.core.util;

import android.util.Log;

import com.fentalix.mobiadsdk.config.AppConfig;

/**
 * The mobi SDK's log, under AppConfig.debugTag. log and d are other names for debug.
 */
public class Logger {

    public static void debug(String msg) {
        Log.d(AppConfig.debugTag, msg);
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void info(String msg) {
        Log.i(AppConfig.debugTag, msg);
    }

    public static void warn(String msg) {
        Log.w(AppConfig.debugTag, msg);
    }

    public static void error(String msg) {
        Log.e(AppConfig.debugTag, msg);
    }
}
