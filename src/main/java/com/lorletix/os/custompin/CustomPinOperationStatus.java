/*
 * A three-way outcome of a custom PIN operation, parcelled as its ordinal;
 * CustomPinVerificationStatus also encodes it this way.
 */
package com.lorletix.os.custompin;

import android.os.Parcel;
import android.os.Parcelable;

public enum CustomPinOperationStatus implements Parcelable {
    SUCCEEDED,
    FAILED,
    ERROR;

    public static final Parcelable.Creator<CustomPinOperationStatus> CREATOR =
        new Creator();

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }


    private static class Creator implements Parcelable.Creator<CustomPinOperationStatus> {
        public CustomPinOperationStatus createFromParcel(Parcel source) {
            // Relies on both processes declaring the constants in the same order; an out-of-range
            // int throws.
            return CustomPinOperationStatus.values()[source.readInt()];
        }

        public CustomPinOperationStatus[] newArray(int size) {
            return new CustomPinOperationStatus[size];
        }
    }
}
