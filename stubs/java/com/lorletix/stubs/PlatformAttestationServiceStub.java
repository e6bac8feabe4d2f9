// Stand-in for the headset's app safety app (com.lorletix.appsafety/.PlatformAttestationService):
// it signs the client's challenge for an audience with a key of its own and returns the token.
package com.lorletix.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import oculus.internal.appsafety.IPlatformIntegrityAttestation;

public class PlatformAttestationServiceStub extends IPlatformIntegrityAttestation.Stub {
    public static final ComponentName COMPONENT = new ComponentName(
            "com.lorletix.appsafety", "com.lorletix.appsafety.PlatformAttestationService");

    private final byte[] mDeviceKey = new byte[32];

    public PlatformAttestationServiceStub() {
        new SecureRandom().nextBytes(mDeviceKey);
    }

    /** Hands a new stand-in to bindService for the attestation component. */
    public static PlatformAttestationServiceStub install(Application app) {
        PlatformAttestationServiceStub service = new PlatformAttestationServiceStub();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(COMPONENT), COMPONENT, service);
        return service;
    }

    /** The token is "audience.HMAC-SHA256(key, audience NUL challenge)", base64url. */
    @Override
    public String getAttestationToken(byte[] clientChallenge, String audience) {
        if (audience == null || audience.isEmpty()) {
            throw new IllegalArgumentException("audience is empty");
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(mDeviceKey, "HmacSHA256"));
            mac.update(audience.getBytes(StandardCharsets.UTF_8));
            mac.update((byte) 0);
            byte[] signature = mac.doFinal(clientChallenge);
            return audience + "." + Base64.encodeToString(signature,
                    Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
