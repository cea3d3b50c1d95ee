/*
 * Compares how many tracking events reach the stub for source mf_i1 in tracking mode 1 and in mode
 * 0. Each cycle loads and shows an interstitial, waits for the last expected event and returns how
 * much each counted event code grew. In mode 1 all five codes go up by one. After trackingMode is
 * set to 0 only codes 3 and 4 do.
 */
package com.meltefen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.fentalix.mobiadsdk.Mobi;
import com.meltefen.core.CoreConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class MelteFenTrackingTest {

    /**
     * Reads counts for codes 0, 1, 3, 4 and 6 in that order, so list index 2 holds code 3 and
     * index 4 holds code 6.
     */
    private static List<Integer> counts() {
        List<Integer> counts = new ArrayList<>();
        for (int code : new int[]{0, 1, 3, 4, 6}) {
            counts.add(MF.events("mf_i1", code));
        }
        return counts;
    }

    /** Loads and shows an interstitial; the events it added, once the last one sent (at index last) is in. */
    private static List<Integer> cycle(Activity activity, int last) {
        List<Integer> before = counts();
        MF.loadInterstitial(activity, "sense_interstitial");
        MF.showInterstitial(activity);
        // Waits on index last because the other events are in by the time that one arrives; with
        // last = 4 that is code 6, in mode 0 it is index 3, code 4.
        Stub.await("events", () -> counts().get(last) > before.get(last));
        List<Integer> added = new ArrayList<>();
        List<Integer> after = counts();
        // Subtracts element by element, so before 5 and after 6 at index 2 gives 1.
        for (int i = 0; i < after.size(); i++) {
            added.add(after.get(i) - before.get(i));
        }
        return added;
    }

    @Test
    public void everyEventIsReportedInTrackingModeOneAndOnlyShowsAndClicksOtherwise() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MF.init();
        assertEquals(1, CoreConfig.trackingMode);
        assertEquals(Arrays.asList(1, 1, 1, 1, 1), cycle(activity, 4));

        // Changed directly on the shared config between cycles, so the next cycle sends under mode
        // 0.
        CoreConfig.trackingMode = 0;
        Mobi.waitASecond();
        // Codes 0, 1 and 6 no longer grow, leaving only indices 2 and 3 at one each.
        assertEquals(Arrays.asList(0, 0, 1, 1, 0), cycle(activity, 3));
    }
}
