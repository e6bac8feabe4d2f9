/*
 * A Parcelable wrapper around a list of byte-array blobs. writeToParcel writes the count and then
 * each blob, and the Parcel constructor reads the count and then that many arrays, so the two
 * methods must stay in the same order.
 */
package oculus.internal.license;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LicenseCollection implements Parcelable {
    /**
     * Holds the caller's list as given, and getBlobs returns that same list.
     */
    private final List<byte[]> blobs;

    public LicenseCollection(List<byte[]> blobs) {
        this.blobs = blobs;
    }

    public LicenseCollection(Parcel in) {
        int numBlobs = in.readInt();
        blobs = new ArrayList<>(numBlobs);
        // A count of zero produces an empty list.
        for(; numBlobs > 0; --numBlobs) {
            blobs.add(in.createByteArray());
        }
    }

    public List<byte[]> getBlobs() {
        return blobs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(blobs.size());
        // The list is iterated in order, so blobs read back in the order they were stored.
        blobs.stream().forEach(blob -> out.writeByteArray(blob));
    }

    public static final Parcelable.Creator<LicenseCollection> CREATOR =
        new Parcelable.Creator<LicenseCollection>() {
            @Override
            public LicenseCollection createFromParcel(Parcel in) {
                return new LicenseCollection(in);
            }
            @Override
            public LicenseCollection[] newArray(int size) {
                return new LicenseCollection[size];
            }
        };
}
