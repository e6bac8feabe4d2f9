/*
 * Carries the fields of an app error dialog between processes as a Parcelable: bug report flag,
 * restartable flag, message, mute option and title.
 */
package com.lorletix.os;

import android.os.Parcel;
import android.os.Parcelable;

public class RenderCommandAppErrorPayload implements Parcelable {
  private Boolean isBugReportEnabled;
  private Boolean isRestartable;
  private String message;
  private Boolean showMute;
  private String title;

  public RenderCommandAppErrorPayload(Boolean isBugReportEnabled, Boolean isRestartable, String message, Boolean showMute, String title) {
    this.isBugReportEnabled = isBugReportEnabled;
    this.isRestartable = isRestartable;
    this.message = message;
    this.showMute = showMute;
    this.title = title;
  }

  /**
   * Used by CREATOR; fills every field from the parcel in the order writeToParcel wrote them.
   */
  public RenderCommandAppErrorPayload(Parcel parcel) {
    readFromParcel(parcel);
  }

  public static final Creator<RenderCommandAppErrorPayload> CREATOR = 
      new Creator<RenderCommandAppErrorPayload>() {

    public RenderCommandAppErrorPayload createFromParcel(Parcel parcel) {
      return new RenderCommandAppErrorPayload(parcel);
    }

    public RenderCommandAppErrorPayload[] newArray(int size) {
      return new RenderCommandAppErrorPayload[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The order must match writeToParcel exactly: boolean, boolean, string, boolean, string;
   * swapping any two reads shifts later values onto the wrong fields.
   */
  private void readFromParcel(Parcel parcel) {
    isBugReportEnabled = parcel.readBoolean();
    isRestartable = parcel.readBoolean();
    message = parcel.readString();
    showMute = parcel.readBoolean();
    title = parcel.readString();
  }

  public Boolean getBugReportEnabled() {
    return isBugReportEnabled;
  }

  public String getMessage() {
    return message;
  }

  public Boolean getRestartable() {
    return isRestartable;
  }
  
  public Boolean getShowMute() {
    return showMute;
  }

  public String getTitle() {
    return title;
  }

  public void writeToParcel(Parcel dest, int flags) {
    // The Boolean fields are unboxed to primitive booleans when written and boxed again when read
    // back.
    dest.writeBoolean(isBugReportEnabled);
    dest.writeBoolean(isRestartable);
    dest.writeString(message);
    dest.writeBoolean(showMute);
    dest.writeString(title);
  }
}
