// Registers every stand-in for the headset's services, HALs and other apps at once: the part the
// headset's system plays before an app uses this library. The example starts with it; each test
// registers only the stand-ins it uses.
package com.lorletix.stubs;

import android.app.Application;
import android.os.RemoteException;

public final class StandIns {
    public final PreferencesServiceStub preferences = PreferencesServiceStub.register();
    public final VrApiServiceStub vrApi = VrApiServiceStub.register();
    public final VrFocusServiceStub vrFocus = VrFocusServiceStub.register();
    public final VrAccountServiceStub vrAccount = VrAccountServiceStub.register();
    public final GatekeeperServiceStub gatekeeper = GatekeeperServiceStub.register();
    public final VrsRewindServiceStub vrsRewind = VrsRewindServiceStub.register();
    public final TelemetryServiceStub telemetry = TelemetryServiceStub.register();
    public final TelemetrySystemNotificationServiceStub telemetryNotifications =
            TelemetrySystemNotificationServiceStub.register();
    public final CdxServiceStub cdx = CdxServiceStub.register();
    public final LockSettingsServiceStub lockSettings = LockSettingsServiceStub.register();
    public final BacklightHalStub backlight;
    public final DockHalStub dock;
    public final PowerstateHalStub powerstate;
    public final AccountManagerServiceStub accounts;
    public final WebSafetyServiceStub webSafety;
    public final PlatformAttestationServiceStub attestation;
    public final VrsRewindCollectionServiceStub vrsRewindCollection;

    private StandIns(Application app) throws RemoteException {
        backlight = BacklightHalStub.register();
        dock = DockHalStub.register();
        powerstate = PowerstateHalStub.register();
        accounts = AccountManagerServiceStub.install(app);
        webSafety = WebSafetyServiceStub.install(app);
        attestation = PlatformAttestationServiceStub.install(app);
        vrsRewindCollection = VrsRewindCollectionServiceStub.install(app, app.getFilesDir());
        LoginTestUserReceiverStub.install(app);
        CompanionServiceStub.install(app);
    }

    public static StandIns registerAll(Application app) throws RemoteException {
        return new StandIns(app);
    }
}
