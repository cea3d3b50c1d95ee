package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Test access to the ad-server stand-in that the build starts, and waiting for the app's
 * background work while the main looper runs.
 */
public final class Stub {

    public static final String URL = System.getProperty("adserver.url");

    /** The POSTs the stand-in has recorded whose path ends with the given suffix. */
    public static List<JSONObject> posts(String pathSuffix) {
        List<JSONObject> found = new ArrayList<>();
        try (InputStream in = new URL(URL + "/stub/log").openStream()) {
            JSONArray log = new JSONArray(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
            for (int i = 0; i < log.length(); i++) {
                if (log.getJSONObject(i).getString("path").endsWith(pathSuffix)) {
                    found.add(log.getJSONObject(i).getJSONObject("body"));
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return found;
    }

    /** Whether the stand-in recorded a mobi report of this event for this ad id. */
    public static boolean reported(String adId, int eventId) {
        for (JSONObject body : posts("/report")) {
            JSONObject event = body.optJSONObject("adsenseInformation");
            if (event != null && adId.equals(event.optString("adsenseid")) && event.optInt("eventId") == eventId) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds, failing after 20 s. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
