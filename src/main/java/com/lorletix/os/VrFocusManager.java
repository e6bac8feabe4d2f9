/*
 * Client for the binder service registered as "vrfocus". Every call gets the service from
 * BinderClient.awaitService. Focus and top-activity listeners are wrapped in binder stubs that
 * repost each callback onto the caller's Handler. The stubs also translate the service's ints and
 * parcel types into this class's public types. The object keeps one focus wrapper per FocusType
 * and one top-activity wrapper, each guarded by its own lock, so registering again replaces the
 * stored reference.
 */
package com.lorletix.os;

import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import oculus.internal.IVrFocusListener;
import oculus.internal.IVrFocusService;
import oculus.internal.IVrTopActivityListener;
import oculus.internal.osutils.BinderClient;

public class VrFocusManager {
    private static final String TAG = "VrFocusManager";
    private static final String VRFOCUS_SERVICE_NAME = "vrfocus";
    /**
     * Converts the raw binder into the service interface; the no-argument constructor hands it to
     * its BinderClient.
     */
    private static final Function<IBinder, IVrFocusService> sConverter = IVrFocusService.Stub::asInterface;

    public enum FocusType {
        /**
         * The int values equal the ordinals. VrFocusListenerWrapper relies on this when it maps a
         * service int back with values()[n].
         */
        HEAD_TRACKING(0),
        INPUT_TRACKING(1),
        VISIBILITY(2);
        
        private int mFocusType;

        FocusType(int focusType) {
            this.mFocusType = focusType;
        }

        public int getFocusTypeAsInt() {
            return this.mFocusType;
        }
    }

    public static class ClientStatus {
        public boolean mHasFocus;
        public int mPid;

        public ClientStatus(int pid, boolean hasFocus) {
            this.mPid = pid;
            this.mHasFocus = hasFocus;
        }
    }

    public static class ImmersiveApp {
        public boolean isTopActivity;
        public String packageName;
        public int pid;
        public int uid;
    }

    public interface VrFocusListener {
        void onVrFocusChanged(FocusType focusType);
    }

    public interface VrTopActivityListener {
        void onTopActivityChanged(String topActivity, ImmersiveApp immersiveApp);
    }

    private BinderClient<IVrFocusService> mBinderClient;
    /**
     * Holds at most one wrapper per FocusType, and a later successful registration for the same
     * type replaces the stored one. It is guarded by synchronizing on the map itself.
     */
    private final Map<FocusType, VrFocusListenerWrapper> mVrFocusListenerWrappers;
    private VrTopActivityListenerWrapper mVrTopActivityListenerWrapper;
    /**
     * Lock that keeps the top-activity field update and its service call together as one step.
     */
    private Object mVrTopActivityListenerWrapperLock;

    private static ClientStatus fromInternalClientStatus(oculus.internal.ClientStatus clientStatus) {
        return new ClientStatus(clientStatus.pid, clientStatus.hasFocus);
    }

    private static class VrFocusListenerWrapper extends IVrFocusListener.Stub {
        private final Handler mHandler;
        private final VrFocusListener mListener;

        VrFocusListenerWrapper(VrFocusListener listener, Handler handler) {
            this.mListener = listener;
            this.mHandler = handler;
        }

