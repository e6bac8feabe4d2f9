/*
 * Reads an OTA package zip and gathers what is needed to apply its payload: the byte offset and
 * compressed size of payload.bin in the file, the lines of payload_properties.txt, and build
 * details from the metadata properties entry. The constructor collects all zip data while the file
 * is open, then parse copies fingerprint, incremental build number, security patch level and
 * timestamp from the metadata and splits the fingerprint into product, flavor and key type.
 */
package oculus.internal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class OtaPackageInfo {
    private static final String NAME_METADATA = "META-INF/com/android/metadata";
    private static final String NAME_PAYLOAD = "payload.bin";
    private static final String NAME_PROPERTIES = "payload_properties.txt";
    private static final int ZIP_ENTRY_HEADER_SIZE = 30;
    public String buildNumber;
    public String fingerprint;
    public String flavor;
    public String[] headers;
    public String keyType;
    Properties mMetadata;
    public long payloadOffset;
    public long payloadSize;
    public String product;
    public String securityPatchLevel;
    public String timestamp;
    public static final String PATH_STARLET_ZIP = "/system/firmware/starlet-otapackage.zip";
    public static final String FORCE_LOCAL_OTA_PATH_STARLET_ZIP = "/data/user/0/com.lorletix.os.cm/starlet-otapackage.zip";

    public static class Fingerprint {
        public String buildNumber;
        public String flavor;
        public String keyType;
        public String product;
    }

    public OtaPackageInfo(String otaPackagePath) throws IOException {
        // Closing the zip also closes the entry streams read below.
        try (ZipFile otaPackageZip = new ZipFile(otaPackagePath)) {
            ZipEntry payloadEntry = otaPackageZip.getEntry(NAME_PAYLOAD);
            // Offset plus compressed size bounds the entry's raw bytes within the package file.
            this.payloadSize = payloadEntry.getCompressedSize();
            this.payloadOffset = getZipEntryOffset(otaPackageZip, payloadEntry);
            // Headers are read inside the try because the zip is closed before parse runs.
            this.headers = getHeaders(otaPackageZip);
            ZipEntry metadataEntry = otaPackageZip.getEntry(NAME_METADATA);
            Properties metadata = new Properties();
            metadata.load(otaPackageZip.getInputStream(metadataEntry));
            this.mMetadata = metadata;
        }
        parse();
    }

    private static String[] getHeaders(ZipFile otaPackageZip) throws IOException {
        ZipEntry entry = otaPackageZip.getEntry(NAME_PROPERTIES);
        InputStream inputStream = otaPackageZip.getInputStream(entry);
        BufferedReader headerReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        // toArray reads every line at once, so the result stays usable after the zip closes; a
        // trailing newline adds no empty element.
        return headerReader.lines().toArray(String[]::new);
    }

    // Sums local file header (30 bytes), name, extra field and compressed data of preceding entries.
    private static long getZipEntryOffset(ZipFile zipFile, ZipEntry targetZipEntry) throws IOException {
        // Example: entries a.txt (5 chars, no extra, 100 compressed bytes) then payload.bin (11
        // chars): the first pass gives 35, then 135 after its data; the second adds 41 and returns
        // 176, the first data byte of payload.bin. The target's own size is never added.
        long zipEntryOffset = 0;
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry ze = entries.nextElement();
            String fileName = ze.getName();
            long fileSize = ze.getExtra() == null ? 0L : ze.getExtra().length;
            zipEntryOffset += fileName.length() + ZIP_ENTRY_HEADER_SIZE + fileSize;
            if (fileName.equals(targetZipEntry.getName())) {
                return zipEntryOffset;
            }
            zipEntryOffset += ze.getCompressedSize();
        }
        throw new IOException("'" + targetZipEntry.getName() + "' not found");
    }

    public static Fingerprint parseFingerprint(String build_fp) {
        Fingerprint result = new Fingerprint();
        // Example: brand/prod/dev:12/ID1/42:user/release-keys splits into six parts; fp[4],
        // 42:user, gives buildNumber 42 and flavor user, with product prod and keyType
        // release-keys. Any other count of parts or colons leaves every field null.
        String[] fp = build_fp.split("/");
        if (fp.length != 6) {
            return result;
        }
        String[] productBuild = fp[4].split(":");
        if (productBuild.length != 2) {
            return result;
        }
        result.product = fp[1];
        result.flavor = productBuild[1];
        result.keyType = fp[5];
        result.buildNumber = productBuild[0];
        return result;
    }

    void parse() {
        // buildNumber comes from the metadata; the fingerprint's own buildNumber is not copied
        // below.
        this.fingerprint = this.mMetadata.getProperty("post-build");
        this.buildNumber = this.mMetadata.getProperty("post-build-incremental");
        this.securityPatchLevel = this.mMetadata.getProperty("post-security-patch-level");
        this.timestamp = this.mMetadata.getProperty("post-timestamp");
        Fingerprint info = parseFingerprint(this.fingerprint);
        if (info != null) {
            this.product = info.product;
            this.flavor = info.flavor;
            this.keyType = info.keyType;
        }
    }

    @Override
    public String toString() {
        return String.format("[Size=%s OtaPackageInfo=%s]", this.payloadSize, this.fingerprint);
    }
}
