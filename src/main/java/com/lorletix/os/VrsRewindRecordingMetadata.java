package com.lorletix.os;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * VRS Rewind Recording Metadata.
 *
 * @hide
 */
public final class VrsRewindRecordingMetadata implements Parcelable {
  private static final String TAG = VrsRewindRecordingMetadata.class.getSimpleName();
  /**
   * Each list stays null unless its Builder setter was called or the object was read from a
   * parcel.
   */
  private String mGaiaProjectName;
  private String mVrsDescriptionJson;
  private List<String> mRecordingTags;
  private List<VrsRewindHardware> mVrsRewindHardwares;
  private List<VrsRewindAttachment> mVrsRewindAttachments;
  private List<VrsRewindResult> mVrsRewindResults;
  private List<VrsRewindGroundTruth> mVrsRewindGroundTruths;

  /**
   * Used only by CREATOR; every field comes from the parcel.
   */
  private VrsRewindRecordingMetadata(Parcel in) {
    readFromParcel(in);
  }

  /**
   * Builder values are copied by reference. Lists are shared with the caller, and changes to them
   * after build() show up here.
   */
  private VrsRewindRecordingMetadata(final Builder builder) {
    mGaiaProjectName = builder.mGaiaProjectName;
    mVrsDescriptionJson = builder.mVrsDescriptionJson;
    mRecordingTags = builder.mRecordingTags;
    mVrsRewindHardwares = builder.mVrsRewindHardwares;
    mVrsRewindAttachments = builder.mVrsRewindAttachments;
    mVrsRewindResults = builder.mVrsRewindResults;
    mVrsRewindGroundTruths = builder.mVrsRewindGroundTruths;
  }

