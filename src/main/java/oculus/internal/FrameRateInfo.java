/*
 * Parcelable wrapper for a single double frame rate, zero when the object is built with the public
 * constructor.
 */
package oculus.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class FrameRateInfo implements Parcelable {

    private double frameRate;

    public FrameRateInfo() {
        frameRate = 0.0;
    }

    private FrameRateInfo(Parcel parcel) {
        // CREATOR builds through this constructor, which fills the field from readFromParcel.
        readFromParcel(parcel);
    }

    public static final Parcelable.Creator<FrameRateInfo> CREATOR = new Parcelable.Creator<FrameRateInfo>() {
        public FrameRateInfo createFromParcel(Parcel parcel) {
            return new FrameRateInfo(parcel);
        }

        public FrameRateInfo[] newArray(int size) {
            return new FrameRateInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel parcel) {
        // Reads the single double that writeToParcel writes, so any data written after it in the
        // parcel starts right past this value.
        frameRate = parcel.readDouble();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(frameRate);
    }
}
