/*
 * Pairs a custom PIN operation status with the number of attempts remaining. The parcel layout is
 * the status ordinal followed by the count as an int.
 */
package com.lorletix.os.custompin;

import android.os.Parcel;
import android.os.Parcelable;

public final class CustomPinVerificationStatus implements Parcelable {
    public static final Parcelable.Creator<CustomPinVerificationStatus> CREATOR = new Parcelable.Creator<CustomPinVerificationStatus>() {

        public CustomPinVerificationStatus createFromParcel(final Parcel parcel) {
            // Reads in write order, status ordinal then count; an unknown ordinal throws
            // ArrayIndexOutOfBoundsException.
            return new CustomPinVerificationStatus(CustomPinOperationStatus.values()[parcel.readInt()], parcel.readInt());
        }

        public CustomPinVerificationStatus[] newArray(final int size) {
            return new CustomPinVerificationStatus[size];
        }
    };
    private final CustomPinOperationStatus mCustomPinOperationStatus;
    /**
     * Declared as Integer, but writeToParcel unboxes it, so it must be non-null for the object to
     * be parcelled.
     */
    private final Integer mNumAttemptsRemaining;

    public CustomPinVerificationStatus(final CustomPinOperationStatus customPinOperationStatus, final Integer numAttemptsRemaining) {
        this.mCustomPinOperationStatus = customPinOperationStatus;
        this.mNumAttemptsRemaining = numAttemptsRemaining;
    }

    public int describeContents() {
        return 0;
    }

    public CustomPinOperationStatus getCustomPinOperationStatus() {
        return this.mCustomPinOperationStatus;
    }

    public Integer getNumAttemptsRemaining() {
        return this.mNumAttemptsRemaining;
    }

    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeInt(this.mCustomPinOperationStatus.ordinal());
        parcel.writeInt(this.mNumAttemptsRemaining);
    }
}
