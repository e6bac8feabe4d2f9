/*
 * Offers package-level services to callers: a lazily created singleton answers package size
 * queries, and a static helper resolves a permission's group. Size queries go through
 * PackageManagerAdapter with an IPackageStatsObserver whose callback converts the platform
 * PackageStats into OculusPackageStats and completes a CompletableFuture, so the result arrives
 * when the observer is called back, not when the method returns. Group lookup first consults a
 * permission-to-group table filled once in the static initializer and falls back to the group
 * declared in PermissionInfo. Which entries the table holds depends on the device's SDK level when
 * the class loads.
 */
package com.lorletix.os.pm;

import android.Manifest;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.AndroidException;
import android.util.ArrayMap;

import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import oculus.internal.PackageManagerAdapter;

public class PackageManager {
    /**
     * Written as literal strings rather than Manifest constants; they enter the table only when
     * the SDK check below passes.
     */
    private static final String PERMISSION_GROUP_NEARBY_DEVICES =
            "android.permission-group.NEARBY_DEVICES";
    private static final String PERMISSION_BLUETOOTH_ADVERTISE =
            "android.permission.BLUETOOTH_ADVERTISE";
    private static final String PERMISSION_BLUETOOTH_CONNECT =
            "android.permission.BLUETOOTH_CONNECT";
    private static final String PERMISSION_BLUETOOTH_SCAN = "android.permission.BLUETOOTH_SCAN";
    private static final String PERMISSION_UWB_RANGING = "android.permission.UWB_RANGING";
    private static final String PERMISSION_BACKGROUND_CAMERA =
            "android.permission.BACKGROUND_CAMERA";
    private static final String PERMISSION_RECORD_BACKGROUND_AUDIO =
            "android.permission.RECORD_BACKGROUND_AUDIO";
    private static final String PERMISSION_ACCEPT_HANDOVER =
            "android.permission.ACCEPT_HANDOVER";

    /**
     * SDK level from which the nearby-devices, background-audio and background-camera entries are
     * added; below it those permissions fall through to PermissionInfo.group.
     */
    private static final int VERSION_CODE_ANDROID_S = 31;

    /**
     * Map of platform permission-&gt;group mappings. Used to get permission group for a permission.
     */
    private static final ArrayMap<String, String> PLATFORM_PERMISSIONS;

    static {
        // Filled once during class initialization and not modified anywhere else in this class, so
        // later lookups only read it.
        PLATFORM_PERMISSIONS = new ArrayMap<>();

        // CONTACTS
        PLATFORM_PERMISSIONS.put(Manifest.permission.READ_CONTACTS,
                Manifest.permission_group.CONTACTS);
        PLATFORM_PERMISSIONS.put(Manifest.permission.WRITE_CONTACTS,
                Manifest.permission_group.CONTACTS);
        PLATFORM_PERMISSIONS.put(Manifest.permission.GET_ACCOUNTS,
                Manifest.permission_group.CONTACTS);

        // CALENDAR
        PLATFORM_PERMISSIONS.put(Manifest.permission.READ_CALENDAR,
                Manifest.permission_group.CALENDAR);
        PLATFORM_PERMISSIONS.put(Manifest.permission.WRITE_CALENDAR,
                Manifest.permission_group.CALENDAR);

        // SMS
        PLATFORM_PERMISSIONS.put(Manifest.permission.SEND_SMS,
                Manifest.permission_group.SMS);
        PLATFORM_PERMISSIONS.put(Manifest.permission.RECEIVE_SMS,
                Manifest.permission_group.SMS);
        PLATFORM_PERMISSIONS.put(Manifest.permission.READ_SMS,
                Manifest.permission_group.SMS);
        PLATFORM_PERMISSIONS.put(Manifest.permission.RECEIVE_MMS,
                Manifest.permission_group.SMS);
        PLATFORM_PERMISSIONS.put(Manifest.permission.RECEIVE_WAP_PUSH,
                Manifest.permission_group.SMS);
        PLATFORM_PERMISSIONS.put(Manifest.permission.READ_CELL_BROADCASTS,
                Manifest.permission_group.SMS);

        // STORAGE
        PLATFORM_PERMISSIONS.put(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission_group.STORAGE);
        PLATFORM_PERMISSIONS.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission_group.STORAGE);
        PLATFORM_PERMISSIONS.put(Manifest.permission.ACCESS_MEDIA_LOCATION,
                Manifest.permission_group.STORAGE);

