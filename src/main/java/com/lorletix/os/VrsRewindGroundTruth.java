/*
 * Pairs a ParcelFileDescriptor with a filename, a type and a list of tags, and carries all four
 * across a Parcel in a fixed order. There is no no-argument constructor. The fields are set either
 * by the four-argument constructor or by readFromParcel through CREATOR.
 */
package com.lorletix.os;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * VRS Rewind Ground Truth.
 * @hide
 */
public final class VrsRewindGroundTruth implements Parcelable {
  private ParcelFileDescriptor mPfd;
  private String mGaiaFilename;
  private String mGaiaType;
  private List<String> mGaiaTags;

  public VrsRewindGroundTruth(
      ParcelFileDescriptor pfd, String gaiaFilename, String gaiaType, List<String> gaiaTags) {
    mPfd = pfd;
    mGaiaFilename = gaiaFilename;
    mGaiaType = gaiaType;
    mGaiaTags = gaiaTags;
  }

  private VrsRewindGroundTruth(Parcel in) {
    readFromParcel(in);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String getGaiaFilename() {
    return mGaiaFilename;
  }

  public List<String> getGaiaTags() {
    // The wrapper is a read-only view over the stored list, so later changes to the list passed to
    // the constructor still show through it.
    return Collections.unmodifiableList(mGaiaTags);
  }

  public String getGaiaType() {
    return mGaiaType;
  }

  public ParcelFileDescriptor getPfd() {
    return mPfd;
  }

  public void readFromParcel(Parcel in) {
    // readTypedObject consumes the presence marker that writeTypedObject writes, so a null
    // descriptor comes back as null.
    mPfd = in.readTypedObject(ParcelFileDescriptor.CREATOR);
    mGaiaFilename = in.readString();
    mGaiaType = in.readString();
    mGaiaTags = new ArrayList<String>();
    in.readStringList(mGaiaTags);
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeTypedObject(mPfd, flags);
    out.writeString(mGaiaFilename);
    out.writeString(mGaiaType);
    out.writeStringList(mGaiaTags);
  }

  public static final Parcelable.Creator<VrsRewindGroundTruth> CREATOR = new Parcelable.Creator<
      VrsRewindGroundTruth>() {
    @Override
    public VrsRewindGroundTruth createFromParcel(Parcel in) {
      return new VrsRewindGroundTruth(in);
    }

    @Override
    public VrsRewindGroundTruth[] newArray(int size) {
      return new VrsRewindGroundTruth[size];
    }
  };
}
