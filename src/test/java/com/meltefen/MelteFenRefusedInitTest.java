package com.meltefen;

import static org.junit.Assert.assertEquals;

import com.meltefen.core.MelteFenSDK;
import com.meltefen.listener.InitializeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import testsupport.Events;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class MelteFenRefusedInitTest {

    @Test
    public void aSecretTheServerRefusesFailsInit() {
        Events<InitializeListener> init = Events.of(InitializeListener.class);
        MelteFenSDK.init(RuntimeEnvironment.getApplication(), "mf_app", "wrong_secret", init.listener);
        Stub.await("activation", () -> !init.names.isEmpty());
        assertEquals(Arrays.asList("onFailure"), init.names);
        assertEquals(403, init.arg("onFailure"));
    }
}
