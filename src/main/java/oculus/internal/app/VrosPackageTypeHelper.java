/*
 * Classifies a package into one integer type code, and separately decides whether a single
 * activity should launch in VR. Each static getPackageType call builds a throwaway instance. That
 * instance looks up the application info with metadata for one user, plus the activity info when
 * it is given a component. It then checks the allow list, deny list, system flag, installer and VR
 * markers in a fixed order and returns the first match. isVrActivity works on an ActivityInfo
 * alone, checking debug props, the activity type field, legacy metadata, the VR intent category
 * and a per-user lookup.
 */
package oculus.internal.app;

import android.app.ActivityThread;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageManager;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Helper for determining package related types with useful prop/metadata overrides.
 */
public class VrosPackageTypeHelper {
  /**
   * Non-negative codes are package categories, while the negative codes mark allow-listed,
   * deny-listed and unresolvable packages.
   */
  public static final int SYSTEM_APP = 0;
  public static final int OCULUS_STORE_APP = 1;
  public static final int SIDE_LOADED_VR_APP = 2;
  public static final int SIDE_LOADED_NON_VR_APP = 3;
  public static final int WHITE_LISTED_NON_VR_APP = -2;
  public static final int BLACK_LISTED_PKG = -1;
  public static final int INVALID_PKG = -3;

  private static final String METADATA_VR_MODE_DUAL = "dual";
  private static final String METADATA_VR_MODE_VR_ONLY = "vr_only";
  private static final String CATEGORY_VR = "com.lorletix.intent.category.VR";

  private static final boolean DEBUG = false;
  private static final String TAG = VrosPackageTypeHelper.class.getSimpleName();

  /**
   * Packages here get BLACK_LISTED_PKG unless they are also in WHITE_LISTED_PKGS, which
   * getPackageType checks first.
   */
  private static final Set<String> BLACK_LISTED_PKGS = new HashSet<>(Arrays.asList(
          // CTS test packages
          "com.android.cts.monkey",
          "com.android.cts.monkey2",
          "com.android.cts.net.hostside.app2",
          "com.android.cts.launcherapps.simpleapp",
          // Special VR Packages
          "com.lorletix.home",
          "com.lorletix.horizon",
          "com.lorletix.lockscreen",
          "com.lorletix.mediaplayer",
          "com.lorletix.systemactivities",
          "com.lorletix.vrshell",
          "com.lorletix.govrnux",
          // Samsung VR packages
          "com.samsung.android.app.vrsetupwizard",
          "com.samsung.android.app.vrsetupwizardstub",
          "com.samsung.android.hmt.vrsvc",
          "com.samsung.android.hmt.vrsystem"));

  /* Packages that are always treated as whitelisted non-VR apps. */
  private static final Set<String> WHITE_LISTED_PKGS = new HashSet<>(Arrays.asList(
      "com.lorletix.os.vrlockscreen",
      "com.mobileiron.anyware.android",
      "com.android.settings",
      "com.airwatch.androidagent",
      "com.microsoft.intune.aospagent",
      "com.android.permissioncontroller"
  ));

  /**
   * Installer name that isOculusStoreApp compares against; only builds whose Build.TYPE is exactly
   * "user" use the first name, and every other build type uses the second.
   */
  private static final String OCULUS_INSTALLER = Build.TYPE.equals("user")
      ? "com.facebook.system"
      : "com.facebook.system.dev";

  private final String mTargetPackageName;
  private final ApplicationInfo mApplicationInfo;
  private final PackageManager mPackageManager;
  /**
   * True when the application lookup threw NameNotFoundException; mApplicationInfo is then null,
   * and getPackageType returns INVALID_PKG before anything reads it.
   */
  private final boolean mInvalidPackage;
  /**
   * Only the ComponentName constructor sets this, and it stays null if the service call fails, so
   * lookups by package name rely on metadata alone in isSideloadedVrApp.
   */
  private ActivityInfo mActivityInfo;

