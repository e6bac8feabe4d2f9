/*
 * Parcelable type with no fields; its parcel constructor, readFromParcel and writeToParcel all
 * throw UnsupportedOperationException, leaving only the no-argument constructor usable.
 */
package oculus.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelAnchorUuid implements Parcelable {
    /**
     * CREATOR hands unparceling to the private constructor, which throws; newArray returns nulls.
     */
    public static final Parcelable.Creator<ParcelAnchorUuid> CREATOR = new Parcelable.Creator<ParcelAnchorUuid>() {
        @Override
        public ParcelAnchorUuid createFromParcel(Parcel in) {
            return new ParcelAnchorUuid(in);
        }

        @Override
        public ParcelAnchorUuid[] newArray(int size) {
            return new ParcelAnchorUuid[size];
        }
    };

    public ParcelAnchorUuid() {
    }

    private ParcelAnchorUuid(Parcel in) {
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
        // Zero flags no file descriptors in the contents.
        return 0;
    }
}
