/*
 * Holds one privacy indicator event for an app: which indicator it is, the app's uid and package
 * name, whether the indicator is active, and a disabled flag. It travels between processes as a
 * Parcelable. writeToParcel and CREATOR must keep the same field order: indicator, uid, package
 * name, active, disabled. Equality and hashing cover all five fields.
 */
package com.lorletix.os;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

public final class PrivacyIndicatorInfo implements android.os.Parcelable {

  public static final Creator<PrivacyIndicatorInfo> CREATOR =
      new Creator<PrivacyIndicatorInfo>() {

        @NonNull
        public PrivacyIndicatorInfo createFromParcel(@NonNull Parcel p) {
          // Java evaluates constructor arguments left to right, so these four reads match the
          // first four writes of writeToParcel; moving one puts its value into the wrong field.
          PrivacyIndicatorInfo info =
              new PrivacyIndicatorInfo(p.readInt(), p.readInt(), p.readString(), p.readBoolean());
          // The disabled flag is not a constructor parameter, so it is read on its own, last,
          // matching the last write.
          info.setDisabled(p.readBoolean());
          return info;
        }

        @NonNull
        public PrivacyIndicatorInfo[] newArray(int size) {
          return new PrivacyIndicatorInfo[size];
        }
      };

  /**
   * Indicator codes stored in mPrivacyIndicator; they go into the parcel as plain ints, so
   * changing a value makes existing senders' codes read back as a different indicator.
   */
  public static final int PRIVACY_INDICATOR_MIC = 0;
  public static final int PRIVACY_INDICATOR_FACE_TRACKING = 1;
  public static final int PRIVACY_INDICATOR_EYE_TRACKING = 2;
  public static final int PRIVACY_INDICATOR_COARSE_LOCATION = 3;
  public static final int PRIVACY_INDICATOR_FINE_LOCATION = 4;
  public static final int PRIVACY_INDICATOR_RECORD_MR_STREAM = 5;
  public static final int PRIVACY_INDICATOR_USE_SCENE_DATA = 6;

  private final boolean mActive;
  @PrivacyIndicator private final int mPrivacyIndicator;
  private final String mPackageName;
  private final int mUid;
  /**
   * The only field that can change after construction; equals and hashCode include it, so changing
   * it on an instance held in a hash set or map changes its hash.
   */
  private boolean mIsDisabled;

  public PrivacyIndicatorInfo(
      @PrivacyIndicator int privacyIndicator, int uid, String packageName, boolean active) {
    mPrivacyIndicator = privacyIndicator;
    mUid = uid;
    mPackageName = packageName;
    mActive = active;
  }

  @Override
  public int describeContents() {
    // Zero: the parcel holds only ints, a string and booleans, and no file descriptors.
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    PrivacyIndicatorInfo that = (PrivacyIndicatorInfo) o;
    return mPrivacyIndicator == that.mPrivacyIndicator
        && mUid == that.mUid
        && mActive == that.mActive
        && mIsDisabled == that.mIsDisabled
        && mPackageName.equals(that.mPackageName);
  }

  public String getPackageName() {
    return mPackageName;
  }

  @PrivacyIndicator
  public int getPrivacyIndicator() {
    return mPrivacyIndicator;
  }

  public int getUid() {
    return mUid;
  }

  @Override
  public int hashCode() {
    return Objects.hash(mPrivacyIndicator, mUid, mPackageName, mActive, mIsDisabled);
  }

  public boolean isActive() {
    return mActive;
  }

  public boolean isDisabled() {
    return mIsDisabled;
  }

  public void setDisabled(boolean disabled) {
    mIsDisabled = disabled;
  }

  @Override
  @NonNull
  public String toString() {
    return "PrivacyIndicatorInfo{"
        + "mPrivacyIndicator="
        + mPrivacyIndicator
        + ", mUid="
        + mUid
        + ", mPackageName='"
        + mPackageName
        + '\''
        + ", mActive="
        + mActive
        + ", mIsDisabled="
        + mIsDisabled
        + '}';
  }

  @Override
  public void writeToParcel(@NonNull Parcel parcel, int flags) {
    parcel.writeInt(mPrivacyIndicator);
    parcel.writeInt(mUid);
    parcel.writeString(mPackageName);
    parcel.writeBoolean(mActive);
    parcel.writeBoolean(mIsDisabled);
  }

  /** @hide */
  @Retention(RetentionPolicy.SOURCE)
  public @interface PrivacyIndicator {}
}
