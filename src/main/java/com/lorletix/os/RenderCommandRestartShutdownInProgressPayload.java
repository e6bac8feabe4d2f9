/*
 * Carries the content of a restart or shutdown in-progress notice across a Parcel: a title, a
 * message, a progress value with its maximum, and an indeterminate flag. The value constructor
 * turns null arguments into defaults, so every boxed field holds a value before it is written.
 * writeToParcel and readFromParcel must keep the same field order, and CREATOR rebuilds instances
 * through the Parcel constructor.
 */
package com.lorletix.os;

import android.os.Parcel;
import android.os.Parcelable;

public class RenderCommandRestartShutdownInProgressPayload implements Parcelable {

  private Boolean indeterminate;
  private String title;
  private String message;
  private Integer maxProgress;
  private Integer progress;

  public RenderCommandRestartShutdownInProgressPayload(Parcel in) {
    readFromParcel(in);
  }

  public RenderCommandRestartShutdownInProgressPayload(String title, String message,
      Integer maxProgress, Integer progress, Boolean indeterminate) {
    this.title = title;
    this.message = message;
    // Each null falls back to a default because writeToParcel unboxes these fields, and unboxing a
    // null would throw.
    if (indeterminate == null) {
      this.indeterminate = false;
    } else {
      this.indeterminate = indeterminate;
    }

    if (maxProgress == null) {
      // With both progress arguments null the result reads 0 of 100, an empty bar.
      this.maxProgress = 100;
    } else {
      this.maxProgress = maxProgress;
    }

    if (progress == null) {
      this.progress = 0;
    } else {
      this.progress = progress;
    }
  }

  /**
   * Reads a boolean, two strings, then two ints, the same order writeToParcel writes them, and
   * changing one side alone misaligns every later field.
   */
  private void readFromParcel(Parcel in) {
    this.indeterminate = in.readBoolean();
    this.title = in.readString();
    this.message = in.readString();
    this.maxProgress = in.readInt();
    this.progress = in.readInt();
  }

  @Override public int describeContents() {
    return 0;
  }

  public Boolean getIndeterminate() {
    return indeterminate;
  }

  public Integer getMaxProgress() {
    return maxProgress;
  }

  public String getMessage() {
    return message;
  }

  public Integer getProgress() {
    return progress;
  }

  public String getTitle() {
    return title;
  }

  /**
   * The primitive writes unbox the fields, which only works when they are non-null.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeBoolean(indeterminate);
    dest.writeString(title);
    dest.writeString(message);
    dest.writeInt(maxProgress);
    dest.writeInt(progress);
  }

  public static final Creator<RenderCommandRestartShutdownInProgressPayload> CREATOR =
      new Creator<RenderCommandRestartShutdownInProgressPayload>() {
        @Override
        public RenderCommandRestartShutdownInProgressPayload createFromParcel(Parcel source) {
          return new RenderCommandRestartShutdownInProgressPayload(source);
        }

        @Override public RenderCommandRestartShutdownInProgressPayload[] newArray(int size) {
          return new RenderCommandRestartShutdownInProgressPayload[size];
        }
      };
}
