package oculus.internal;

import oculus.internal.ImmersiveApp;

oneway interface IVrTopActivityListener {
    void onTopActivityChanged(String topActivity, in ImmersiveApp immersiveApp);
}
