/*
 * Round-trips many Parcelable types through a Parcel and compares the copies field by field using
 * reflection, so a field that is left out of writeToParcel or read in a different order fails the
 * test. roundTrip writes an object and rebuilds it through its public static CREATOR. read builds
 * an object from parcel contents written by hand, which pins down the exact wire layout a CREATOR
 * expects. A temporary file holding four bytes is opened read-only before each test for the types
 * that carry a ParcelFileDescriptor. Another test builds an OTA zip by hand and checks what
 * OtaPackageInfo extracts from it.
 */
package com.lorletix.os;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.lorletix.os.custompin.CustomPinExistenceCheckStatus;
import com.lorletix.os.custompin.CustomPinOperationStatus;
import com.lorletix.os.custompin.CustomPinVerificationStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oculus.internal.AssetReadMetaData;
import oculus.internal.ExposureInfo;
import oculus.internal.FaceEyeLedInfo;
import oculus.internal.FrameRateInfo;
import oculus.internal.ImageFormat;
import oculus.internal.ImageSensorConfiguration;
import oculus.internal.MicrophoneData;
import oculus.internal.OtaPackageInfo;
import oculus.internal.ParcelAnchorHandle;
import oculus.internal.ParcelAnchorPlacementData;
import oculus.internal.ParcelAnchorUuid;
import oculus.internal.license.LicenseCollection;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataParcelTest {
  /**
   * TemporaryFolder removes everything it created after each test, so files made with newFile need
   * no cleanup.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private ParcelFileDescriptor pfd;

  @Before
  public void setUp() throws Exception {
    File f = tmp.newFile();
    Files.write(f.toPath(), "gaia".getBytes());
    pfd = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
  }

  @After
  public void tearDown() throws Exception {
    pfd.close();
  }

  /** Writes, reads back through CREATOR, checks every field and that the reader used all data. */
  @SuppressWarnings("unchecked")
  static <T extends Parcelable> T roundTrip(T in) throws Exception {
    Parcel p = Parcel.obtain();
    in.writeToParcel(p, 0);
    // Rewinding is required; without it createFromParcel would start reading at the end of the
    // written data.
    p.setDataPosition(0);
    // CREATOR is looked up by reflection on the runtime class, so a type that lacks a public
    // static CREATOR fails with NoSuchFieldException.
    T out = (T) ((Parcelable.Creator<?>) in.getClass().getField("CREATOR").get(null))
        .createFromParcel(p);
    // Equal position and size means the reader consumed exactly what the writer produced. A reader
    // that skips a trailing field would leave the position short of the size.
    assertEquals(p.dataSize(), p.dataPosition());
    p.recycle();
    same(in, out);
    return out;
  }

  /**
   * Recursive structural comparison. Nulls must match. Descriptors are compared only for presence.
   * Arrays are compared element by element, Lists as arrays, and simple values by equals. Any
   * other object must have the same class and equal non-static fields throughout its class
   * hierarchy.
   */
  static void same(Object a, Object b) throws Exception {
    // When either side is null this passes only if both are null. A ParcelFileDescriptor on side a
    // is checked here too, so a descriptor's fields are never compared.
    if (a == null || b == null || a instanceof ParcelFileDescriptor) {
      assertEquals(a == null, b == null);
    } else if (a.getClass().isArray()) {
      assertEquals(Array.getLength(a), Array.getLength(b));
      for (int i = 0; i < Array.getLength(a); ++i) {
        same(Array.get(a, i), Array.get(b, i));
      }
    } else if (a instanceof List) {
      // Converting to arrays makes element order count while the List implementation class does
      // not.
      same(((List<?>) a).toArray(), ((List<?>) b).toArray());
    } else if (a instanceof Number || a instanceof CharSequence || a instanceof Boolean
        || a instanceof Enum || a instanceof Class) {
      assertEquals(a, b);
    } else {
      assertEquals(a.getClass(), b.getClass());
      // Walking up to Object makes inherited fields count too. Static fields such as CREATOR are
      // skipped because they belong to the class, not to the instance.
      for (Class<?> c = a.getClass(); c != Object.class; c = c.getSuperclass()) {
        for (Field f : c.getDeclaredFields()) {
          if (!Modifier.isStatic(f.getModifiers())) {
            // setAccessible is needed to read private fields.
            f.setAccessible(true);
            same(f.get(a), f.get(b));
          }
        }
      }
    }
  }

  /**
   * fill must write raw values in exactly the order the CREATOR reads them. Unlike roundTrip, this
   * does not check that all the data was consumed.
   */
  static <T> T read(Parcelable.Creator<T> creator, Consumer<Parcel> fill) {
    Parcel p = Parcel.obtain();
    fill.accept(p);
    p.setDataPosition(0);
    T out = creator.createFromParcel(p);
    p.recycle();
    return out;
  }

  @Test
  public void platformParcelablesRoundTrip() throws Exception {
    roundTrip(new PermissionUsageInfo("com.app", "CAMERA", 1500L, 1700000000000L));
    PrivacyIndicatorInfo indicator = new PrivacyIndicatorInfo(
        PrivacyIndicatorInfo.PRIVACY_INDICATOR_EYE_TRACKING, 10042, "com.app", true);
    // The disabled flag is set after construction, so asserting it on the copy shows that it
    // travels through the parcel even though the constructor does not take it.
    indicator.setDisabled(true);
    assertTrue(roundTrip(indicator).isDisabled());
    roundTrip(new WebSafetyResult.Builder().setStatusCode(9).setMetadata("{\"c\":1}").build());
    roundTrip(new CustomPinVerificationStatus(CustomPinOperationStatus.FAILED, 2));
    roundTrip(CustomPinOperationStatus.ERROR);
    roundTrip(CustomPinExistenceCheckStatus.DOES_NOT_EXIST);
    roundTrip(new LicenseCollection(Arrays.asList(new byte[] {1, 2}, new byte[0])));

    for (RenderCommandTypes type : RenderCommandTypes.values()) {
      // A parcel holding only the constant's name() string decodes to that constant, so the wire
      // form is the name, and renaming a constant changes the format.
      assertEquals(type, read(RenderCommandTypes.CREATOR, p -> p.writeString(type.name())));
      roundTrip(type);
    }
    for (RenderCommandInteractions i : RenderCommandInteractions.values()) {
      assertEquals(i, read(RenderCommandInteractions.CREATOR, p -> p.writeString(i.name())));
      roundTrip(i);
    }
    // This constant offers no interactions: its array is empty rather than null, because length
    // would throw on null.
    assertEquals(0, RenderCommandTypes.RESTART_SHUTDOWN_IN_PROGRESS.interactions.length);
    Parcelable[] payloads = {
        new RenderCommandAppErrorPayload(true, false, "crashed", true, "App error"),
        new RenderCommandAppNotRespondingPayload(false, "stuck", "ANR"),
        new RenderCommandRestartShutdownPayload("Power", "Restart", "Shut down", "Cancel"),
        new RenderCommandRestartShutdownInProgressPayload("Restarting", "wait", 100, 40, true),
        new RenderCommandRequestPermissionPayload("Camera", 2, 1, "Allow?", "detail",
            new String[] {"Deny", "Allow"}, "App", "com.app")};
    for (Parcelable payload : payloads) {
      // The wrapper is given the payload's runtime class alongside the payload itself. same then
      // compares the inner payload field by field through the wrapper.
      roundTrip(new RenderCommandPayload<>(payload, payload.getClass()));
    }
  }

  @Test
  public void vrsRewindParcelablesRoundTrip() throws Exception {
    List<String> tags = Arrays.asList("t1", "t2");
    // The same descriptor is placed in three list entries. The builder fills every optional list,
    // so each nested type is written and read.
    VrsRewindRecordingMetadata metadata = roundTrip(new VrsRewindRecordingMetadata.Builder("proj")
        .withVrsDescriptionJson("{}")
        .withRecordingTags(tags)
        .withVrsRewindHardwares(Arrays.asList(new VrsRewindHardware("hmd", "SN1", "v2")))
        .withVrsRewindAttachments(Arrays.asList(new VrsRewindAttachment(pfd, "att.bin")))
        .withVrsRewindResults(Arrays.asList(new VrsRewindResult(pfd, "res.vrs", tags)))
        .withVrsRewindGroundTruths(
            Arrays.asList(new VrsRewindGroundTruth(pfd, "gt", "mocap", tags)))
        .build());
    // The original is closed before reading through the copy. Reading four bytes back then shows
    // the copy holds its own open descriptor to the same file.
    pfd.close();
    try (ParcelFileDescriptor.AutoCloseInputStream in = new ParcelFileDescriptor
        .AutoCloseInputStream(metadata.getVrsRewindResults().get(0).getPfd())) {
      assertEquals("gaia", new String(in.readAllBytes()));
    }
    roundTrip(new VrsRewindRecordingSettings(
        new VrsRewindSlamSettings(true, 30.0, true, false, true, 2),
        new VrsRewindFaceSettings(true, Arrays.asList(VrsRewindFrameRate.k36HZ,
            VrsRewindFrameRate.k72HZ), 3),
        new VrsRewindRgbSettings(true, 15.0, 4, VrsRewindRgbImageFormat.RGBB),
        new VrsRewindDepthSettings(true, 5, true, VrsRewindDepthProjectorMode.INTERLACED),
        new VrsRewindHandSettings(true, 6)));
    // Three ints are read as one image config. Asserting 480 from getHeight shows that the first
    // int is the height.
    assertEquals(480, roundTrip(read(oculus.internal.VrsRewindImageConfig.CREATOR, p -> {
      p.writeInt(480);
      p.writeInt(640);
      p.writeInt(30);
    })).getHeight());
  }

  @Test
  public void oculusInternalParcelablesRoundTrip() throws Exception {
    File asset = tmp.newFile();
    Files.write(asset.toPath(), "0123456789abcdef".getBytes());
    ParcelFileDescriptor sent =
        ParcelFileDescriptor.open(asset, ParcelFileDescriptor.MODE_READ_ONLY);
    // With 16 bytes of data, offset 4 and length 6 select indices 4 through 9, which is the
    // "456789" checked below.
    AssetReadMetaData meta = roundTrip(new AssetReadMetaData(sent, 4, 6));
    sent.close();
    try (ParcelFileDescriptor.AutoCloseInputStream in =
        new ParcelFileDescriptor.AutoCloseInputStream(meta.getParcelFileDescriptor())) {
      // The channel is moved to the stored offset before reading, so the check relies on the
      // offset surviving the round trip.
      in.getChannel().position(meta.getOffset());
      assertEquals("456789", new String(in.readNBytes((int) meta.getLength())));
    }
    roundTrip(read(ExposureInfo.CREATOR, p -> {
      // ExposureInfo is read as two doubles, in this order.
      p.writeDouble(0.008);
      p.writeDouble(2.5);
    }));
    roundTrip(read(FaceEyeLedInfo.CREATOR, p -> {
      p.writeInt(120);
      p.writeInt(35);
    }));
    roundTrip(read(FrameRateInfo.CREATOR, p -> p.writeDouble(72.0)));
    MicrophoneData mic = roundTrip(read(MicrophoneData.CREATOR, p -> {
      // A count of 2 followed by an int array of two values. getData exposes each int as four
      // big-endian bytes: 0x01020304 becomes 1, 2, 3, 4, and -1 becomes four bytes of -1.
      p.writeInt(2);
      p.writeIntArray(new int[] {0x01020304, -1});
    }));
    assertArrayEquals(new byte[] {1, 2, 3, 4, -1, -1, -1, -1}, mic.getData());
    assertThrows(BadParcelableException.class,
        () -> read(MicrophoneData.CREATOR, p -> p.writeInt(9)));

    // An empty parcel yields a config with default values and a non-null imageFormat, which the
    // following assignments rely on.
    ImageSensorConfiguration config = read(ImageSensorConfiguration.CREATOR, p -> { });
    config.deviceType = "hmd";
    config.cameraId = 3;
    config.nominalRateHz = 30.0;
    config.imageFormat.width = 640;
    // Indexing values()[2] requires PixelFormat to have at least three constants.
    config.imageFormat.format = oculus.internal.PixelFormat.values()[2];
    config.synchronizedWithOtherSensors = true;
    config.description = "slam";
    assertEquals(640, roundTrip(config).imageFormat.width);
    roundTrip(read(ImageFormat.CREATOR, p -> { }));

    for (Parcelable anchor : new Parcelable[] {new ParcelAnchorHandle(),
        new ParcelAnchorPlacementData(), new ParcelAnchorUuid()}) {
      // The anchor types throw UnsupportedOperationException when written; the next assertion
      // shows that reading through the CREATOR throws it as well.
      assertThrows(UnsupportedOperationException.class, () -> roundTrip(anchor));
    }
    assertThrows(UnsupportedOperationException.class,
        () -> read(ParcelAnchorUuid.CREATOR, p -> { }));
  }

  /** Stored entries, as OTA packages hold them: no data descriptors between entries. */
  private static void put(ZipOutputStream out, String name, byte[] data) throws Exception {
    // For STORED entries, ZipOutputStream needs the size and CRC before putNextEntry, so both are
    // computed from the full data first.
    ZipEntry entry = new ZipEntry(name);
    entry.setMethod(ZipEntry.STORED);
    entry.setSize(data.length);
    CRC32 crc = new CRC32();
    crc.update(data);
    entry.setCrc(crc.getValue());
    out.putNextEntry(entry);
    out.write(data);
  }

  @Test
  public void otaPackageInfoReadsZip() throws Exception {
    File zip = tmp.newFile("ota.zip");
    byte[] payload = "PAYLOAD!".getBytes();
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
      put(out, "payload_properties.txt", "FILE_HASH=abc\nFILE_SIZE=8\n".getBytes());
      put(out, "payload.bin", payload);
      put(out, "META-INF/com/android/metadata", ("post-build=lorletix/hollywood/hollywood:14/"
          + "UP1A/5115:user/release-keys\npost-build-incremental=5115\n"
          + "post-security-patch-level=2024-01-05\npost-timestamp=1700000000\n").getBytes());
    }
    OtaPackageInfo info = new OtaPackageInfo(zip.getPath());
    // The properties file is split into lines, and its trailing newline adds no empty element.
    assertArrayEquals(new String[] {"FILE_HASH=abc", "FILE_SIZE=8"}, info.headers);
    assertEquals(payload.length, info.payloadSize);
    byte[] atOffset = new byte[payload.length];
    try (RandomAccessFile raf = new RandomAccessFile(zip, "r")) {
      // payloadOffset is an absolute position in the file. Reading eight bytes there gives back
      // the payload exactly, which works because the entry is stored uncompressed.
      raf.seek(info.payloadOffset);
      raf.readFully(atOffset);
    }
    assertArrayEquals(payload, atOffset);
    // The zip is closed once read: no descriptor of this process still refers to it.
    for (File fd : new File("/proc/self/fd").listFiles()) {
      assertNotEquals(zip.getCanonicalPath(), fd.getCanonicalPath());
    }
    // These values come from the post-build fingerprint and metadata: product is the second slash
    // segment, flavor and keyType come from the colon-separated tail, and 5115 appears both in the
    // fingerprint and as the incremental.
    assertEquals("5115", info.buildNumber);
    assertEquals("hollywood", info.product);
    assertEquals("user", info.flavor);
    assertEquals("release-keys", info.keyType);
    assertEquals("2024-01-05", info.securityPatchLevel);
    // toString shows the payload size, then the whole post-build fingerprint.
    assertEquals("[Size=8 OtaPackageInfo=lorletix/hollywood/hollywood:14/UP1A/5115:user/"
        + "release-keys]", info.toString());
    // A fingerprint with only three slash segments and no colon parts yields a null product.
    assertEquals(null, OtaPackageInfo.parseFingerprint("a/b/c").product);
  }
}
