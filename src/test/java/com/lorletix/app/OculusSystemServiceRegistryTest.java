/*
 * Loads the registry class twice through the same class loader with initialization on, and checks
 * that sRegisterServicesCalls reads 1 after each load, so the count must not rise when the class
 * is loaded again.
 */
package com.lorletix.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OculusSystemServiceRegistryTest {
    @Test
    public void loadingRegistersServicesOnce() throws Exception {
        String name = "com.lorletix.app.OculusSystemServiceRegistry";
        Class.forName(name, true, getClass().getClassLoader());
        assertEquals(1, android.app.OculusSystemServiceRegistry.sRegisterServicesCalls);
        Class.forName(name, true, getClass().getClassLoader());
        assertEquals(1, android.app.OculusSystemServiceRegistry.sRegisterServicesCalls);
    }
}
