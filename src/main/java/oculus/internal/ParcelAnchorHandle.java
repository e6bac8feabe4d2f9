/*
 * Parcelable type whose parcel constructor, readFromParcel and writeToParcel throw
 * UnsupportedOperationException, so it can be built with the no-argument constructor but not
 * written to or read from a Parcel.
 */
package oculus.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelAnchorHandle implements Parcelable {
    /**
     * createFromParcel goes to the private constructor and so throws; newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<ParcelAnchorHandle> CREATOR = new Parcelable.Creator<ParcelAnchorHandle>() {
        @Override
        public ParcelAnchorHandle createFromParcel(Parcel in) {
            return new ParcelAnchorHandle(in);
        }

        @Override
        public ParcelAnchorHandle[] newArray(int size) {
            return new ParcelAnchorHandle[size];
        }
    };

    public ParcelAnchorHandle() {
    }

    private ParcelAnchorHandle(Parcel in) {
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
        // Zero reports no file descriptors among the contents.
        return 0;
    }
}
