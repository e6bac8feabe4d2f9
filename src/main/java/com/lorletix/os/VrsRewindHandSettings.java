/*
 * Holds hand image capture settings, a capture flag and a decimation factor that default to false
 * and 1. It carries them across a Parcel as a boolean followed by an int.
 */
package com.lorletix.os;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * VRS Rewind Hand Settings.
 * @hide
 */
public final class VrsRewindHandSettings implements Parcelable {
  private boolean mCaptureHandImages = false;
  private int mHandDecimationFactor = 1;

  public VrsRewindHandSettings() {}

  public VrsRewindHandSettings(boolean captureHandImages, int handDecimationFactor) {
    mCaptureHandImages = captureHandImages;
    mHandDecimationFactor = handDecimationFactor;
  }

  private VrsRewindHandSettings(Parcel in) {
    readFromParcel(in);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public boolean getCaptureHandImages() {
    return mCaptureHandImages;
  }

  public int getHandDecimationFactor() {
    return mHandDecimationFactor;
  }

  /**
   * Reads in the exact order that writeToParcel writes, the boolean and then the int. Reordering
   * either side alone would read the flag from the integer's slot.
   */
  public void readFromParcel(Parcel in) {
    mCaptureHandImages = in.readBoolean();
    mHandDecimationFactor = in.readInt();
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeBoolean(mCaptureHandImages);
    out.writeInt(mHandDecimationFactor);
  }

  /**
   * CREATOR builds instances through the private Parcel constructor, which delegates to
   * readFromParcel.
   */
  public static final Parcelable.Creator<VrsRewindHandSettings> CREATOR = new Parcelable.Creator<
      VrsRewindHandSettings>() {
    @Override
    public VrsRewindHandSettings createFromParcel(Parcel in) {
      return new VrsRewindHandSettings(in);
    }

    @Override
    public VrsRewindHandSettings[] newArray(int size) {
      return new VrsRewindHandSettings[size];
    }
  };

}
