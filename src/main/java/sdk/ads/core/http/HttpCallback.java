package sdk.ads.core.http;

import com.fentalix.mobiadsdk.request.AdRequest;

/**
 * Result of an HttpTask, on the main thread. onResponse gets the parsed body, null when it could
 * not be parsed; onError gets the HTTP status, or -1 when no answer came.
 */
public interface HttpCallback<T> {

    void onResponse(T data, AdRequest request);

    void onError(int code, String msg, AdRequest request);
}
