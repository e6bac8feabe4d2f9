/*
 * Carries the title and the restart, shutdown and cancel button labels of a restart or shutdown
 * prompt across a Parcel. The value constructor stores the strings as given, and
 * Parcel.writeString accepts null. CREATOR rebuilds an instance through the Parcel constructor,
 * which reads the four strings in the order writeToParcel writes them.
 */
package com.lorletix.os;

import android.os.Parcel;
import android.os.Parcelable;

public class RenderCommandRestartShutdownPayload implements Parcelable {

  private String title;
  private String restartLabel;
  private String shutdownLabel;
  private String cancelLabel;

  public RenderCommandRestartShutdownPayload(Parcel in) {
    readFromParcel(in);
  }

  public RenderCommandRestartShutdownPayload(String title, String restartLabel,
      String shutdownLabel, String cancelLabel) {
    this.title = title;
    this.restartLabel = restartLabel;
    this.shutdownLabel = shutdownLabel;
    this.cancelLabel = cancelLabel;
  }

  /**
   * The order is title, restart, shutdown, cancel; swapping any two on only one side swaps those
   * labels after transfer.
   */
  private void readFromParcel(Parcel in) {
    this.title = in.readString();
    this.restartLabel = in.readString();
    this.shutdownLabel = in.readString();
    this.cancelLabel = in.readString();
  }

  @Override public int describeContents() {
    return 0;
  }

  public String getCancelLabel() {
    return cancelLabel;
  }

  public String getRestartLabel() {
    return restartLabel;
  }

  public String getShutdownLabel() {
    return shutdownLabel;
  }

  public String getTitle() {
    return title;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeString(restartLabel);
    dest.writeString(shutdownLabel);
    dest.writeString(cancelLabel);
  }

  /**
   * Needed so the Parcelable framework can recreate this type from a Parcel and size arrays of it.
   */
  public static final Creator<RenderCommandRestartShutdownPayload> CREATOR =
      new Creator<RenderCommandRestartShutdownPayload>() {
        @Override
        public RenderCommandRestartShutdownPayload createFromParcel(Parcel source) {
          return new RenderCommandRestartShutdownPayload(source);
        }

        @Override public RenderCommandRestartShutdownPayload[] newArray(int size) {
          return new RenderCommandRestartShutdownPayload[size];
        }
      };
}
