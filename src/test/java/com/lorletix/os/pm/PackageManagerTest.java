/*
 * Checks two PackageManager behaviours under Robolectric. Package sizes come from
 * StorageStatsManager stats set up through a shadow and are exposed by both getPackageSizeInfo
 * forms as Futures. The permission group comes from a fixed platform mapping before falling back
 * to the declared group.
 */
package com.lorletix.os.pm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.pm.PermissionInfo;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageManagerTest {
    @Test
    public void packageSizeInfoHasAndroidSizesOrIsCancelled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StorageStats s = new StorageStats();
        s.codeBytes = 100;
        s.dataBytes = 50;
        s.cacheBytes = 30;
        s.externalCacheBytes = 10;
        // Registered for the default volume and the current user, which is where both lookup forms
        // are expected to search.
        shadowOf(app.getSystemService(StorageStatsManager.class)).addStorageStats(
                StorageManager.UUID_DEFAULT, "a.pkg", UserHandle.of(UserHandle.myUserId()), s);
        PackageManager pm = PackageManager.getInstance();
        Future<OculusPackageStats> ctxForm = pm.getPackageSizeInfo(app, "a.pkg");
        Future<OculusPackageStats> oldForm = pm.getPackageSizeInfo("a.pkg");
        // The context form and the form without a context must give identical results.
        for (Future<OculusPackageStats> f : new Future[] {ctxForm, oldForm}) {
            OculusPackageStats ops = f.get();
            assertEquals("a.pkg", ops.packageName);
            assertEquals(100, ops.codeSize);
            assertEquals(50, ops.dataSize);
            // The cache size excludes external cache: 30 cache bytes minus 10 external gives 20.
            assertEquals(20, ops.cacheSize);
            assertEquals(10, ops.externalCacheSize);
        }
        // An unknown package gives a Future that is already cancelled instead of one that fails on
        // get.
        assertTrue(pm.getPackageSizeInfo(app, "no.such.pkg").isCancelled());
        assertTrue(pm.getPackageSizeInfo("no.such.pkg").isCancelled());
    }

    @Test
    public void groupOfPermission() {
        PermissionInfo info = new PermissionInfo();
        info.name = Manifest.permission.READ_CONTACTS;
        info.group = "declared.group";
        // A platform permission maps to its platform group, ignoring the group declared in the
        // PermissionInfo.
        assertEquals(Manifest.permission_group.CONTACTS, PackageManager.getGroupOfPermission(info));
        info.name = "some.app.permission.X";
        // A permission outside the platform mapping takes the group declared on it.
        assertEquals("declared.group", PackageManager.getGroupOfPermission(info));
    }
}
