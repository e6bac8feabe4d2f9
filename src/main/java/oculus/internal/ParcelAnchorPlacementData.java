/*
 * Parcelable type that can only be made through its no-argument constructor; the parcel
 * constructor, readFromParcel and writeToParcel each throw UnsupportedOperationException when
 * called.
 */
package oculus.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelAnchorPlacementData implements Parcelable {
    /**
     * Unparceling through CREATOR reaches the throwing constructor; newArray just returns an array
     * of null slots.
     */
    public static final Parcelable.Creator<ParcelAnchorPlacementData> CREATOR = new Parcelable.Creator<ParcelAnchorPlacementData>() {
        @Override
        public ParcelAnchorPlacementData createFromParcel(Parcel in) {
            return new ParcelAnchorPlacementData(in);
        }

        @Override
        public ParcelAnchorPlacementData[] newArray(int size) {
            return new ParcelAnchorPlacementData[size];
        }
    };

    public ParcelAnchorPlacementData() {
    }

    private ParcelAnchorPlacementData(Parcel in) {
        throw new UnsupportedOperationException("not implemented");
    }

    public void readFromParcel(Parcel in) {
        throw new UnsupportedOperationException("not implemented");
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        throw new UnsupportedOperationException("not implemented");
    }

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are reported.
        return 0;
    }
}
