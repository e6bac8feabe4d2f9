/*
 * Parcelable pair of doubles, duration and gain, both zero when the object is built with the
 * public constructor.
 */
package oculus.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class ExposureInfo implements Parcelable {

    private double duration;
    private double gain;

    public ExposureInfo() {
        duration = 0.0;
        gain = 0.0;
    }

    private ExposureInfo(Parcel parcel) {
        // Unparcelling reuses readFromParcel, so CREATOR and readFromParcel share one field order.
        readFromParcel(parcel);
    }

    public static final Parcelable.Creator<ExposureInfo> CREATOR = new Parcelable.Creator<ExposureInfo>() {
        public ExposureInfo createFromParcel(Parcel parcel) {
            return new ExposureInfo(parcel);
        }

        public ExposureInfo[] newArray(int size) {
            return new ExposureInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel parcel) {
        // Reads duration before gain, the order writeToParcel writes them. Swapping either side
        // would exchange the two values.
        duration = parcel.readDouble();
        gain = parcel.readDouble();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(duration);
        dest.writeDouble(gain);
    }
}
