/*
 * Checks that each binder contract carries its arguments and replies intact in both directions.
 * Each call goes to a Proxy whose transactions are forwarded into a hand-written Stub. The remote
 * helper wraps each Stub so that asInterface cannot find a local interface and must marshal every
 * call through Parcels. Stub methods under test record their arguments with got. expect compares
 * that record with what the caller sent, then clears it so each check starts empty. Methods a test
 * does not use just return defaults.
 */
package com.lorletix.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.lorletix.os.custompin.CustomPinExistenceCheckStatus;
import com.lorletix.os.custompin.CustomPinOperationStatus;
import com.lorletix.os.custompin.CustomPinVerificationStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oculus.internal.FaceEyeLedInfo;
import oculus.internal.IAssetDeliveryCallback;
import oculus.internal.ICustomPinManagerService;
import oculus.internal.IFaceEyeTrackingLedProvider;
import oculus.internal.IHandTrackingService;
import oculus.internal.IInsideOutBodyTrackingService;
import oculus.internal.IPermissionUsageHistoryService;
import oculus.internal.IVrAccountManager;
import oculus.internal.IVrFocusHelper;
import oculus.internal.IVrFocusListener;
import oculus.internal.IXrspStreamingHost;
import oculus.internal.VrAccount;
import oculus.internal.cdx.ICdxListener;
import oculus.internal.cdx.ICdxService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each call goes through the contract's Proxy into a Stub standing in for the service. */
@RunWith(RobolectricTestRunner.class)
public class PresentBinderContractsTest {
  /**
   * Shared across calls within one test; filled by got and emptied by expect or, for the LED
   * array, by remove.
   */
  private final List<Object> got = new ArrayList<>();

  /** A binder with no local interface, so asInterface builds the Proxy over the Stub. */
  private static IBinder remote(IBinder stub) {
    // The anonymous Binder has no attached interface, so queryLocalInterface gives null and
    // asInterface returns the Proxy; forwarding onTransact to the Stub's transact then runs the
    // Stub's own unmarshalling.
    return new Binder() {
      @Override
      protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
          throws RemoteException {
        return stub.transact(code, data, reply, flags);
      }
    };
  }

  private void got(Object... args) {
    // Arrays.asList keeps argument order, so an expect with swapped values fails.
    got.addAll(Arrays.asList(args));
  }

  private void expect(Object... args) {
    // Boxed values compare by equals, so expect(2, 7) matches the Integers recorded from int
    // parameters.
    assertEquals(Arrays.asList(args), got);
    got.clear();
  }

  @Test
  public void customPinAndPermissionHistory() throws Exception {
    ICustomPinManagerService pins = ICustomPinManagerService.Stub.asInterface(remote(
        new ICustomPinManagerService.Stub() {
          public CustomPinOperationStatus createPin(String h) { return null; }
          public CustomPinOperationStatus deletePin() { return null; }
          public CustomPinExistenceCheckStatus doesCustomPinAlreadyExist() { return null; }
          public CustomPinOperationStatus recreateBackupAccount(String p) { return null; }
          public CustomPinOperationStatus resetForgottenPin(String h) { return null; }
          public CustomPinVerificationStatus verifyPin(String h) { return null; }
          // Only resetPin is exercised: the two hashes must arrive in order, and the returned
          // status must cross back with both its fields.
          public CustomPinVerificationStatus resetPin(String oldHash, String newHash) {
            got(oldHash, newHash);
            return new CustomPinVerificationStatus(CustomPinOperationStatus.FAILED, 2);
          }
        }));
    CustomPinVerificationStatus status = pins.resetPin("old", "new");
    expect("old", "new");
    assertEquals(CustomPinOperationStatus.FAILED, status.getCustomPinOperationStatus());
    assertEquals(2, (int) status.getNumAttemptsRemaining());

    PermissionUsageInfo usage = new PermissionUsageInfo("com.app", "MIC", 10L, 20L);
    // The list comes back through a Parcel, so this comparison depends on PermissionUsageInfo
    // equality, not identity.
    assertEquals(Arrays.asList(usage), IPermissionUsageHistoryService.Stub.asInterface(remote(
        new IPermissionUsageHistoryService.Stub() {
          public List<PermissionUsageInfo> getPermissionUsageHistory() {
            return Arrays.asList(usage);
          }
        })).getPermissionUsageHistory());
  }

  @Test
  public void trackingContracts() throws Exception {
    IFaceEyeTrackingLedProvider leds = IFaceEyeTrackingLedProvider.Stub.asInterface(remote(
        new IFaceEyeTrackingLedProvider.Stub() {
          public void startOverridingLedSettings() {}
          public void stopOverridingLedSettings() {}
          public void setLedSettings(FaceEyeLedInfo[] infos) { got((Object) infos); }
        }));
    // DataParcelTest.read builds the entry from a Parcel holding the two ints written here.
    FaceEyeLedInfo[] infos = {DataParcelTest.read(FaceEyeLedInfo.CREATOR, p -> {
      p.writeInt(120);
      p.writeInt(35);
    })};
    leds.setLedSettings(infos);
    // assertNotSame shows that the Stub received a copy rebuilt from the Parcel rather than the
    // caller's array. same then compares the contents, and remove leaves got empty for the next
    // expect.
    assertNotSame(infos, got.get(0));
    DataParcelTest.same(infos, got.remove(0));

    IHandTrackingService.Stub.asInterface(remote(new IHandTrackingService.Stub() {
      public void resetFMMNotifications() {}
      public void setFastMotionManifestSetting(boolean enabled) {}
      public void setHandTrackingVersion(int version) {}
      // Both arguments are ints, so only the recorded order proves they were not swapped.
      public void setMicrogestureMode(int mode, int option) { got(mode, option); }
    })).setMicrogestureMode(2, 7);
    expect(2, 7);

    assertTrue(IInsideOutBodyTrackingService.Stub.asInterface(remote(
        new IInsideOutBodyTrackingService.Stub() {
          public int getInsideOutBodyTrackingMode() { return 0; }
          public boolean setInsideOutBodyTrackingMode(int mode) {
            got(mode);
            // Returning true only for 3 makes the caller's assertTrue prove both that the argument
            // arrived and that the boolean reply crossed back.
            return mode == 3;
          }
        })).setInsideOutBodyTrackingMode(3));
    expect(3);
  }

