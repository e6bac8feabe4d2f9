/*
 * Exercises VrosPackageTypeHelper's classification of installed packages, and its per-activity
 * checks, against Robolectric's package manager. install, activity and type build just enough
 * package and activity records, with flags and metadata, for each rule to be reached. The
 * assertions settle which category each setup must yield.
 */
package oculus.internal.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class VrosPackageTypeHelperTest {
    /**
     * Application metadata key whose presence with the value "other" is enough, in the test below,
     * to make a non-system package a side-loaded VR app.
     */
    private static final String VR_MODE = "com.samsung.android.vr.application.mode";
    private Context ctx;
    private PackageManager pm;
    private ShadowPackageManager spm;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        pm = ctx.getPackageManager();
        spm = shadowOf(pm);
    }

    /**
     * Installs a package whose ApplicationInfo carries the given flags and metadata; a null bundle
     * models an app with no metadata at all.
     */
    private void install(String pkg, int flags, Bundle meta) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        info.applicationInfo.metaData = meta;
        spm.installPackage(info);
    }

    private int type(String pkg) {
        return VrosPackageTypeHelper.getPackageType(ctx, pkg);
    }

    private static ActivityInfo activity(String pkg, String name, Bundle meta) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = name;
        info.metaData = meta;
        return info;
    }

    @Test
    public void packageTypes() {
        Bundle legacy = new Bundle();
        legacy.putString(VR_MODE, "other");
        // The first two are system apps, yet the expectations below give them list codes rather
        // than SYSTEM_APP, so the named lists must be checked before the system flag.
        install("com.android.settings", ApplicationInfo.FLAG_SYSTEM, null);
        install("com.lorletix.home", ApplicationInfo.FLAG_SYSTEM, null);
        install("sys.app", ApplicationInfo.FLAG_SYSTEM, null);
        install("store.app", 0, null);
        install("vr.app", 0, legacy);
        install("plain.app", 0, null);
        // The installer that marks a store app depends on the build type: user builds expect the
        // first name and other builds the dev-suffixed one, so the test follows Build.TYPE rather
        // than a fixed value.
        pm.setInstallerPackageName("store.app",
                Build.TYPE.equals("user") ? "com.facebook.system" : "com.facebook.system.dev");
        pm.setInstallerPackageName("plain.app", "com.android.vending");
        assertEquals(VrosPackageTypeHelper.WHITE_LISTED_NON_VR_APP, type("com.android.settings"));
        assertEquals(VrosPackageTypeHelper.BLACK_LISTED_PKG, type("com.lorletix.home"));
        assertEquals(VrosPackageTypeHelper.SYSTEM_APP, type("sys.app"));
        assertEquals(VrosPackageTypeHelper.OCULUS_STORE_APP, type("store.app"));
        assertEquals(VrosPackageTypeHelper.SIDE_LOADED_VR_APP, type("vr.app"));
        assertEquals(VrosPackageTypeHelper.SIDE_LOADED_NON_VR_APP, type("plain.app"));
        // A package that was never installed yields INVALID_PKG instead of an exception.
        assertEquals(VrosPackageTypeHelper.INVALID_PKG, type("no.such.app"));
    }

    @Test
    public void activityChecks() {
        Bundle panel = new Bundle();
        panel.putString("com.lorletix.vrshell.panel_activity", "panel");
        Bundle other = new Bundle();
        other.putString("com.lorletix.vrshell.panel_activity", "full");
        install("a.pkg", 0, null);
        spm.addOrUpdateActivity(activity("a.pkg", "a.pkg.Panel", panel));
        spm.addOrUpdateActivity(activity("a.pkg", "a.pkg.Other", other));
        spm.addOrUpdateActivity(activity("a.pkg", "a.pkg.Bare", null));
        // Only the exact metadata value "panel" counts. Another value, no metadata, an activity
        // unknown to the package manager and a null package manager all give false.
        assertTrue(VrosPackageTypeHelper.isPanelActivity(new ComponentName("a.pkg", "a.pkg.Panel"), pm));
        assertFalse(VrosPackageTypeHelper.isPanelActivity(new ComponentName("a.pkg", "a.pkg.Other"), pm));
        assertFalse(VrosPackageTypeHelper.isPanelActivity(new ComponentName("a.pkg", "a.pkg.Bare"), pm));
        assertFalse(VrosPackageTypeHelper.isPanelActivity(new ComponentName("a.pkg", "a.pkg.None"), pm));
        assertFalse(VrosPackageTypeHelper.isPanelActivity(new ComponentName("a.pkg", "a.pkg.Panel"), null));

        assertTrue(VrosPackageTypeHelper.isRenderDocActivity(activity("org.renderdoc.cmd", "A", null)));
        assertFalse(VrosPackageTypeHelper.isRenderDocActivity(activity("a.pkg", "A", null)));

        assertFalse(VrosPackageTypeHelper.force2DActivity(activity("a.pkg", "A", null)));
        // Both the debug property and the persistent property are read, each naming one package. A
        // package whose name merely starts with a listed one, as a.pkg.sub does, is not forced
        // into 2D.
        ShadowSystemProperties.override("debug.vros.force2DActivity", "a.pkg");
        ShadowSystemProperties.override("persist.debug.vros.force2DActivity", "b.pkg");
        assertTrue(VrosPackageTypeHelper.force2DActivity(activity("a.pkg", "A", null)));
        assertTrue(VrosPackageTypeHelper.force2DActivity(activity("b.pkg", "A", null)));
        assertFalse(VrosPackageTypeHelper.force2DActivity(activity("a.pkg.sub", "A", null)));
    }
}
