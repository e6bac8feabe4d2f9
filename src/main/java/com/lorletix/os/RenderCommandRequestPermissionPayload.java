/*
 * Carries the contents of a permission request dialog between processes as a Parcelable: group
 * name and position, messages, button labels, app label and calling package. writeToParcel and
 * readFromParcel must keep the same eight-field order.
 */
package com.lorletix.os;

import android.os.Parcel;
import android.os.Parcelable;

public class RenderCommandRequestPermissionPayload implements Parcelable {
  private String groupName;
  /**
   * Stored and passed on as given; nothing here checks that groupIndex is below groupCount.
   */
  private int groupCount;
  private int groupIndex;
  private String message;
  private String detailMessage;
  private String[] buttonLabels;
  private String appLabel;
  private String callingPackage;

  public RenderCommandRequestPermissionPayload(String groupName, int groupCount, int groupIndex, String message,  String detailMessage, String[] buttonLabels, String appLabel, String callingPackage) {
    this.groupName = groupName;
    this.groupCount = groupCount;
    this.groupIndex = groupIndex;
    this.message = message;
    this.detailMessage = detailMessage;
    this.buttonLabels = buttonLabels;
    this.appLabel = appLabel;
    this.callingPackage = callingPackage;
  }

  /**
   * Same as the eight-argument constructor but without a calling package; callingPackage stays
   * null and is written to the parcel as a null string.
   */
  public RenderCommandRequestPermissionPayload(String groupName, int groupCount, int groupIndex, String message,  String detailMessage, String[] buttonLabels, String appLabel) {
    this.groupName = groupName;
    this.groupCount = groupCount;
    this.groupIndex = groupIndex;
    this.message = message;
    this.detailMessage = detailMessage;
    this.buttonLabels = buttonLabels;
    this.appLabel = appLabel;
  }

  public RenderCommandRequestPermissionPayload(Parcel parcel) {
    readFromParcel(parcel);
  }

  public static final Creator<RenderCommandRequestPermissionPayload> CREATOR = 
      new Creator<RenderCommandRequestPermissionPayload>() {

        @Override
        public RenderCommandRequestPermissionPayload createFromParcel(Parcel parcel) {
          return new RenderCommandRequestPermissionPayload(parcel);
        }

        @Override
        public RenderCommandRequestPermissionPayload[] newArray(int size) {
          return new RenderCommandRequestPermissionPayload[size];
        }
  };
  
  @Override
  public int describeContents() {
    return 0;
  }

  private void readFromParcel(Parcel parcel) {
    groupName = parcel.readString();
    groupCount = parcel.readInt();
    groupIndex = parcel.readInt();
    message = parcel.readString();
    detailMessage = parcel.readString();
    // createStringArray returns null when a null array was written, so getButtonLabels may return
    // null.
    buttonLabels = parcel.createStringArray();
    appLabel = parcel.readString();
    callingPackage = parcel.readString();
  }

  public String getAppLabel() {
    return appLabel;
  }

  public String[] getButtonLabels() {
    // Returns the stored array itself, so a caller's changes to it show up in this object.
    return buttonLabels;
  }

  public String getCallingPackage() {
    return callingPackage;
  }
  
  public String getDetailMessage() {
    return detailMessage;
  }

  public int getGroupCount() {
    return groupCount;
  }

  public int getGroupIndex() {
    return groupIndex;
  }

  public String getGroupName() {
    return groupName;
  }

  public String getMessage() {
    return message;
  }
  
  /**
   * Order: group name, count, index, message, detail message, labels, app label, calling package,
   * matching readFromParcel.
   */
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(groupName);
    dest.writeInt(groupCount);
    dest.writeInt(groupIndex);
    dest.writeString(message);
    dest.writeString(detailMessage);
    // writeStringArray writes the length and then each string, and marks a null array so it reads
    // back as null.
    dest.writeStringArray(buttonLabels);
    dest.writeString(appLabel);
    dest.writeString(callingPackage);
  }
}
