package sdk.internal.util;

import android.content.Context;

import sdk.internal.bean.request.RequestParams;

public class RequestInfoBuilder {

    /**
     * The app and device information for a request, or null when it cannot be gathered.
     */
    public static RequestParams build(Context context, String appId, String appSecret) {
        try {
            return new RequestParams(context, appId);
        } catch (Exception e) {
            return null;
        }
    }
}
