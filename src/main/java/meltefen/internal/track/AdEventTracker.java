/*
 * Sends one ad event to the server's event endpoint. The report URL and token come from PrefStore,
 * the app and device details from RequestInfoBuilder, and the slot's ids are added when a slot is
 * given. HttpTask posts the body and its answer is ignored; a failure at any step is only logged.
 */
package meltefen.internal.track;

import android.content.Context;
import android.text.TextUtils;

import com.fentalix.mobiadsdk.request.AdRequest;
import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.model.response.ResultResponse;

import org.json.JSONObject;

import app.net.parser.ResultParser;
import sdk.ads.core.http.HttpCallback;
import sdk.ads.core.http.HttpTask;
import sdk.internal.bean.request.RequestParams;
import sdk.internal.util.Logger;
import sdk.internal.util.PrefStore;
import sdk.internal.util.RequestInfoBuilder;
import sdk.internal.util.SdkInitializer;

/**
 * Reports one ad event of a slot (0 request, 1 loaded, 2 load failed, 3 shown, 4 clicked,
 * 6 closed, 8 played to the end, 9 play failed, 12 rewarded) to the report address activation
 * gave. It never throws; without a context or address it reports nothing.
 */
public class AdEventTracker {

    private final MelteFenSlot slot;
    private final int eventCode;

    public AdEventTracker(MelteFenSlot slot, int eventCode) {
        this.slot = slot;
        this.eventCode = eventCode;
    }

    public void report() {
        try {
            Context context = SdkInitializer.getInstance().context;
            // A missing context, or a stored report URL that is null or empty, leaves no address
            // to send to, so nothing is sent.
            String base = context == null ? "" : PrefStore.getInstance(context).get("reportUrl");
            if (TextUtils.isEmpty(base)) {
                return;
            }
            JSONObject event = new JSONObject().put("eventId", eventCode);
            if (slot != null) {
                // Without a slot, only the event code goes out, under eventId.
                event.put("adsenseid", slot.getSenseId()).put("sourceId", slot.getSourceId()).put("coreId", slot.getCoreId())
                        .put("groupId", slot.getGroupId()).put("adSdkId", slot.getAdSdkId()).put("sameDay", slot.getSameDay());
            }
            // If no token is stored, put with a null value leaves the key out of the body.
            JSONObject body = new JSONObject().put("token", PrefStore.getInstance(context).get("token"))
                    .put("adsenseInformation", event);
            // When no request info can be built, the body goes out without application and device
            // details.
            RequestParams info = RequestInfoBuilder.build(context, SdkInitializer.getInstance().appId, null);
            if (info != null) {
                body.put("applicationInformation", info.applicationInfo.toJson());
                body.put("deviceInformation", info.deviceInfo.toJson());
            }
            // The request argument is null, so both callbacks receive null for it; the event path
            // is appended to the stored base URL.
            new HttpTask<>(context, null, new ResultParser()::parseResult, new HttpCallback<ResultResponse>() {
                @Override
                public void onResponse(ResultResponse response, AdRequest request) {
                }

                @Override
                public void onError(int code, String msg, AdRequest request) {
                    Logger.error("melteFenSdk", "event " + eventCode + " not reported: " + msg);
                }
            }).execute(base + "/meltefen/api/event", body.toString());
        } catch (Exception e) {
            // Any exception while building or starting the request, such as a JSON error, stops
            // here and is logged, so the caller never sees it.
            Logger.error("melteFenSdk", "event " + eventCode + " not reported: " + e);
        }
    }
}
