// Stand-in for the headset's CDX (data exchange) service: it registers sources and sinks for the
// known categories, refuses an unknown category, and tells each listener it has started.
package com.lorletix.stubs;

import android.os.RemoteException;

import com.lorletix.os.CdxClientManager;

import java.util.HashMap;
import java.util.Map;

import oculus.internal.cdx.ICdxListener;
import oculus.internal.cdx.ICdxService;

import org.robolectric.shadows.ShadowServiceManager;

public class CdxServiceStub extends ICdxService.Stub {
    // Source id of each category that has a source.
    private final Map<Integer, Integer> mSourceIds = new HashMap<>();
    private int mNextId = 1;

    /** Registers a new stand-in with ServiceManager under the manager's service name. */
    public static CdxServiceStub register() {
        CdxServiceStub service = new CdxServiceStub();
        ShadowServiceManager.addBinderService(
                CdxClientManager.CDX_SERVICE_NAME, ICdxService.class, service);
        return service;
    }

    private static boolean isKnown(int category) {
        return category >= CATEGORY_OTA && category <= CATEGORY_MEDIA_DATA;
    }

    @Override
    public synchronized int setupSource(int category, ICdxListener callback)
            throws RemoteException {
        if (!isKnown(category)) {
            return STATUS_ERROR_CATEGORY_NOT_FOUND;
        }
        mSourceIds.put(category, mNextId++);
        if (callback != null) {
            callback.onStartedSrc();
        }
        return STATUS_OK;
    }

    /** Tells the sink it started with the source of each category that has one. */
    @Override
    public synchronized int setupSink(int[] categories, ICdxListener callback, int size)
            throws RemoteException {
        if (categories == null) {
            return STATUS_ERROR_CATEGORY_NOT_FOUND;
        }
        for (int category : categories) {
            if (!isKnown(category)) {
                return STATUS_ERROR_CATEGORY_NOT_FOUND;
            }
        }
        int sinkId = mNextId++;
        for (int category : categories) {
            Integer srcId = mSourceIds.get(category);
            if (srcId != null && callback != null) {
                callback.onStartedSink(sinkId, srcId);
            }
        }
        return STATUS_OK;
    }

    @Override
    public void abort(int sdkId, int errorCode) {
        close(sdkId);
    }

    /** Removes the source with this id. */
    @Override
    public synchronized void close(int sdkId) {
        mSourceIds.values().remove(sdkId);
    }

    @Override
    public void hasNewData(int size) {
    }

    @Override
    public void requestData(int sdkId, int numByteToRead) {
    }
}
