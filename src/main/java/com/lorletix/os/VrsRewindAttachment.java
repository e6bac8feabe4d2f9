/*
 * A Parcelable that pairs a file descriptor with a file name string, so both can cross a binder
 * call as one object. writeToParcel and readFromParcel use the same order, descriptor then string,
 * and any new field must be added at the same position in both.
 */
package com.lorletix.os;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

public final class VrsRewindAttachment implements Parcelable {
    /**
     * Rebuilds instances through the private Parcel constructor, which reads in the same order the
     * object was written.
     */
    public static final Parcelable.Creator<VrsRewindAttachment> CREATOR = new Parcelable.Creator<VrsRewindAttachment>() {
        public VrsRewindAttachment createFromParcel(Parcel parcel) {
            return new VrsRewindAttachment(parcel);
        }

        public VrsRewindAttachment[] newArray(int size) {
            return new VrsRewindAttachment[size];
        }
    };
    private String mGaiaFilename;
    private ParcelFileDescriptor mPfd;

    public int describeContents() {
        return 0;
    }

    public ParcelFileDescriptor getPfd() {
        return this.mPfd;
    }

    public String getGaiaFilename() {
        return this.mGaiaFilename;
    }

    public VrsRewindAttachment(ParcelFileDescriptor pfd, String gaiaFilename) {
        this.mPfd = pfd;
        this.mGaiaFilename = gaiaFilename;
    }

    private VrsRewindAttachment(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        // readTypedObject understands the null marker written by writeTypedObject, so a null
        // descriptor round-trips as null.
        this.mPfd = in.readTypedObject(ParcelFileDescriptor.CREATOR);
        this.mGaiaFilename = in.readString();
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedObject(this.mPfd, flags);
        out.writeString(this.mGaiaFilename);
    }
}
