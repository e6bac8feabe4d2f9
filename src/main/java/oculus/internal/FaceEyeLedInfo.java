/*
 * Parcelable pair of ints, time and current, both zero when the object is built with the public
 * constructor.
 */
package oculus.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class FaceEyeLedInfo implements Parcelable {

    private int time;
    private int current;

    public FaceEyeLedInfo() {
        time = 0;
        current = 0;
    }

    private FaceEyeLedInfo(Parcel parcel) {
        // CREATOR builds through this constructor, which takes its field order from
        // readFromParcel.
        readFromParcel(parcel);
    }

    public static final Parcelable.Creator<FaceEyeLedInfo> CREATOR = new Parcelable.Creator<FaceEyeLedInfo>() {
        public FaceEyeLedInfo createFromParcel(Parcel parcel) {
            return new FaceEyeLedInfo(parcel);
        }

        public FaceEyeLedInfo[] newArray(int size) {
            return new FaceEyeLedInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel parcel) {
        // Reads time before current, the order writeToParcel writes them. The two must stay
        // matched, or the values would swap.
        time = parcel.readInt();
        current = parcel.readInt();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(time);
        dest.writeInt(current);
    }
}
