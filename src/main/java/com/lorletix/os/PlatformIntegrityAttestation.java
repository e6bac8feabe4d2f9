/*
 * Fetches a platform attestation token from a separate app-safety service. Each
 * getAttestationToken call creates a new binder service client aimed at a fixed service component,
 * waits for its interface, then forwards the challenge and audience and returns the token string.
 */
package com.lorletix.os;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import oculus.internal.appsafety.IPlatformIntegrityAttestation;
import oculus.internal.binder.BinderServiceClient;

/**
 * This class is used to retrieve a platform attestation token from the app safety service.
 */
public final class PlatformIntegrityAttestation {
  /**
   * Together these name the service component that newIntent targets explicitly.
   */
  static final String APP_SAFETY_SERVER_PACKAGE = "com.lorletix.appsafety";
  static final String APP_SAFETY_SERVER_CLASS =
          "com.lorletix.appsafety.PlatformAttestationService";

  private final Context mContext;

  public PlatformIntegrityAttestation(Context context) {
    if (context == null) {
      throw new NullPointerException("context is null");
    }
    mContext = context;
  }

  public String getAttestationToken(byte[] clientChallenge, String audience)
      throws
      RemoteException,
      InterruptedException {

    // An empty challenge is rejected just like a null one, with the same exception.
    if (clientChallenge == null || clientChallenge.length == 0) {
      throw new NullPointerException("clientChallenge is null");
    }

    AppSafetyServiceClient client = new AppSafetyServiceClient(mContext);

    // RemoteException and InterruptedException from waiting on and calling the service propagate
    // to the caller; audience is passed through unchecked.
    return client.awaitService().getAttestationToken(clientChallenge, audience);
  }

  private static final class AppSafetyServiceClient
      extends BinderServiceClient<IPlatformIntegrityAttestation> {

    AppSafetyServiceClient(Context ctx)
        throws RemoteException {
      super(ctx,
          newIntent());
    }

    private static Intent newIntent() {
      Intent intent = new Intent();
      intent.setComponent(new ComponentName(
          APP_SAFETY_SERVER_PACKAGE,
          APP_SAFETY_SERVER_CLASS));
      return intent;
    }

    @Override
    protected IPlatformIntegrityAttestation asInterface(IBinder binder) {
      // Turns the raw binder into the typed interface through the generated Stub.
      return IPlatformIntegrityAttestation.Stub.asInterface(binder);
    }
  }
}
