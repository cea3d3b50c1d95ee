package sdk.internal.net;

import android.content.Context;

import com.meltefen.listener.ActivateListener;
import com.meltefen.model.response.ActivateResponse;
import com.meltefen.model.response.ResultResponse;

import org.json.JSONObject;

import app.net.callback.ActivateCallback;
import app.net.parser.ActivateParser;
import sdk.ads.core.http.HttpCallback;
import sdk.ads.core.http.HttpTask;
import com.fentalix.mobiadsdk.request.AdRequest;

/**
 * Activates the app with the MelteFen server. The listener hears of success, or of a refusal or
 * an unusable answer as a failure with its code.
 */
public class ActivateRequest {

    /**
     * The activation address: the server named by the adserver.url setting, else the SDK's own.
     */
    static final String URL = System.getProperty("adserver.url", "https://api.meltefen.example") + "/meltefen/api/activate";

    private final JSONObject params;
    private final ActivateCallback callback;
    private final Context context;

    public ActivateRequest(JSONObject params, ActivateListener listener, Context context) {
        this.params = params;
        this.callback = new ActivateCallback(listener);
        this.context = context;
    }

    public void execute() {
        new HttpTask<>(context, null, new ActivateParser()::parseActivate, new HttpCallback<ActivateResponse>() {
            @Override
            public void onResponse(ActivateResponse response, AdRequest request) {
                if (response == null) {
                    callback.onFailure(-1, "activation answer unreadable");
                } else if (response.getCode() != ResultResponse.SUCCESS_CODE) {
                    callback.onFailure(response.getCode(), response.getMessage());
                } else {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int code, String msg, AdRequest request) {
                callback.onFailure(code, msg);
            }
        }).execute(URL, params.toString());
    }
}
