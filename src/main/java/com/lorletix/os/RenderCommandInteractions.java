/*
 * Lists the actions a user can take on a rendered dialog and passes them between processes by
 * constant name.
 */
package com.lorletix.os;

import android.os.Parcel;
import android.os.Parcelable;

public enum RenderCommandInteractions implements Parcelable {
  CANCEL,
  ERROR,
  FORCE_QUIT,
  RESTART,
  WAIT,
  WAIT_AND_REPORT,
  APP_INFO,
  FORCE_QUIT_AND_REPORT,
  MUTE,
  TIMEOUT,
  DENY,
  DENY_PERMANENTLY,
  GRANT,
  SHUTDOWN,
  ;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
      // Written by name, not ordinal, so reordering the constants keeps parcels readable but
      // renaming one does not; valueOf throws IllegalArgumentException for an unknown name.
      dest.writeString(name());
  }

  public static final Creator<RenderCommandInteractions> CREATOR
          = new Creator<RenderCommandInteractions>() {
      public RenderCommandInteractions createFromParcel(Parcel in) {
          return RenderCommandInteractions.valueOf(in.readString());
      }

      public RenderCommandInteractions[] newArray(int size) {
          return new RenderCommandInteractions[size];
      }
  };
}
