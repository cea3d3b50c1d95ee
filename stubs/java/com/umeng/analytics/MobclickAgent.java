/* Stand-in for the Umeng analytics SDK, which no registry serves: it records and logs each event. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /**
     * Every event sent, as "name {attributes as JSON}".
     */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void a(Context context, String eventName, Map<String, Object> attributes) {
        String event = eventName + " " + new JSONObject(attributes);
        events.add(event);
        Log.i("umeng", "event: " + event);
    }
}
