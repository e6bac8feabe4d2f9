// Stand-in for the headset's web safety app (com.lorletix.websafety/.WebSafetyService): it
// classifies a URI by its host against the block list it holds and calls back with the verdict.
package com.lorletix.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;

import com.lorletix.os.WebSafetyResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oculus.internal.websafety.IWebSafetyResultCallback;
import oculus.internal.websafety.IWebSafetyService;

public class WebSafetyServiceStub extends IWebSafetyService.Stub {
    public static final ComponentName COMPONENT =
            new ComponentName("com.lorletix.websafety", "com.lorletix.websafety.WebSafetyService");
    public static final int STATUS_SAFE = 0;
    public static final int STATUS_BLOCKED = 1;

    private final Map<String, Integer> mBlockedHosts = new ConcurrentHashMap<>();

    /** Hands a new stand-in to bindService for the web safety component. */
    public static WebSafetyServiceStub install(Application app) {
        WebSafetyServiceStub service = new WebSafetyServiceStub();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(COMPONENT), COMPONENT, service);
        return service;
    }

    /** Blocks a host (and its subdomains) under the given category. */
    public void block(String host, int category) {
        mBlockedHosts.put(host.toLowerCase(), category);
    }

    /**
     * A URI without a host is an error. A blocked host is reported only when its category is one
     * of the categories asked for (any category when none are given).
     */
    @Override
    public void verifyUri(String uri, int[] categories, IWebSafetyResultCallback callback)
            throws RemoteException {
        String host = uri == null ? null : Uri.parse(uri).getHost();
        if (host == null || host.isEmpty()) {
            callback.onError();
            return;
        }
        Integer category = findCategory(host.toLowerCase());
        WebSafetyResult.Builder builder = new WebSafetyResult.Builder();
        if (category != null && asked(categories, category)) {
            builder.setStatusCode(STATUS_BLOCKED).setMetadata("category=" + category + ";host=" + host);
        } else {
            builder.setStatusCode(STATUS_SAFE).setMetadata("host=" + host);
        }
        callback.onResult(builder.build());
    }

    private Integer findCategory(String host) {
        for (String h = host; ; h = h.substring(h.indexOf('.') + 1)) {
            Integer category = mBlockedHosts.get(h);
            if (category != null || h.indexOf('.') < 0) {
                return category;
            }
        }
    }

    private static boolean asked(int[] categories, int category) {
        if (categories == null || categories.length == 0) {
            return true;
        }
        for (int c : categories) {
            if (c == category) {
                return true;
            }
        }
        return false;
    }
}
