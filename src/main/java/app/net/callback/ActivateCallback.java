/*
 * Adapts the generic response callback to an ActivateListener. Failures pass through with their
 * code and message unchanged, and a successful ActivateResponse goes to onActivateSuccess.
 */
package app.net.callback;

import app.net.ResponseCallback;

import com.meltefen.listener.ActivateListener;
import com.meltefen.model.response.ActivateResponse;

public class ActivateCallback implements ResponseCallback<ActivateResponse> {

    /**
     * Both callback methods call this listener directly, so it must not be null.
     */
    private ActivateListener mActivateListener;

    public ActivateCallback(ActivateListener listener) {
        this.mActivateListener = listener;
    }


    @Override
    public void onFailure(int code, String msg) {
        mActivateListener.onFailure(code, msg);
    }

    @Override
    public void onSuccess(ActivateResponse response) {
        mActivateListener.onActivateSuccess(response);
    }

}
