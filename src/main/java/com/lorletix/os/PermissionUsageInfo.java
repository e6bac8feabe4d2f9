/*
 * Immutable value holding one package's use of a permission group, with a duration in milliseconds
 * and a last access time, able to cross process boundaries as a Parcelable. writeToParcel and
 * CREATOR must stay in step: fields are written as package, group, duration, last access, and read
 * back in that same order into the constructor, whose parameters share that order. Equality and
 * hashing cover all four fields.
 */
package com.lorletix.os;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.Parcelable.Creator;

import java.util.Objects;

/**
 * Wrapper class describing the usage of a permission group by a package.
 */
public final class PermissionUsageInfo implements Parcelable {
  private final String mPackageName;
  /**
   * Boxed so it may hold null in memory, but writeToParcel unboxes it, so an instance that gets
   * parcelled needs a value here and in mLastAccessTime.
   */
  private final Long mDuration;
  private final Long mLastAccessTime;
  private final String mPermissionGroupName;

  public PermissionUsageInfo(String packageName, String permissionGroup, Long durationMillis, Long lastAccessTime) {
    mPackageName = packageName;
    mPermissionGroupName = permissionGroup;
    mDuration = durationMillis;
    mLastAccessTime = lastAccessTime;
  }

  public static final Creator<PermissionUsageInfo> CREATOR = new Creator<PermissionUsageInfo>() {
    @Override
    public PermissionUsageInfo createFromParcel(Parcel in) {
      // Read order must match writeToParcel; the two longs are autoboxed into the constructor's
      // Long parameters.
      return new PermissionUsageInfo(
          in.readString(),
          in.readString(),
          in.readLong(),
          in.readLong());
    }

    @Override
    public PermissionUsageInfo[] newArray(int size) {
      return new PermissionUsageInfo[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  public String getPackageName() {
    return mPackageName;
  }

  public String getPermissionGroup() {
    return mPermissionGroupName;
  }

  public Long getDuration() {
    return mDuration;
  }

  public Long getLastAccessTime() {
    return mLastAccessTime;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    PermissionUsageInfo that = (PermissionUsageInfo) object;
    // The names are compared with equals directly, so both must be non-null; the boxed longs go
    // through Objects.equals, which tolerates null.
    return mPackageName.equals(that.mPackageName) &&
        mPermissionGroupName.equals(that.mPermissionGroupName) &&
        Objects.equals(mDuration, that.mDuration) &&
        Objects.equals(mLastAccessTime, that.mLastAccessTime);
  }

  @Override
  public int hashCode() {
    return Objects.hash(mPackageName, mPermissionGroupName, mDuration, mLastAccessTime);
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("PermissionUsageInfo{");
    sb.append("mPackageName='").append(mPackageName).append('\'');
    sb.append(", mPermissionGroupName='").append(mPermissionGroupName).append('\'');
    sb.append(", mDuration=").append(mDuration);
    sb.append(", mLastAccessTime=").append(mLastAccessTime);
    sb.append('}');
    return sb.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mPackageName);
    dest.writeString(mPermissionGroupName);
    dest.writeLong(mDuration);
    dest.writeLong(mLastAccessTime);
  }
}
