package com.lorletix.os;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Each constant carries the interactions a dialog of that type offers.
 * RESTART_SHUTDOWN_IN_PROGRESS passes none, so its array is empty, not null.
 */
public enum RenderCommandTypes implements Parcelable {
  /**
   * An application has encountered an error that prevents it from running.
   */
  APP_ERROR(
      RenderCommandInteractions.APP_INFO,
      RenderCommandInteractions.FORCE_QUIT,
      RenderCommandInteractions.FORCE_QUIT_AND_REPORT,
      RenderCommandInteractions.MUTE,
      RenderCommandInteractions.RESTART,
      RenderCommandInteractions.TIMEOUT
  ),

  /**
   * An application has encountered an error that prevents it from running.
   */
  APP_NOT_RESPONDING(
              RenderCommandInteractions.FORCE_QUIT,
              RenderCommandInteractions.WAIT,
              RenderCommandInteractions.WAIT_AND_REPORT
  ),

  RESTART_SHUTDOWN(
      RenderCommandInteractions.RESTART,
      RenderCommandInteractions.SHUTDOWN
  ),

  /**
   * A notice that the system is in the middle of restarting or shutting down.
   */
  RESTART_SHUTDOWN_IN_PROGRESS,

  /**
   * An application is requesting permission to take an action.
   */
  REQUEST_PERMISSION(
      RenderCommandInteractions.DENY,
      RenderCommandInteractions.DENY_PERMANENTLY,
      RenderCommandInteractions.GRANT
  );

  public RenderCommandInteractions[] interactions;

  RenderCommandTypes(RenderCommandInteractions... interactions) {
    this.interactions = interactions;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Sent by name, not ordinal, so reordering constants is harmless but renaming one breaks a
   * receiver that still uses the old name.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name());
  }

  public static final Creator<RenderCommandTypes> CREATOR = new Creator<RenderCommandTypes>() {
    @Override public RenderCommandTypes createFromParcel(Parcel source) {
      // valueOf throws IllegalArgumentException for an unknown name and NullPointerException for a
      // null string.
      return RenderCommandTypes.valueOf(source.readString());
    }

    @Override public RenderCommandTypes[] newArray(int size) {
      return new RenderCommandTypes[size];
    }
  };
}
