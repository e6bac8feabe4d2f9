/*
 * Holds depth capture settings and carries them across a Parcel as two booleans, an int and the
 * projector mode's constant name. The fields default to no depth images, decimation factor 1, no
 * dynamic exposure control and projector OFF. readFromParcel overwrites all four fields in the
 * same order that writeToParcel emits them. CREATOR rebuilds instances through the private Parcel
 * constructor.
 */
package com.lorletix.os;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * VRS Rewind Depth Settings.
 * @hide
 */
public final class VrsRewindDepthSettings implements Parcelable {
  private boolean mCaptureDepthImages = false;
  // Decimation factor for regular depth image records.
  private int mDepthDecimationFactor = 1;
  // When true, dynamically refine depth projector exposure while recording.
  private boolean mRunDepthDynamicExposureControl = false;
  // Configures the projector mode when recording depth data.
  private VrsRewindDepthProjectorMode mProjectorMode =
    VrsRewindDepthProjectorMode.OFF;

  public VrsRewindDepthSettings() {}

  public VrsRewindDepthSettings(
      boolean captureDepthImages,
      int depthDecimationFactor,
      boolean runDepthDynamicExposureControl,
      VrsRewindDepthProjectorMode projectorMode) {
    mCaptureDepthImages = captureDepthImages;
    mDepthDecimationFactor = depthDecimationFactor;
    mRunDepthDynamicExposureControl = runDepthDynamicExposureControl;
    mProjectorMode = projectorMode;
  }

  private VrsRewindDepthSettings(Parcel in) {
    readFromParcel(in);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public boolean getCaptureDepthImages() {
    return mCaptureDepthImages;
  }

  public int getDepthDecimationFactor() {
    return mDepthDecimationFactor;
  }

  public VrsRewindDepthProjectorMode getProjectorMode() {
    return mProjectorMode;
  }

  public boolean getRunDepthDynamicExposureControl() {
    return mRunDepthDynamicExposureControl;
  }

  public void readFromParcel(Parcel in) {
    mCaptureDepthImages = in.readBoolean();
    mDepthDecimationFactor = in.readInt();
    mRunDepthDynamicExposureControl = in.readBoolean();
    // valueOf throws IllegalArgumentException if the string names no constant, so this read
    // depends on writeToParcel putting name() in this fourth slot. Changing the field order on one
    // side alone would misread the later values.
    mProjectorMode = VrsRewindDepthProjectorMode.valueOf(in.readString());
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeBoolean(mCaptureDepthImages);
    out.writeInt(mDepthDecimationFactor);
    out.writeBoolean(mRunDepthDynamicExposureControl);
    // name() is written rather than getValue(); the two match for every current constant, and
    // name() is the form that valueOf parses back.
    out.writeString(mProjectorMode.name());
  }

  public static final Parcelable.Creator<VrsRewindDepthSettings> CREATOR = new Parcelable.Creator<
      VrsRewindDepthSettings>() {
    @Override
    public VrsRewindDepthSettings createFromParcel(Parcel in) {
      return new VrsRewindDepthSettings(in);
    }

    @Override
    public VrsRewindDepthSettings[] newArray(int size) {
      return new VrsRewindDepthSettings[size];
    }
  };
}