        @Override
        public void onVrFocusChanged(final int focusType) throws RemoteException {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    VrFocusListenerWrapper.this.mListener.onVrFocusChanged(FocusType.values()[focusType]);
                }
            });
        }
    }

    private static class VrTopActivityListenerWrapper extends IVrTopActivityListener.Stub {
        private final Handler mHandler;
        private final VrTopActivityListener mListener;

        VrTopActivityListenerWrapper(VrTopActivityListener listener, Handler handler) {
            this.mListener = listener;
            this.mHandler = handler;
        }

        @Override
        public void onTopActivityChanged(final String topActivity, final oculus.internal.ImmersiveApp appInternal) throws RemoteException {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (appInternal == null) {
                        VrTopActivityListenerWrapper.this.mListener.onTopActivityChanged(topActivity, null);
                    } else {
                        VrTopActivityListenerWrapper.this.mListener.onTopActivityChanged(topActivity, VrFocusManager.fromInternalImmersiveApp(appInternal));
                    }
                }
            });
        }
    }

    /**
     * Copies the four fields into a new public ImmersiveApp, so listeners and callers never
     * receive the internal parcel type.
     */
    private static ImmersiveApp fromInternalImmersiveApp(oculus.internal.ImmersiveApp appInternal) {
        ImmersiveApp immersiveApp = new ImmersiveApp();
        immersiveApp.packageName = appInternal.packageName;
        immersiveApp.pid = appInternal.pid;
        immersiveApp.uid = appInternal.uid;
        immersiveApp.isTopActivity = appInternal.isTopActivity;
        return immersiveApp;
    }

    public VrFocusManager() {
        this.mVrTopActivityListenerWrapperLock = new Object();
        this.mVrFocusListenerWrappers = new HashMap<>();
        this.mBinderClient = new BinderClient<>(VRFOCUS_SERVICE_NAME, sConverter);
    }

    /**
     * Takes a ready-made BinderClient instead of building one from the service name and converter.
     */
    public VrFocusManager(BinderClient<IVrFocusService> binderClient) {
        this.mVrTopActivityListenerWrapperLock = new Object();
        this.mVrFocusListenerWrappers = new HashMap<>();
        this.mBinderClient = binderClient;
    }

    /**
     * Registers with the service first, and stores the wrapper only if the service accepts it. A
     * rejected registration therefore leaves any earlier wrapper for that type in the map. The
     * handler must be non-null, because every callback posts to it.
     */
    public boolean registerVrFocusListener(VrFocusListener vrFocusListener, FocusType focusType, Handler handler) throws RemoteException {
        VrFocusListenerWrapper vrFocusListenerWrapper = new VrFocusListenerWrapper(vrFocusListener, handler);
        boolean registered = this.mBinderClient.awaitService().registerVrFocusListener(vrFocusListenerWrapper, focusType.getFocusTypeAsInt());
        if (registered) {
            synchronized (this.mVrFocusListenerWrappers) {
                this.mVrFocusListenerWrappers.put(focusType, vrFocusListenerWrapper);
            }
        }
        return registered;
    }

    /**
     * Removes the local wrapper before asking the service to unregister. The entry is gone even if
     * the service call throws or returns false.
     */
    public boolean clearVrFocusListener(FocusType focusType) throws RemoteException {
        synchronized (this.mVrFocusListenerWrappers) {
            this.mVrFocusListenerWrappers.remove(focusType);
        }
        return this.mBinderClient.awaitService().unregisterVrFocusListener(focusType.getFocusTypeAsInt());
    }

    /**
     * Unboxes the ids into an int array for the binder call, so a null element in clientIds throws
     * NullPointerException. The result list follows the order of the array the service returns.
     */
    public List<ClientStatus> getClientFocusStatus(FocusType focusType, List<Integer> clientIds) throws RemoteException {
        int[] ids = new int[clientIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = clientIds.get(i).intValue();
        }
        oculus.internal.ClientStatus[] clientFocusStatus = this.mBinderClient.awaitService().getClientFocusStatus(focusType.getFocusTypeAsInt(), ids);
        List<ClientStatus> statuses = new ArrayList<>();
        for (oculus.internal.ClientStatus clientStatus : clientFocusStatus) {
            statuses.add(fromInternalClientStatus(clientStatus));
        }
        return statuses;
    }

    public void grantTrackingServiceAccess(int classId) throws RemoteException {
        this.mBinderClient.awaitService().grantTrackingServiceAccess(classId);
    }

    public void revokeTrackingServiceAccess(int classId) throws RemoteException {
        this.mBinderClient.awaitService().revokeTrackingServiceAccess(classId);
    }

    public String getTopActivity() throws RemoteException {
        return this.mBinderClient.awaitService().getTopActivity();
    }

    /**
     * Creating the wrapper and registering it happen under one lock. Concurrent calls therefore
     * cannot interleave between setting the field and sending that same wrapper to the service.
     */
    public void registerVrTopActivityListener(VrTopActivityListener vrTopActivityListener, Handler handler) throws RemoteException {
        synchronized (this.mVrTopActivityListenerWrapperLock) {
            this.mVrTopActivityListenerWrapper = new VrTopActivityListenerWrapper(vrTopActivityListener, handler);
            this.mBinderClient.awaitService().registerVrTopActivityListener(this.mVrTopActivityListenerWrapper);
        }
    }

    /**
     * Clears the field and unregisters under the same lock used for registration, so this call
     * cannot interleave with a registration.
     */
    public void clearVrTopActivityListener() throws RemoteException {
        synchronized (this.mVrTopActivityListenerWrapperLock) {
            this.mVrTopActivityListenerWrapper = null;
            this.mBinderClient.awaitService().unregisterVrTopActivityListener();
        }
    }

    /**
     * Returns null when the service reports no immersive app. It also returns null when a
     * NullPointerException is raised while getting or converting it.
     */
    public ImmersiveApp getImmersiveApp() throws RemoteException {
        try {
            oculus.internal.ImmersiveApp immersiveApp = this.mBinderClient.awaitService().getImmersiveApp();
            if (immersiveApp == null) {
                return null;
            }
            return fromInternalImmersiveApp(immersiveApp);
        } catch (NullPointerException e) {
            return null;
        }
    }

    public String[] getForegroundApps() throws RemoteException {
        return this.mBinderClient.awaitService().getForegroundApps();
    }
}
