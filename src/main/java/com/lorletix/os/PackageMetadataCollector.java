/*
 * Maps the source stamp verification result of a package's installed APK, found through
 * applicationInfo.sourceDir, onto a PackageMetadata disposition.
 */
package com.lorletix.os;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;

import oculus.internal.SourceStampVerifier;

/**
 * Verifies the source stamp of an installed package's APK.
 */
public final class PackageMetadataCollector {

  public static PackageMetadata.SourceStampDisposition sourceStampDisposition(PackageInfo packageInfo) {
    // packageInfo and its applicationInfo must both be non-null, since both are dereferenced.
    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
    return PackageMetadata.SourceStampDisposition.fromValue(
        SourceStampVerifier.verify(new File(applicationInfo.sourceDir)).value
    );
  }
}
