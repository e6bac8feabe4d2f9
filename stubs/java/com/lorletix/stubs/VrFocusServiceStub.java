// Stand-in for the headset's "vrfocus" service: it holds which process has each kind of focus,
// the top activity with its immersive app, the foreground apps and the classes granted tracking
// access, and calls the registered listeners back when focus or the top activity changes.
package com.lorletix.stubs;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oculus.internal.ClientStatus;
import oculus.internal.IVrFocusListener;
import oculus.internal.IVrFocusService;
import oculus.internal.IVrTopActivityListener;
import oculus.internal.ImmersiveApp;

import org.robolectric.shadows.ShadowServiceManager;

public class VrFocusServiceStub extends IVrFocusService.Stub {
    public static final String SERVICE_NAME = "vrfocus";
    /** Focus types are the codes 0 (head tracking), 1 (input tracking) and 2 (visibility). */
    private static final int FOCUS_TYPE_COUNT = 3;

    private final Map<Integer, IVrFocusListener> mFocusListeners = new HashMap<>();
    private final Map<Integer, Integer> mFocusedPids = new HashMap<>();
    private final Set<Integer> mTrackingAccess = new HashSet<>();
    private IVrTopActivityListener mTopActivityListener;
    private String mTopActivity;
    private ImmersiveApp mImmersiveApp;
    private String[] mForegroundApps = new String[0];

    /** Registers a new stand-in with ServiceManager under SERVICE_NAME. */
    public static VrFocusServiceStub register() {
        VrFocusServiceStub service = new VrFocusServiceStub();
        ShadowServiceManager.addBinderService(SERVICE_NAME, IVrFocusService.class, service);
        return service;
    }

    /** Gives focus of a type to a process and tells that type's listener. */
    public void setFocus(int focusType, int pid) throws RemoteException {
        IVrFocusListener listener;
        synchronized (this) {
            mFocusedPids.put(focusType, pid);
            listener = mFocusListeners.get(focusType);
        }
        if (listener != null) {
            listener.onVrFocusChanged(focusType);
        }
    }

    /** Moves an activity to the top (app null when it is not immersive) and tells the listener. */
    public void setTopActivity(String topActivity, ImmersiveApp app) throws RemoteException {
        IVrTopActivityListener listener;
        synchronized (this) {
            mTopActivity = topActivity;
            mImmersiveApp = app;
            listener = mTopActivityListener;
        }
        if (listener != null) {
            listener.onTopActivityChanged(topActivity, app);
        }
    }

    public synchronized void setForegroundApps(String... packageNames) {
        mForegroundApps = packageNames.clone();
    }

    public synchronized boolean hasTrackingServiceAccess(int classId) {
        return mTrackingAccess.contains(classId);
    }

    @Override
    public synchronized boolean registerVrFocusListener(IBinder listener, int focusType) {
        if (listener == null || focusType < 0 || focusType >= FOCUS_TYPE_COUNT) {
            return false;
        }
        mFocusListeners.put(focusType, IVrFocusListener.Stub.asInterface(listener));
        return true;
    }

    @Override
    public synchronized boolean unregisterVrFocusListener(int focusType) {
        return mFocusListeners.remove(focusType) != null;
    }

    @Override
    public synchronized ClientStatus[] getClientFocusStatus(int focusType, int[] clientIds) {
        Integer focused = mFocusedPids.get(focusType);
        ClientStatus[] statuses = new ClientStatus[clientIds.length];
        for (int i = 0; i < clientIds.length; i++) {
            statuses[i] = new ClientStatus();
            statuses[i].pid = clientIds[i];
            statuses[i].hasFocus = focused != null && focused == clientIds[i];
        }
        return statuses;
    }

    @Override
    public synchronized void grantTrackingServiceAccess(int classId) {
        mTrackingAccess.add(classId);
    }

    @Override
    public synchronized void revokeTrackingServiceAccess(int classId) {
        mTrackingAccess.remove(classId);
    }

    @Override
    public synchronized String getTopActivity() {
        return mTopActivity;
    }

    @Override
    public synchronized void registerVrTopActivityListener(IVrTopActivityListener listener) {
        mTopActivityListener = listener;
    }

    @Override
    public synchronized void unregisterVrTopActivityListener() {
        mTopActivityListener = null;
    }

    @Override
    public synchronized ImmersiveApp getImmersiveApp() {
        return mImmersiveApp;
    }

    @Override
    public synchronized String[] getForegroundApps() {
        return mForegroundApps.clone();
    }
}
