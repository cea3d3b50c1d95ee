/*
 * Posts a sense request to the base URL saved as "interfaceUrl" and hands the parsed answer to the
 * listener through a SenseCallback. An empty saved base fails at once with -1 and sends nothing.
 * When the answer carries the success code, each source gets a show-count row unless one exists
 * for its source id and day, and the list is cached under the request's "adsenseid" before
 * onSuccess. An answer with any other code reaches onSuccess without caching, so callers must
 * check the code.
 */
package sdk.internal.net;

import android.content.Context;
import android.text.TextUtils;

import com.fentalix.mobiadsdk.request.AdRequest;
import com.meltefen.ad.AdCacheHelper;
import com.meltefen.listener.SenseListener;
import com.meltefen.model.response.ResultResponse;
import com.meltefen.model.response.SenseResponse;

import org.json.JSONObject;

import app.adshow.model.AdShowList;
import app.adshow.storage.AdShowDao;
import app.net.callback.SenseCallback;
import app.net.parser.SenseParser;
import sdk.ads.core.http.HttpCallback;
import sdk.ads.core.http.HttpTask;
import sdk.internal.util.PrefStore;

/**
 * Fetches a sense's ad sources from the address activation gave. A good answer is cached, with a
 * show-count row for each source, before the listener hears of it; every readable answer reaches
 * the listener as a success, whatever its code.
 */
public class SenseRequest {

    private final JSONObject params;
    private final SenseCallback callback;
    private final Context context;

    public SenseRequest(JSONObject params, SenseListener listener, Context context) {
        this.params = params;
        this.callback = new SenseCallback(listener);
        this.context = context;
    }

    public void execute() {
        String base = PrefStore.getInstance(context).get("interfaceUrl");
        // PrefStore gives an empty string for a missing key, so this one check covers both an
        // unsaved and an empty address.
        if (TextUtils.isEmpty(base)) {
            callback.onFailure(-1, "no interface URL");
            return;
        }
        // Read before sending, so the cache key is the id this request asked for.
        final String senseId = params.optString("adsenseid");
        new HttpTask<>(context, null, new SenseParser()::parseSense, new HttpCallback<SenseResponse>() {
            @Override
            public void onResponse(SenseResponse response, AdRequest request) {
                if (response == null) {
                    callback.onFailure(-1, "sense answer unreadable");
                    return;
                }
                if (response.getCode() == ResultResponse.SUCCESS_CODE) {
                    AdShowDao counts = new AdShowDao(context);
                    for (AdShowList source : response.getAdShowList()) {
                        // The existence check keeps one row per source and day, so a second fetch
                        // on the same day does not add another row beside one already counting
                        // shows.
                        if (!counts.exists(source.getSourceId(), source.getSameDay())) {
                            counts.insert(source);
                        }
                    }
                    // Cached only after the rows are written and before the listener runs, so a
                    // listener can use the cache at once.
                    AdCacheHelper.putSense(senseId, response.getAdShowList());
                }
                callback.onSuccess(response);
            }

            @Override
            public void onError(int code, String msg, AdRequest request) {
                callback.onFailure(code, msg);
            }
        }).execute(base + "/meltefen/api/sense", params.toString());
    }
}
