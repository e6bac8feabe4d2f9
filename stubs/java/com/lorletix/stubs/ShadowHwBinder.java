// Stand-in for the headset's hwservicemanager: a Robolectric shadow of android.os.HwBinder that
// keeps registered HIDL services in a map keyed by interface and instance name, so that
// registerAsService and I*.getService meet in one process. Like hwservicemanager, getService
// throws NoSuchElementException for a name that nothing registered.
package com.lorletix.stubs;

import android.hidl.base.V1_0.IBase;
import android.os.HwBinder;
import android.os.IHwBinder;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Resetter;

@Implements(value = HwBinder.class, isInAndroidSdk = false)
public class ShadowHwBinder {
    private static final Map<String, IHwBinder> sServices = new HashMap<>();
    // Robolectric runs @Resetter only for its own shadows, so the map is also cleared when a new
    // test's application appears.
    private static Object sApplication;

    @RealObject
    private HwBinder mRealObject;

    @Implementation
    protected static IHwBinder getService(String iface, String serviceName) {
        return getService(iface, serviceName, false);
    }

    @Implementation
    protected static IHwBinder getService(String iface, String serviceName, boolean retry) {
        IHwBinder service;
        synchronized (sServices) {
            // The retry flag is ignored here: the lookup happens once and a missing name throws at
            // once, whereas HwBinder with retry true waits until the service is registered.
            service = services().get(iface + "/" + serviceName);
        }
        if (service == null) {
            throw new NoSuchElementException(iface + "/" + serviceName);
        }
        return service;
    }

    @Implementation
    protected void registerService(String serviceName) throws RemoteException {
        String iface = ((IBase) mRealObject).interfaceDescriptor();
        synchronized (sServices) {
            services().put(iface + "/" + serviceName, mRealObject);
        }
    }

    private static Map<String, IHwBinder> services() {
        Object application = RuntimeEnvironment.getApplication();
        if (application != sApplication) {
            sServices.clear();
            sApplication = application;
        }
        return sServices;
    }

    @Resetter
    public static void reset() {
        synchronized (sServices) {
            sServices.clear();
        }
    }
}