  private VrosPackageTypeHelper(Context context, String packageName, int userId) {
    mPackageManager = context.getPackageManager();

    // A null or empty name both throw NullPointerException, before any package lookup runs.
    if (!TextUtils.isEmpty(packageName)) {
      mTargetPackageName = packageName;
    } else {
      throw new NullPointerException("Target activity package name null");
    }

    ApplicationInfo appInfo = null;
    boolean invalidPackage = false;
    try {
      // GET_META_DATA makes the returned info carry its metaData bundle, which isSideloadedVrApp
      // reads.
      appInfo = mPackageManager.getApplicationInfoAsUser(mTargetPackageName,
              PackageManager.GET_META_DATA, userId);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG, "Exception while getting package " + mTargetPackageName + " info", e);
      invalidPackage = true;
    }
    mApplicationInfo = appInfo;
    mInvalidPackage = invalidPackage;
  }

  private VrosPackageTypeHelper(Context context, ComponentName componentName, int userId) {
    this(context, componentName.getPackageName(), userId);
    // Runs after the delegated constructor, so the package-name check and application lookup
    // happen first.
    mActivityInfo = getActivityInfo(componentName, userId);
  }

  /**
   * Hidden debug props ("debug.vros.force2DActivity" and its persist variant) which force
   * activities of the package named by the prop value to be treated as 2D rather than VR.
   */
  public static boolean force2DActivity(ActivityInfo activityInfo) {
    final String forceActivity = SystemProperties.get("debug.vros.force2DActivity");
    final String forceActivityPersist = SystemProperties.get("persist.debug.vros.force2DActivity");
    // Either property matching the package name exactly is enough; because the match is by
    // package, every activity of that package is affected.
    return activityInfo.packageName.equals(forceActivity) ||
            activityInfo.packageName.equals(forceActivityPersist);
  }

  private ActivityInfo getActivityInfo(ComponentName componentName, int userId) {
    final IPackageManager pm = ActivityThread.getPackageManager();
    if (pm != null) {
      try {
        // Flags 0 means the result carries no metadata; later code reads only its activity type
        // field.
        return pm.getActivityInfo(componentName, 0, userId);
      } catch (RemoteException e) {
        Log.w(TAG, "Failed to call getActivityInfo for " + componentName, e);
      }
    }
    return null;
  }

  private int getPackageType() {
    // The order decides overlaps: a package on the allow list that also has FLAG_SYSTEM returns
    // WHITE_LISTED_NON_VR_APP (-2), never SYSTEM_APP (0). The invalid check must stay first,
    // because isSystemApp dereferences mApplicationInfo.
    if (mInvalidPackage) {
      return INVALID_PKG;
    }
    if (isWhiteListedNonVrApp()) {
      return WHITE_LISTED_NON_VR_APP;
    }
    if (isBlackListedPackage()) {
      return BLACK_LISTED_PKG;
    }
    if (isSystemApp()) {
      return SYSTEM_APP;
    }
    if (isOculusStoreApp()) {
      return OCULUS_STORE_APP;
    }
    if (isSideloadedVrApp()) {
      return SIDE_LOADED_VR_APP;
    }
    // Fallback for a non-system package that has no matching installer and no VR marker.
    return SIDE_LOADED_NON_VR_APP;
  }

  public static int getPackageType(Context context, String packageName) {
    // The user comes from UserHandle.getCallingUserId, so the answer is for the caller's user.
    return getPackageTypeAsUser(context, packageName, UserHandle.getCallingUserId());
  }

  public static int getPackageTypeAsUser(Context context, ComponentName componentName,
      int userID) {
    // Only this overload fills mActivityInfo, so only it can classify a package by the activity's
    // type field.
    return new VrosPackageTypeHelper(context, componentName, userID).getPackageType();
  }

  public static int getPackageTypeAsUser(Context context, String packageName, int userID) {
    return new VrosPackageTypeHelper(context, packageName, userID).getPackageType();
  }

  private static boolean hasLegacyVrAppMetaData(PackageItemInfo info) {
    if (info == null || info.metaData == null) {
      return false;
    }
    // Only the exact values "vr_only" and "dual" count; the key present with any other value gives
    // false here.
    final String value = info.metaData.getString("com.samsung.android.vr.application.mode");
    return METADATA_VR_MODE_VR_ONLY.equals(value) || METADATA_VR_MODE_DUAL.equals(value);
  }

  /**
   * Returns if an activity is flagged explicitly as allowing both VR and 2D.
   */
  public static boolean isAllowVRAnd2D(ActivityInfo info) {
    // Reads the type field directly; isVrActivity also returns true for this value.
    return info.oculusActivityType == 6;
  }

  private boolean isBlackListedPackage() {
    return BLACK_LISTED_PKGS.contains(mTargetPackageName);
  }

  private boolean isOculusStoreApp() {
    final String installer = mPackageManager.getInstallerPackageName(mTargetPackageName);
    // A package with no recorded installer, whether null or empty, never counts as a store app.
    return !TextUtils.isEmpty(installer) && installer.equals(OCULUS_INSTALLER);
  }

  public static boolean isPanelActivity(ComponentName componentName, PackageManager pm) {
    if (pm != null) {
      try {
        // A null manager, an unknown component or missing metadata each give false rather than an
        // exception; only the exact value "panel" counts.
        ActivityInfo info = pm.getActivityInfo(componentName, PackageManager.GET_META_DATA);
        if (info.metaData == null) {
          return false;
        }
        return "panel".equals(info.metaData.getString("com.lorletix.vrshell.panel_activity"));
      } catch (PackageManager.NameNotFoundException e) {
        return false;
      }
    }
    return false;
  }

  public static boolean isRenderDocActivity(ActivityInfo activityInfo) {
    // Case-sensitive substring match, so any package whose name contains "renderdoc" anywhere
    // qualifies.
    return activityInfo.packageName.contains("renderdoc");
  }

  private boolean isSideloadedVrApp() {
    boolean value = false;
    if (mActivityInfo != null) {
      // The activity type is checked first; metadata is consulted only when that did not already
      // give true.
      value = mActivityInfo.oculusActivityType == 1;
    }
    if (mApplicationInfo != null && !value) {
      Bundle bundle = mApplicationInfo.metaData;
      // Unlike hasLegacyVrAppMetaData, the mere presence of the key counts here, whatever its
      // value.
      value = bundle != null && bundle.containsKey("com.samsung.android.vr.application.mode");
    }
    return value;
  }

  private boolean isSystemApp() {
    // Relies on mApplicationInfo being set, which getPackageType ensures by returning INVALID_PKG
    // first when the lookup failed.
    return (mApplicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
  }

  /**
   * @param context The context to use for package lookups.
   * @param activityInfo The activity to lookup VR mode for.
   * @param userHandle The user to look the activity up as.
   *
   * @return Whether the passed in activity was meant to be launched in VR mode.
   */
  public static boolean isVrActivity(
      Context context,
      ActivityInfo activityInfo,
      UserHandle userHandle) {

    // Debug props can force all activities of a package to be treated as 2D.
    if (force2DActivity(activityInfo)) {
      // This check runs before all others, so the props override even RenderDoc packages and VR
      // activity types.
      return false;
    }

    // Activities of RenderDoc (a debugging tool) packages are always treated as VR.
    if (isRenderDocActivity(activityInfo)) {
      return true;
    }

    // Activity types 1 and 6 are VR, type 5 is 2D.
    if (activityInfo.oculusActivityType == 1 ||
        activityInfo.oculusActivityType == 6) {
      return true;
    } else if (activityInfo.oculusActivityType == 5) {
      // Type 5 returns before any metadata or intent check, so neither can make such an activity
      // VR.
      return false;
    } else {
      // Legacy app works for launching into VR
      if (hasLegacyVrAppMetaData(activityInfo) ||
          hasLegacyVrAppMetaData(activityInfo.applicationInfo)) {
        // Metadata on either the activity or its application is enough; both go through the
        // exact-value check.
        return true;
      }
    }

    // Check if the activity responds to the VR intent category. If it responds, then it is a
    // VR activity.
    {
      // The intent has only the category and the package, with no action, so MATCH_ALL lists every
      // activity in the package that declares the category. The loop then looks for this exact
      // component: if a package has a VR-category activity A and a plain activity B, a query for B
      // sees only A and falls through.
      final Intent queryIntent = new Intent();
      queryIntent.addCategory(CATEGORY_VR);
      queryIntent.setPackage(activityInfo.packageName);

      PackageManager packageManager = context.getPackageManager();
      List<ResolveInfo> resolvedList =
        packageManager.queryIntentActivitiesAsUser(queryIntent, PackageManager.MATCH_ALL,
            userHandle);

      for (int i = 0; i < resolvedList.size(); ++i) {
        final ResolveInfo info = resolvedList.get(i);
        final ComponentName testInfo = info.getComponentInfo().getComponentName();
        if (testInfo.equals(activityInfo.getComponentName())) {
          return true;
        }
      }
    }

    // Look the activity up again as the given user and check its legacy metadata.
    try {
      // Builds a context for the caller's own package as the given user, so its package manager
      // answers for that user. If the activity or its application is not installed for that user,
      // NameNotFoundException gives false.
      final Context userContext =
          context.createPackageContextAsUser(context.getPackageName(), 0, userHandle);
      final PackageManager userPackageManager = userContext.getPackageManager();
      final ActivityInfo userActivityInfo = userPackageManager.getActivityInfo(
          activityInfo.getComponentName(), PackageManager.GET_META_DATA);
      if (hasLegacyVrAppMetaData(userActivityInfo)) {
        return true;
      }
      // If the activity's own metadata lacked the marker, the application-level metadata of the
      // same package for that user decides.
      return hasLegacyVrAppMetaData(userPackageManager.getApplicationInfo(
          userActivityInfo.packageName, PackageManager.GET_META_DATA));
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  private boolean isWhiteListedNonVrApp() {
    return WHITE_LISTED_PKGS.contains(mTargetPackageName);
  }
}
