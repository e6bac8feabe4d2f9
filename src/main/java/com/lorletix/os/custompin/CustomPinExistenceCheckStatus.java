/*
 * A three-way result for a custom PIN existence check, sent across a parcel as its ordinal and
 * rebuilt by indexing values().
 */
package com.lorletix.os.custompin;

import android.os.Parcel;
import android.os.Parcelable;

public enum CustomPinExistenceCheckStatus implements Parcelable {
    EXISTS,
    DOES_NOT_EXIST,
    ERROR;

    public static final Parcelable.Creator<CustomPinExistenceCheckStatus> CREATOR =
        new CustomPinExistenceCheckStatus.Creator();

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Encoding by ordinal means that reordering or inserting constants changes what a value
        // means to the other process.
        dest.writeInt(this.ordinal());
    }


    private static class Creator implements Parcelable.Creator<CustomPinExistenceCheckStatus> {
        public CustomPinExistenceCheckStatus createFromParcel(Parcel source) {
            // An int outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return CustomPinExistenceCheckStatus.values()[source.readInt()];
        }

        public CustomPinExistenceCheckStatus[] newArray(int size) {
            return new CustomPinExistenceCheckStatus[size];
        }
    }
}
