/*
 * Checks how PackageMetadataCollector classifies an APK's source stamp from the file at
 * applicationInfo.sourceDir. A readable zip with no stamp is NOT_PRESENT, and a path that cannot
 * be opened is UNREADABLE.
 */
package com.lorletix.os;

import static org.junit.Assert.assertEquals;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageMetadataCollectorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Only sourceDir is filled in, because that is where the collector takes the APK path from.
     */
    private static PackageMetadata.SourceStampDisposition disposition(File apk) {
        PackageInfo info = new PackageInfo();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.sourceDir = apk.getPath();
        return PackageMetadataCollector.sourceStampDisposition(info);
    }

    @Test
    public void sourceStampDisposition() throws Exception {
        File apk = tmp.newFile("app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The zip holds only a manifest entry, so it can be read but carries no stamp.
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[] {3, 0, 8, 0});
            zip.closeEntry();
        }
        assertEquals(PackageMetadata.SourceStampDisposition.NOT_PRESENT, disposition(apk));
        // This file is never created, so opening it fails.
        assertEquals(PackageMetadata.SourceStampDisposition.UNREADABLE,
                disposition(new File(tmp.getRoot(), "missing.apk")));
    }
}
