package sdk.internal.util;

import android.content.Context;

/**
 * Keeps the application and the app id for the SDK's parts that are not handed them, such as the
 * event tracker.
 */
public class SdkInitializer {

    private static final SdkInitializer instance = new SdkInitializer();
    public Context context;
    public String appId;

    public static SdkInitializer getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }
}
