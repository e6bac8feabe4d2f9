/*
 * Bundles five settings objects (slam, face, rgb, depth and hand) into one Parcelable that can be
 * written to and read from a Parcel as a unit. The public constructor sets all five at once, and
 * the getters hand back the same references it stored, with no copying. writeToParcel and
 * readFromParcel each handle the five parts in one fixed order, which matches the constructor's
 * parameter order rather than the field declaration order. CREATOR rebuilds an instance through
 * the private Parcel constructor.
 */
package com.lorletix.os;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {@hide}
 */
public final class VrsRewindRecordingSettings implements Parcelable {
    private VrsRewindDepthSettings mDepthSettings;

    private VrsRewindFaceSettings mFaceSettings;

    private VrsRewindHandSettings mHandSettings;

    private VrsRewindRgbSettings mRgbSettings;

    private VrsRewindSlamSettings mSlamSettings;

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VrsRewindRecordingSettings> CREATOR = new Parcelable.Creator<VrsRewindRecordingSettings>() {
        @Override
        public VrsRewindRecordingSettings createFromParcel(Parcel in) {
            return new VrsRewindRecordingSettings(in);
        }

        @Override
        public VrsRewindRecordingSettings[] newArray(int size) {
            return new VrsRewindRecordingSettings[size];
        }
    };

    public VrsRewindDepthSettings getDepthSettings() {
        return mDepthSettings;
    }

    public VrsRewindFaceSettings getFaceSettings() {
        return mFaceSettings;
    }

    public VrsRewindHandSettings getHandSettings() {
        return mHandSettings;
    }

    public VrsRewindRgbSettings getRgbSettings() {
        return mRgbSettings;
    }

    public VrsRewindSlamSettings getSlamSettings() {
        return mSlamSettings;
    }

    /**
     * Any argument may be null. Each one is stored by reference, so later changes to a passed
     * settings object, for example through its own readFromParcel, show through the getters.
     */
    public VrsRewindRecordingSettings(VrsRewindSlamSettings slamSettings, VrsRewindFaceSettings faceSettings, VrsRewindRgbSettings rgbSettings, VrsRewindDepthSettings depthSettings, VrsRewindHandSettings handSettings) {
        mSlamSettings = slamSettings;
        mFaceSettings = faceSettings;
        mRgbSettings = rgbSettings;
        mDepthSettings = depthSettings;
        mHandSettings = handSettings;
    }

    private VrsRewindRecordingSettings(Parcel in) {
        this.readFromParcel(in);
    }

    /**
     * Overwrites all five fields in place, so it can refill an existing instance as well as serve
     * the private constructor.
     */
    public void readFromParcel(Parcel in) {
        // The read order slam, face, rgb, depth, hand must mirror writeToParcel exactly, because
        // swapping two lines would hand one type's bytes to another type's CREATOR.
        this.mSlamSettings = in.readTypedObject(VrsRewindSlamSettings.CREATOR);
        this.mFaceSettings = in.readTypedObject(VrsRewindFaceSettings.CREATOR);
        this.mRgbSettings = in.readTypedObject(VrsRewindRgbSettings.CREATOR);
        this.mDepthSettings = in.readTypedObject(VrsRewindDepthSettings.CREATOR);
        this.mHandSettings = in.readTypedObject(VrsRewindHandSettings.CREATOR);
    }

    public void writeToParcel(Parcel out, int flags) {
        // writeTypedObject writes a presence marker before each object, so a null part is written
        // as absent and readTypedObject returns null for it; any of the five can therefore be null
        // across a round trip.
        out.writeTypedObject(this.mSlamSettings, flags);
        out.writeTypedObject(this.mFaceSettings, flags);
        out.writeTypedObject(this.mRgbSettings, flags);
        out.writeTypedObject(this.mDepthSettings, flags);
        out.writeTypedObject(this.mHandSettings, flags);
    }
}
