/*
 * Carries the text and bug report flag of an app-not-responding dialog between processes as a
 * Parcelable.
 */
package com.lorletix.os;

import android.os.Parcel;
import android.os.Parcelable;

public class RenderCommandAppNotRespondingPayload implements Parcelable {
  private Boolean isBugReportEnabled;
  private String message;
  private String title;

  public RenderCommandAppNotRespondingPayload(Boolean bugReportEnabled, String message, String title) {
    this.isBugReportEnabled = bugReportEnabled;
    this.message = message;
    this.title = title;
  }
  
  /**
   * Used by CREATOR to rebuild the object from a parcel written by writeToParcel.
   */
  public RenderCommandAppNotRespondingPayload(Parcel parcel) {
    readFromParcel(parcel);
  }

  public static final Creator<RenderCommandAppNotRespondingPayload> CREATOR = 
      new Creator<RenderCommandAppNotRespondingPayload>() {

    public RenderCommandAppNotRespondingPayload createFromParcel(Parcel parcel) {
      return new RenderCommandAppNotRespondingPayload(parcel);
    }

    public RenderCommandAppNotRespondingPayload[] newArray(int size) {
      return new RenderCommandAppNotRespondingPayload[size];
    }
  };
  
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Reads one boolean and then two strings; the order must match writeToParcel, since message and
   * title are both strings and a swap would not show until they are displayed.
   */
  private void readFromParcel(Parcel parcel) {
    isBugReportEnabled = parcel.readBoolean();
    message = parcel.readString();
    title = parcel.readString();
  }

  public Boolean getBugReportEnabled() {
    return isBugReportEnabled;
  }
  
  public String getMessage() {
    return message;
  }

  public String getTitle() {
    return title;
  }
  
  public void writeToParcel(Parcel dest, int flags) {
    // Same order as readFromParcel: flag, message, title.
    dest.writeBoolean(isBugReportEnabled);
    dest.writeString(message);
    dest.writeString(title);
  }
}
