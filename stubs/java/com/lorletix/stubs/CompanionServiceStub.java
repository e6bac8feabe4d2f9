// Stand-in for the headset's companion server app (CompanionService): on companion.SET_WIFI it
// adds and enables the network from the WIFI extras with WifiManager and answers CS_RESULT through
// the RESULT_RECEIVER; a missing SSID gives LOGIN_FAILED_BAD_ARGUMENTS.
package com.lorletix.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.text.TextUtils;

import oculus.internal.rc.RcConstants;
import oculus.internal.rc.RcConstants.RCReturnCode;

import org.robolectric.Robolectric;

public class CompanionServiceStub extends Service {
    private static final ComponentName COMPONENT =
            new ComponentName(RcConstants.COMPANION_PACKAGE, RcConstants.COMPANION_SERVICE);

    /** Makes the companion service known to the package manager. */
    public static void install(Context context) {
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(COMPONENT);
    }

    /**
     * Robolectric only records started services: this starts, as the system would, each one
     * started for the companion component so far.
     */
    public static void deliverStarted(Context context) {
        Application app = (Application) context.getApplicationContext();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (COMPONENT.equals(intent.getComponent())) {
                Robolectric.buildService(CompanionServiceStub.class, intent).create()
                        .startCommand(0, 1);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (RcConstants.COMPANION_SERVICE_ACTION_PROVISION_WIFI.equals(intent.getAction())) {
            int code = connect(intent).getCode();
            Bundle result = new Bundle();
            result.putInt(RcConstants.EXTRA_CS_RESULT, code);
            intent.getParcelableExtra(RcConstants.EXTRA_RESULT_RECEIVER, ResultReceiver.class)
                    .send(code, result);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private RCReturnCode connect(Intent intent) {
        String ssid = intent.getStringExtra(RcConstants.EXTRA_WIFI_SSID);
        if (TextUtils.isEmpty(ssid)) {
            return RCReturnCode.LOGIN_FAILED_BAD_ARGUMENTS;
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        String pwd = intent.getStringExtra(RcConstants.EXTRA_WIFI_PWD);
        if (pwd != null) {
            config.preSharedKey = "\"" + pwd + "\"";
        }
        config.hiddenSSID = intent.getBooleanExtra(RcConstants.EXTRA_WIFI_HIDDEN, false);
        WifiManager wifi = getSystemService(WifiManager.class);
        int networkId = wifi.addNetwork(config);
        return networkId != -1 && wifi.enableNetwork(networkId, true)
                ? RCReturnCode.SUCCESS : RCReturnCode.UNKNOWN;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