        // LOCATION
        PLATFORM_PERMISSIONS.put(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission_group.LOCATION);
        PLATFORM_PERMISSIONS.put(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission_group.LOCATION);
        PLATFORM_PERMISSIONS.put(Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission_group.LOCATION);

        // NEARBY_DEVICES
        if (Build.VERSION.SDK_INT >= VERSION_CODE_ANDROID_S) {
            PLATFORM_PERMISSIONS.put(PERMISSION_BLUETOOTH_ADVERTISE, PERMISSION_GROUP_NEARBY_DEVICES);
            PLATFORM_PERMISSIONS.put(PERMISSION_BLUETOOTH_CONNECT, PERMISSION_GROUP_NEARBY_DEVICES);
            PLATFORM_PERMISSIONS.put(PERMISSION_BLUETOOTH_SCAN, PERMISSION_GROUP_NEARBY_DEVICES);
            PLATFORM_PERMISSIONS.put(PERMISSION_UWB_RANGING, PERMISSION_GROUP_NEARBY_DEVICES);
        }

        // CALL LOG
        PLATFORM_PERMISSIONS.put(Manifest.permission.READ_CALL_LOG,
                Manifest.permission_group.CALL_LOG);
        PLATFORM_PERMISSIONS.put(Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission_group.CALL_LOG);
        PLATFORM_PERMISSIONS.put(Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission_group.CALL_LOG);

        // PHONE
        PLATFORM_PERMISSIONS.put(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission_group.PHONE);
        PLATFORM_PERMISSIONS.put(Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission_group.PHONE);
        PLATFORM_PERMISSIONS.put(Manifest.permission.CALL_PHONE,
                Manifest.permission_group.PHONE);
        PLATFORM_PERMISSIONS.put(Manifest.permission.ADD_VOICEMAIL,
                Manifest.permission_group.PHONE);
        PLATFORM_PERMISSIONS.put(Manifest.permission.USE_SIP,
                Manifest.permission_group.PHONE);
        PLATFORM_PERMISSIONS.put(Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission_group.PHONE);
        PLATFORM_PERMISSIONS.put(Manifest.permission.ACCEPT_HANDOVER,
                Manifest.permission_group.PHONE);

        // MICROPHONE
        PLATFORM_PERMISSIONS.put(Manifest.permission.RECORD_AUDIO,
                Manifest.permission_group.MICROPHONE);
        // Same runtime gate; below SDK 31 only RECORD_AUDIO maps to MICROPHONE.
        if (Build.VERSION.SDK_INT >= VERSION_CODE_ANDROID_S) {
            PLATFORM_PERMISSIONS.put(PERMISSION_RECORD_BACKGROUND_AUDIO,
                    Manifest.permission_group.MICROPHONE);
        }

        // ACTIVITY RECOGNITION
        PLATFORM_PERMISSIONS.put(Manifest.permission.ACTIVITY_RECOGNITION,
                Manifest.permission_group.ACTIVITY_RECOGNITION);

        // CAMERA
        PLATFORM_PERMISSIONS.put(Manifest.permission.CAMERA,
                Manifest.permission_group.CAMERA);
        // Same runtime gate; below SDK 31 only CAMERA maps to the CAMERA group.
        if (Build.VERSION.SDK_INT >= VERSION_CODE_ANDROID_S) {
            PLATFORM_PERMISSIONS.put(PERMISSION_BACKGROUND_CAMERA,
                    Manifest.permission_group.CAMERA);
        }

