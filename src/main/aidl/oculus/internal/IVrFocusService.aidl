package oculus.internal;

import oculus.internal.ClientStatus;
import oculus.internal.IVrTopActivityListener;
import oculus.internal.ImmersiveApp;

interface IVrFocusService {
    // An IVrFocusListener binder. That contract is hand-written Java, which Debian's aidl cannot
    // import, so it crosses as a plain binder (the same bytes on the wire).
    boolean registerVrFocusListener(IBinder listener, int focusType);
    boolean unregisterVrFocusListener(int focusType);
    ClientStatus[] getClientFocusStatus(int focusType, in int[] clientIds);
    void grantTrackingServiceAccess(int classId);
    void revokeTrackingServiceAccess(int classId);
    String getTopActivity();
    void registerVrTopActivityListener(IVrTopActivityListener listener);
    void unregisterVrTopActivityListener();
    ImmersiveApp getImmersiveApp();
    String[] getForegroundApps();
}
