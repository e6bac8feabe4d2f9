/*
 * Carries a ParcelFileDescriptor, a filename string and a list of tag strings through a Parcel,
 * writing and reading them in the order descriptor, filename, tags.
 */
package com.lorletix.os;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * {@hide}
 */
public final class VrsRewindResult implements Parcelable {
    private String mGaiaFilename;

    private List<String> mGaiaTags;

    private ParcelFileDescriptor mPfd;

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VrsRewindResult> CREATOR = new Parcelable.Creator<VrsRewindResult>() {
        @Override
        public VrsRewindResult createFromParcel(Parcel in) {
            return new VrsRewindResult(in);
        }

        @Override
        public VrsRewindResult[] newArray(int size) {
            return new VrsRewindResult[size];
        }
    };

    public String getGaiaFilename() {
        return mGaiaFilename;
    }

    public List<String> getGaiaTags() {
        // Returns a read-only view rather than a copy, and the constructor keeps the caller's list
        // by reference, so later changes to that list still show through here.
        return Collections.unmodifiableList(mGaiaTags);
    }

    public ParcelFileDescriptor getPfd() {
        return mPfd;
    }

    public VrsRewindResult(ParcelFileDescriptor pfd, String gaiaFilename, List<String> gaiaTags) {
        mPfd = pfd;
        mGaiaFilename = gaiaFilename;
        mGaiaTags = gaiaTags;
    }

    private VrsRewindResult(Parcel in) {
        this.readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        this.mPfd = in.readTypedObject(ParcelFileDescriptor.CREATOR);
        this.mGaiaFilename = in.readString();
        // A fresh list is needed because readStringList fills a list it is given instead of
        // returning one; this also drops any tags left from an earlier read.
        this.mGaiaTags = new ArrayList<String>();
        in.readStringList(this.mGaiaTags);
    }

    public void writeToParcel(Parcel out, int flags) {
        // flags are passed on to the descriptor's own writeToParcel, which closes the descriptor
        // after writing when PARCELABLE_WRITE_RETURN_VALUE is set.
        out.writeTypedObject(this.mPfd, flags);
        out.writeString(this.mGaiaFilename);
        out.writeStringList(this.mGaiaTags);
    }
}