  /**
   * Representation of recording's metadata.
   * @param gaiaProjectName - DEPRECATED - DO NOT USE
   * @param recordingTags - DEPRECATED - DO NOT USE
   * @param attachments - DEPRECATED - DO NOT USE
   * @param groundTruths - DEPRECATED - DO NOT USE
   * @deprecated Newly introduced class, @see Builder and the corresponding constructor.
   */
  @Deprecated
  public VrsRewindRecordingMetadata(
      String gaiaProjectName,
      List<String> recordingTags,
      List<ParcelFileDescriptor> attachments,
      List<ParcelFileDescriptor> groundTruths) {
    // Ignores every argument and leaves all fields null. The list getters then throw
    // NullPointerException from Collections.unmodifiableList.
    Log.e(TAG, "This ctor is deprecated, use the one with Builder arg instead.");
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * DEPRECATED - DO NOT USE
   * @deprecated Newly introduced class, @see Builder for adding arbitrary attachments.
   */
  @Deprecated
  public List<ParcelFileDescriptor> getAttachmentFds() {
    // Always returns null after logging an error; use getVrsRewindAttachments.
    Log.e(TAG, "This function is deprecated, use getVrsRewindAttachments() instead.");
    return null;
  }

  public String getGaiaProjectName() {
    return mGaiaProjectName;
  }

  /**
   * DEPRECATED - DO NOT USE
   * @deprecated Newly introduced class, @see Builder for adding arbitrary ground truth.
   */
  @Deprecated
  public List<ParcelFileDescriptor> getGroundTruthFds() {
    // Always returns null after logging an error; use getVrsRewindGroundTruths.
    Log.e(TAG, "This function is deprecated, use getVrsRewindGroundTruths() instead.");
    return null;
  }

  /**
   * DEPRECATED - DO NOT USE
   * @deprecated Newly introduced class, @see Builder for adding VRS description JSON.
   */
  @Deprecated
  public String getMetadataJson() {
    // Always returns null after logging an error; use getVrsDescriptionJson.
    Log.e(TAG, "This function is deprecated, use getVrsDescriptionJson() instead.");
    return null;
  }

  /**
   * This and the list getters below return read-only views, not copies. They throw when the list
   * was never set.
   */
  public List<String> getRecordingTags() {
    return Collections.unmodifiableList(mRecordingTags);
  }

  public String getVrsDescriptionJson() {
    return mVrsDescriptionJson;
  }

  public List<VrsRewindAttachment> getVrsRewindAttachments() {
    return Collections.unmodifiableList(mVrsRewindAttachments);
  }

  public List<VrsRewindGroundTruth> getVrsRewindGroundTruths() {
    return Collections.unmodifiableList(mVrsRewindGroundTruths);
  }

  public List<VrsRewindHardware> getVrsRewindHardwares() {
    return Collections.unmodifiableList(mVrsRewindHardwares);
  }

  public List<VrsRewindResult> getVrsRewindResults() {
    return Collections.unmodifiableList(mVrsRewindResults);
  }

  /**
   * Read order must mirror writeToParcel: project name, description JSON, tags, then hardware,
   * attachment, result and ground-truth lists. Each list is created here, so after unparceling
   * none is null.
   */
  public void readFromParcel(Parcel in) {
    mGaiaProjectName = in.readString();
    mVrsDescriptionJson = in.readString();
    mRecordingTags = new ArrayList<String>();
    in.readStringList(mRecordingTags);
    mVrsRewindHardwares = new ArrayList<VrsRewindHardware>();
    // Each typed list is rebuilt through its element's CREATOR, so that element's own field order
    // must also match on both sides.
    in.readTypedList(mVrsRewindHardwares, VrsRewindHardware.CREATOR);
    mVrsRewindAttachments = new ArrayList<VrsRewindAttachment>();
    in.readTypedList(mVrsRewindAttachments, VrsRewindAttachment.CREATOR);
    mVrsRewindResults = new ArrayList<VrsRewindResult>();
    in.readTypedList(mVrsRewindResults, VrsRewindResult.CREATOR);
    mVrsRewindGroundTruths = new ArrayList<VrsRewindGroundTruth>();
    in.readTypedList(mVrsRewindGroundTruths, VrsRewindGroundTruth.CREATOR);
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(mGaiaProjectName);
    out.writeString(mVrsDescriptionJson);
    out.writeStringList(mRecordingTags);
    // The same flags pass to each element's writeToParcel.
    out.writeTypedList(mVrsRewindHardwares, flags);
    out.writeTypedList(mVrsRewindAttachments, flags);
    out.writeTypedList(mVrsRewindResults, flags);
    out.writeTypedList(mVrsRewindGroundTruths, flags);
  }

  public static final Parcelable.Creator<VrsRewindRecordingMetadata> CREATOR = new Parcelable
                                                                                  .Creator<
      VrsRewindRecordingMetadata>() {
    @Override
    public VrsRewindRecordingMetadata createFromParcel(Parcel in) {
      return new VrsRewindRecordingMetadata(in);
    }

    @Override
    public VrsRewindRecordingMetadata[] newArray(int size) {
      return new VrsRewindRecordingMetadata[size];
    }
  };

  /**
    * Facilitate creating an instance of {@link VrsRewindRecordingMetadata}.
    */
  public static class Builder {
    /**
     * Only the project name is fixed at construction; every other field is optional.
     */
    private final String mGaiaProjectName;
    private String mVrsDescriptionJson;
    private List<String> mRecordingTags;
    private List<VrsRewindHardware> mVrsRewindHardwares;
    private List<VrsRewindAttachment> mVrsRewindAttachments;
    private List<VrsRewindResult> mVrsRewindResults;
    private List<VrsRewindGroundTruth> mVrsRewindGroundTruths;

    /**
     * Instantiates a new {@link VrsRewindRecordingMetadata} builder.
     * @param gaiaProjectName - Gaia project name.
     */
    public Builder(String gaiaProjectName) {
      mGaiaProjectName = gaiaProjectName;
    }

    /**
     * Instantiates a new {@link VrsRewindRecordingMetadata} object using a builder.
     * @return {@link VrsRewindRecordingMetadata} object.
     */
    public VrsRewindRecordingMetadata build() {
      // Performs no validation and no copying. Calling build() twice yields objects that share the
      // same lists.
      return new VrsRewindRecordingMetadata(this);
    }

    /**
     * Sets recording tags in metadata.
     * @param recordingTags - List of recording tag.
     * @return Builder object.
     */
    public Builder withRecordingTags(final List<String> recordingTags) {
      // Stored by reference, like every other list setter in this builder; the last call wins.
      mRecordingTags = recordingTags;
      return this;
    }

    /**
     * Sets VRS description JSON in metadata.
     * @param vrsDescriptionJson - VRS description JSON.
     * @return Builder object.
     */
    public Builder withVrsDescriptionJson(final String vrsDescriptionJson) {
      mVrsDescriptionJson = vrsDescriptionJson;
      return this;
    }

    /**
     * Sets VRS Rewind attachments in metadata.
     * @param vrsRewindAttachments - List of VRS Rewind attachment.
     * @return Builder object.
     */
    public Builder withVrsRewindAttachments(final List<VrsRewindAttachment> vrsRewindAttachments) {
      mVrsRewindAttachments = vrsRewindAttachments;
      return this;
    }

    /**
     * Sets VRS Rewind ground truth in metadata.
     * @param vrsRewindGroundTruths - List of VRS Rewind ground truth
     * @return Builder object.
     */
    public Builder withVrsRewindGroundTruths(final List<VrsRewindGroundTruth> vrsRewindGroundTruths) {
      mVrsRewindGroundTruths = vrsRewindGroundTruths;
      return this;
    }

    /**
     * Sets VrsRewind hardwares in metadata.
     * @param vrsRewindHardwares - List of VRS Rewind hardware.
     * @return Builder object.
     */
    public Builder withVrsRewindHardwares(final List<VrsRewindHardware> vrsRewindHardwares) {
      mVrsRewindHardwares = vrsRewindHardwares;
      return this;
    }

    /**
     * Sets VRS Rewind results in metadata.
     * @param vrsRewindResults - List of VRS Rewind result.
     * @return Builder object.
     */
    public Builder withVrsRewindResults(final List<VrsRewindResult> vrsRewindResults) {
      mVrsRewindResults = vrsRewindResults;
      return this;
    }
  }
}