        // SENSORS
        PLATFORM_PERMISSIONS.put(Manifest.permission.BODY_SENSORS,
                Manifest.permission_group.SENSORS);
    }

    public static final String FEATURE_STANDALONE_VR
            = "oculus.hardware.standalone_vr";
    public static final String FEATURE_STANDALONE_AR
            = "oculus.hardware.standalone_ar";
    public static final String FEATURE_AR
            = "oculus.software.ar";

    /**
     * Cached singleton, written only inside the synchronized getInstance.
     */
    private static PackageManager packageManager = null;

    /**
     * Private, leaving getInstance as the only way to obtain an instance.
     */
    private PackageManager() {}

    /**
     * Synchronized so concurrent first calls create exactly one instance; every later call also
     * takes the lock and returns the cached one.
     */
    public static synchronized PackageManager getInstance() {
        if (packageManager == null) {
            packageManager = new PackageManager();
        }
        return packageManager;
    }

    /**
     * Copies the nine size fields one by one; a null PackageStats yields null, so a successful
     * callback with null stats completes the future with null rather than failing it.
     */
    static OculusPackageStats convertPackageStatsToOculusPackageStats(PackageStats ps) {
        OculusPackageStats ops = null;
        if (ps != null) {
            ops = new OculusPackageStats();
            ops.packageName = ps.packageName;
            ops.cacheSize = ps.cacheSize;
            ops.codeSize = ps.codeSize;
            ops.dataSize = ps.dataSize;
            ops.externalCacheSize = ps.externalCacheSize;
            ops.externalCodeSize = ps.externalCodeSize;
            ops.externalDataSize = ps.externalDataSize;
            ops.externalMediaSize = ps.externalMediaSize;
            ops.externalObbSize = ps.externalObbSize;
        }
        return ops;
    }

    @Deprecated
    public Future<OculusPackageStats> getPackageSizeInfo(String packageName) throws RemoteException {
        // Targets the calling process's own user through the adapter overload that takes no
        // Context.
        return getPackageSizeInfoAsUser(packageName, UserHandle.myUserId());
    }

    public Future<OculusPackageStats> getPackageSizeInfo(Context context, String packageName)
        throws AndroidException, IOException {
        // Same as the user-specific overload, using the calling process's own user id.
        return getPackageSizeInfoAsUser(context, packageName, UserHandle.myUserId());
    }

    public Future<OculusPackageStats> getPackageSizeInfoAsUser(Context context, final String packageName,
        int userHandle) throws AndroidException, IOException {

        // The future is returned before the adapter answers; if the adapter call itself throws,
        // that exception leaves this method and no future is returned.
        final CompletableFuture<OculusPackageStats> future = new CompletableFuture<OculusPackageStats>();
        PackageManagerAdapter.getInstance().getPackageSizeInfoAsUser(context, packageName, userHandle,
                new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats stats, boolean succeeded)
                            throws android.os.RemoteException {
                        // On failure the future completes with a CancellationException naming the
                        // package; CompletableFuture treats that as cancellation, so get() throws
                        // it directly and isCancelled() reports true.
                        if (succeeded) {
                            future.complete(convertPackageStatsToOculusPackageStats(stats));
                        } else {
                            future.completeExceptionally(
                                    new CancellationException("Could not get stats for package: "
                                            + packageName));
                        }
                    }
                });
        return future;
    }

    @Deprecated
    public Future<OculusPackageStats> getPackageSizeInfoAsUser(final String packageName,
            int userHandle) throws RemoteException {

        // Same flow as the Context overload, but through the adapter's Context-free call, which
        // declares RemoteException.
        final CompletableFuture<OculusPackageStats> future = new CompletableFuture<OculusPackageStats>();
            PackageManagerAdapter.getInstance().getPackageSizeInfoAsUser(packageName, userHandle,
                    new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats stats, boolean succeeded)
                                throws android.os.RemoteException {
                            if (succeeded) {
                                future.complete(convertPackageStatsToOculusPackageStats(stats));
                            } else {
                                future.completeExceptionally(
                                        new CancellationException("Could not get stats for package: "
                                                + packageName));
                            }
                        }
                    });
        return future;
    }

    /**
     * Get the group of a permission. Uses the platform permission mapping when it knows the
     * permission, otherwise the group declared in the permission info.
     *
     * @param permInfo the permInfo whose group should be retrieved
     * @return the name of the group to which the permission belongs
     */
    public static String getGroupOfPermission(PermissionInfo permInfo) {
        // The table takes precedence over the declared group; for android.permission.READ_CONTACTS
        // the result is the CONTACTS group whatever permInfo.group says, while a permission absent
        // from the table returns permInfo.group, which can be null. A null permInfo throws
        // NullPointerException here.
        String permissionGroupName =
                PLATFORM_PERMISSIONS.get(permInfo.name);

        if (permissionGroupName == null) {
            permissionGroupName = permInfo.group;
        }

        return permissionGroupName;
    }
}
