/*
 * Carries microphone samples across a Parcel as an int count followed by an int array. In memory
 * the samples are kept as a byte array that holds each int as four big-endian bytes.
 */
package oculus.internal;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public final class MicrophoneData implements Parcelable {

    // Data Members ////////////////////////////////////////////////////////////

    private static final String TAG = MicrophoneData.class.getSimpleName();

    private int    size;         // Number of data samples
    private byte[] data = null;   // the actual data

    public MicrophoneData() {
    }


    // Base Class Parcelable ///////////////////////////////////////////////////

    public static final Parcelable.Creator<MicrophoneData> CREATOR = new Parcelable.Creator<MicrophoneData>() {
        public MicrophoneData createFromParcel(Parcel in) {
            return new MicrophoneData(in);
        }

        public MicrophoneData[] newArray(int size) {
            return new MicrophoneData[size];
        }
    };

    // Construct from a Parcel
    private MicrophoneData(Parcel in) {
        readFromParcel(in);
    }

    // Parcel en/de-serialization operators.


    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        size = in.readInt();
        // Each int takes four bytes of Parcel data, so a count that is negative or larger than the
        // remaining bytes divided by four is rejected before any array is allocated.
        if (size < 0 || size > in.dataAvail() / 4) {
            throw new BadParcelableException("Invalid microphone sample count: " + size);
        }

        int[] intData = new int[size];
        // readIntArray reads its own length prefix, which must match size, so the array written by
        // writeToParcel carries the count a second time.
        in.readIntArray(intData);

        // Example: the samples 1 and 258 become the bytes 00 00 00 01 00 00 01 02, because
        // ByteBuffer defaults to big-endian.
        ByteBuffer byteBuffer = ByteBuffer.allocate(size * 4);
        IntBuffer  intBuffer  = byteBuffer.asIntBuffer();
        intBuffer.put(intData);
        data = byteBuffer.array();
    }

    public void writeToParcel(Parcel dest, int flags) {
        IntBuffer intBuffer = ByteBuffer.wrap(data).asIntBuffer();
        // The count is the number of whole ints in data; any bytes beyond a multiple of four are
        // dropped by both this count and the IntBuffer view.
        dest.writeInt(data.length / 4);
        // An IntBuffer view has no accessible backing array, so copy the ints out
        int[] intData = new int[intBuffer.remaining()];
        intBuffer.get(intData);
        dest.writeIntArray(intData);
    }

    // Accessor methods.

    public int getSize() { return size; }
    public byte[] getData() { return data; }
}
