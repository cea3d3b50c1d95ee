/*
 * Checks that one MF.init call activates the SDK. Afterwards the shared PrefStore must hold a
 * token starting with "tok-" and both stored URLs must equal Stub.URL. AdConfig.initialized must
 * have turned true, and CoreConfig.trackingMode must be 1.
 */
package com.meltefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meltefen.ad.AdConfig;
import com.meltefen.core.CoreConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.internal.util.PrefStore;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class MelteFenInitTest {

    @Test
    public void initActivatesStoresTokenAndUrlsAndInitialisesTopOn() {
        // Checked before init so that the true value asserted at the end can only come from this
        // init call.
        assertFalse(AdConfig.initialized);
        MF.init();
        PrefStore store = PrefStore.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(store.get("token").startsWith("tok-"));
        assertEquals(Stub.URL, store.get("interfaceUrl"));
        assertEquals(Stub.URL, store.get("reportUrl"));
        assertTrue(AdConfig.initialized);
        assertEquals(1, CoreConfig.trackingMode);
    }
}