  @Test
  public void focusStreamingAndAssetCallbacks() throws Exception {
    IVrFocusHelper.Stub.asInterface(remote(new IVrFocusHelper.Stub() {
      public void onFocusChanged(int focus) {}
      public void onImmersiveAppChanged(String pkg) {}
      public void onTopActivityChanged(String pkg) { got(pkg); }
    })).onTopActivityChanged("com.app");
    expect("com.app");

    IVrFocusListener.Stub.asInterface(remote(new IVrFocusListener.Stub() {
      public void onVrFocusChanged(int focus) { got(focus); }
    })).onVrFocusChanged(1);
    expect(1);

    IXrspStreamingHost.Stub.asInterface(remote(new IXrspStreamingHost.Stub() {
      public void onSessionStopped(int id) {}
      // Five int parameters in a row; the distinct values make any misordering visible.
      public void onSessionStarted(int id, int w, int h, int fps, int foveated) {
        got(id, w, h, fps, foveated);
      }
    })).onSessionStarted(4, 1832, 1920, 72, 1);
    expect(4, 1832, 1920, 72, 1);

    IAssetDeliveryCallback.Stub.asInterface(remote(new IAssetDeliveryCallback.Stub() {
      public void onSuccess() {}
      public void onFailure(String error) { got(error); }
    })).onFailure("no space");
    expect("no space");
  }

  @Test
  public void cdxAndAccountContracts() throws Exception {
    ICdxListener.Stub local = new ICdxListener.Stub() {
      public void onEndedSink(int sdkId, int errorCode) {}
      public void onEndedSrc() {}
      public void onFdChanged(int srcId, ParcelFileDescriptor pfd, int len) {}
      public boolean onFdSink(int sinkId, int srcId) { return false; }
      public int onFdSrc() { return 0; }
      public int onSizeSrc() { return 0; }
      public boolean onStartedSink(int sinkId, int srcId) { return false; }
      public boolean onStartedSrc() { return false; }
      public byte[] onStreamSrc() { return null; }
      public int onTypeSrc() { return 0; }
      public boolean onStreamSink(int srcId, byte[] data) {
        // The byte array is turned back into a String to compare with the text sent, and the true
        // reply is checked by the caller's assertTrue.
        got(srcId, new String(data));
        return true;
      }
    };
    assertTrue(ICdxListener.Stub.asInterface(remote(local)).onStreamSink(5, "chunk".getBytes()));
    expect(5, "chunk");

    ICdxService cdx = ICdxService.Stub.asInterface(remote(new ICdxService.Stub() {
      public void abort(int sdkId, int errorCode) {}
      public void close(int sdkId) {}
      public void hasNewData(int size) {}
      public void requestData(int sdkId, int n) {}
      public int setupSource(int category, ICdxListener callback) { return 0; }
      public int setupSink(int[] categories, ICdxListener callback, int size) {
        // The callback is a Binder in this same process, so after crossing the Parcel it resolves
        // back to the same object, which expect checks against local.
        got(categories[0], categories[1], callback, size);
        return ICdxService.STATUS_ERROR_DUPLICATE_CATEGORY;
      }
    }));
    // The status constant is returned as a plain int and must come back unchanged.
    assertEquals(ICdxService.STATUS_ERROR_DUPLICATE_CATEGORY, cdx.setupSink(new int[] {
        ICdxService.CATEGORY_OTA, ICdxService.CATEGORY_TELEMETRY}, local, 4096));
    // The two categories arrive as 1 and 3, so this passes only while CATEGORY_OTA and
    // CATEGORY_TELEMETRY hold those values.
    expect(1, 3, local, 4096);

    IVrAccountManager accounts = IVrAccountManager.Stub.asInterface(remote(
        new IVrAccountManager.Stub() {
          public VrAccount getDefaultAccount(String type, String pkg, int user) { return null; }
          public VrAccount[] getAccountsByType(String type, String pkg, int user) { return null; }
          public void invalidateToken(VrAccount a, String t, String s, int user) {}
          public String getToken(VrAccount account, String token, String scopes, int user) {
            // VrAccount is carried through its public fields, so both name and type have to
            // survive the Parcel.
            got(account.name, account.type, token, scopes, user);
            // The reply is built from the received name, so the expected string also proves that
            // the account crossed intact.
            return "bearer-" + account.name;
          }
        }));
    VrAccount account = new VrAccount();
    account.name = "ann";
    account.type = "com.lorletix";
    assertEquals("bearer-ann", accounts.getToken(account, "old", "profile", 10));
    expect("ann", "com.lorletix", "old", "profile", 10);
  }
}
