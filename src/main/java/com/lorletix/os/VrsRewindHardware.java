/*
 * Describes a piece of hardware by three strings, type, serial and version, and carries them
 * across a Parcel in that order. Any of the three may be null, since Parcel's writeString and
 * readString both handle null.
 */
package com.lorletix.os;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * VRS Rewind Hardware.
 * @hide
 */
public final class VrsRewindHardware implements Parcelable {
  private String mType;
  private String mSerial;
  private String mVersion;

  public VrsRewindHardware(String type, String serial, String version) {
    mType = type;
    mSerial = serial;
    mVersion = version;
  }

  private VrsRewindHardware(Parcel in) {
    readFromParcel(in);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String getSerial() {
    return mSerial;
  }

  public String getType() {
    return mType;
  }

  public String getVersion() {
    return mVersion;
  }

  /**
   * Reads type, serial and version in the order that writeToParcel writes them. Because all three
   * are strings, a mismatched order would not fail but would quietly swap the values.
   */
  public void readFromParcel(Parcel in) {
    mType = in.readString();
    mSerial = in.readString();
    mVersion = in.readString();
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(mType);
    out.writeString(mSerial);
    out.writeString(mVersion);
  }

  public static final Parcelable.Creator<VrsRewindHardware> CREATOR = new Parcelable.Creator<
      VrsRewindHardware>() {
    @Override
    public VrsRewindHardware createFromParcel(Parcel in) {
      return new VrsRewindHardware(in);
    }

    @Override
    public VrsRewindHardware[] newArray(int size) {
      return new VrsRewindHardware[size];
    }
  };
}
