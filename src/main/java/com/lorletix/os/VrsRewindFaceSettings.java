/*
 * Holds face camera capture settings, including a list of frame rates, and carries them across a
 * Parcel. writeToParcel turns each frame rate into its constant name, so the list travels as
 * strings. readFromParcel reads the strings back in the same position and rebuilds the enum list
 * with valueOf. The defaults are no capture, an empty rate list and decimation factor 1.
 */
package com.lorletix.os;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * VRS Rewind Face Settings.
 * @hide
 */
public final class VrsRewindFaceSettings implements Parcelable {
  private boolean mCaptureFaceImages = false;
  private List <VrsRewindFrameRate> mCameraFpsFace = new ArrayList<>();
  private int mFaceCameraDecimationFactor = 1;

  public VrsRewindFaceSettings() {}

  public VrsRewindFaceSettings(
      boolean captureFaceImages,
      List <VrsRewindFrameRate> cameraFpsFace,
      int faceCameraDecimationFactor) {
    mCaptureFaceImages = captureFaceImages;
    mCameraFpsFace = cameraFpsFace;
    mFaceCameraDecimationFactor = faceCameraDecimationFactor;
  }

  private VrsRewindFaceSettings(Parcel in) {
    readFromParcel(in);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Returns a newly made array copied from the list, so changes to the array leave these settings
   * untouched; an empty list gives an empty array.
   */
  public VrsRewindFrameRate[] getCameraFpsFace() {
    return mCameraFpsFace.toArray(new VrsRewindFrameRate[0]);
  }

  public boolean getCaptureFaceImages() {
    return mCaptureFaceImages;
  }

  public int getFaceCameraDecimationFactor() {
    return mFaceCameraDecimationFactor;
  }

  public void readFromParcel(Parcel in) {
    mCaptureFaceImages = in.readBoolean();

    // The names pass through a scratch string list because the stored list holds enums. For
    // example, [k30HZ, k60HZ] travels as the strings "k30HZ" and "k60HZ" and comes back as the
    // same two constants.
    List<String> tmp = new ArrayList<String>();
    in.readStringList(tmp);
    mCameraFpsFace = new ArrayList<VrsRewindFrameRate>();
    for (String item : tmp) {
      mCameraFpsFace.add(VrsRewindFrameRate.valueOf(item));
    }

    mFaceCameraDecimationFactor = in.readInt();
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeBoolean(mCaptureFaceImages);

    List<String> tmp = new ArrayList<String>();
    for (VrsRewindFrameRate item : mCameraFpsFace) {
      tmp.add(item.name());
    }
    out.writeStringList(tmp);

    out.writeInt(mFaceCameraDecimationFactor);
  }

  public static final Parcelable.Creator<VrsRewindFaceSettings> CREATOR = new Parcelable.Creator<
      VrsRewindFaceSettings>() {
    @Override
    public VrsRewindFaceSettings createFromParcel(Parcel in) {
      return new VrsRewindFaceSettings(in);
    }

    @Override
    public VrsRewindFaceSettings[] newArray(int size) {
      return new VrsRewindFaceSettings[size];
    }
  };
}
