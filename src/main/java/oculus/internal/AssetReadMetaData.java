/*
 * Carries a file descriptor together with an offset and a length across a binder boundary.
 * writeToParcel writes the descriptor and then the two longs, and CREATOR reads them back in that
 * same order, so the two must change together. Equality compares the descriptor by reference and
 * the two longs by value.
 */
package oculus.internal;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import java.util.Objects;

public final class AssetReadMetaData implements Parcelable {
    private final ParcelFileDescriptor mPfd;
    private final long mOffset;
    private final long mLength;

    public AssetReadMetaData(ParcelFileDescriptor pfd, long offset, long length) {
        mPfd = pfd;
        mOffset = offset;
        mLength = length;
    }

    public static final Creator<AssetReadMetaData> CREATOR = new Creator<AssetReadMetaData>() {
        @Override
        public AssetReadMetaData createFromParcel(Parcel p) {
            // Java evaluates arguments left to right, so the descriptor is read first, then the
            // offset, then the length, which mirrors writeToParcel.
            return new AssetReadMetaData(
                    ParcelFileDescriptor.CREATOR.createFromParcel(p), p.readLong(), p.readLong());
        }

        @Override
        public AssetReadMetaData[] newArray(int size) {
            return new AssetReadMetaData[size];
        }
    };

    public long getLength() {
        return mLength;
    }

    public long getOffset() {
        return mOffset;
    }

    public ParcelFileDescriptor getParcelFileDescriptor() {
        return mPfd;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AssetReadMetaData that = (AssetReadMetaData) o;
        // The descriptor is compared with ==. Two instances unparcelled separately are therefore
        // unequal even when they carry the same offset and length.
        return mPfd == that.mPfd && mOffset == that.mOffset && mLength == that.mLength;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mPfd, mOffset, mLength);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("AssetReadMetaData{");
        sb.append("mPfd=").append(mPfd.getFd());
        sb.append(", mOffset=").append(mOffset);
        sb.append(", mLength='").append(mLength).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        mPfd.writeToParcel(dest, flags);
        dest.writeLong(mOffset);
        dest.writeLong(mLength);
    }
}
