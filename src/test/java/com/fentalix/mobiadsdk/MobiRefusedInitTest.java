/*
 * Checks that ids the Stub refuses, here a wrong key, reach onFailure and not onActivate.
 */
package com.fentalix.mobiadsdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.fentalix.mobiadsdk.model.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class MobiRefusedInitTest {

    @Test
    public void idsTheServerRefusesFail() {
        // The recording listener from MobiInitTest. Its first event must be failure.
        MobiInitTest.Result result = new MobiInitTest.Result();
        AdManager.initialize(Robolectric.buildActivity(Activity.class).setup().get(), "neo_app", "wrong_key", 1, result);
        // The refusal comes back from the server, so unlike the empty id it needs a wait.
        Stub.await("activation", () -> !result.events.isEmpty());
        assertEquals("failure", result.events.get(0));
    }
}
