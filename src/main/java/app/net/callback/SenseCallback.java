/*
 * Adapts the generic response callback to a SenseListener. Failures pass through with their code
 * and message, and a parsed SenseResponse goes to onGetSenseSuccess.
 */
package app.net.callback;

import app.net.ResponseCallback;

import com.meltefen.listener.SenseListener;
import com.meltefen.model.response.SenseResponse;

public class SenseCallback implements ResponseCallback<SenseResponse> {
    /**
     * Both callback methods call this listener directly, so it must not be null.
     */
    private SenseListener senseListener;

    public SenseCallback(SenseListener senseListener) {
        this.senseListener = senseListener;
    }

    @Override
    public void onFailure(int code, String msg) {
        senseListener.onFailure(code, msg);
    }

    @Override
    public void onSuccess(SenseResponse senseResponse) {
        senseListener.onGetSenseSuccess(senseResponse);
    }
}
