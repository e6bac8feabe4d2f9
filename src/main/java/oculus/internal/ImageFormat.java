/*
 * Carries an image's width, height, stride and pixel format across a Parcel, writing and reading
 * the four values as ints in the same fixed order.
 */
package oculus.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class ImageFormat implements Parcelable {

    public int          width;
    public int          height;
    public int          stride;
    public PixelFormat  format;

    public static final Parcelable.Creator<ImageFormat> CREATOR = new Parcelable.Creator<ImageFormat>() {
        public ImageFormat createFromParcel(Parcel in) {
            return new ImageFormat(in);
        }

        public ImageFormat[] newArray(int size) {
            return new ImageFormat[size];
        }
    };

    private ImageFormat(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt( width );
        dest.writeInt( height );
        dest.writeInt( stride );
        // The format travels as its enum ordinal, so format must be non-null here, and reordering
        // the PixelFormat constants changes the values on the wire.
        dest.writeInt( format.ordinal() );
    }

    public void readFromParcel(Parcel source) {
        width   = source.readInt();
        height  = source.readInt();
        stride  = source.readInt();
        format  = PixelFormat.fromInt( source.readInt() );
    }
}
