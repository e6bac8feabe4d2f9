/*
 * Holds the Rgb capture options (capture flag, frame rate, decimation factor and image format) and
 * moves them through a Parcel in that order. The no-argument constructor keeps the field defaults,
 * while the four-argument constructor and readFromParcel overwrite every field.
 */
package com.lorletix.os;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {@hide}
 */
public final class VrsRewindRgbSettings implements Parcelable {
    /**
     * These defaults are what the no-argument constructor yields: 30.0, false, 1 and RGBB.
     */
    private double mCameraFpsRgb = 30.0;

    private boolean mCaptureRgbImages = false;

    private int mRgbCameraDecimationFactor = 1;

    private VrsRewindRgbImageFormat mRgbImageFormat = VrsRewindRgbImageFormat.RGBB;

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VrsRewindRgbSettings> CREATOR = new Parcelable.Creator<VrsRewindRgbSettings>() {
        @Override
        public VrsRewindRgbSettings createFromParcel(Parcel in) {
            return new VrsRewindRgbSettings(in);
        }

        @Override
        public VrsRewindRgbSettings[] newArray(int size) {
            return new VrsRewindRgbSettings[size];
        }
    };

    public double getCameraFpsRgb() {
        return mCameraFpsRgb;
    }

    public boolean getCaptureRgbImages() {
        return mCaptureRgbImages;
    }

    public int getRgbCameraDecimationFactor() {
        return mRgbCameraDecimationFactor;
    }

    public VrsRewindRgbImageFormat getRgbImageFormat() {
        return mRgbImageFormat;
    }

    public VrsRewindRgbSettings() {
    }

    /**
     * A null rgbImageFormat is stored as given and throws NullPointerException later in
     * writeToParcel.
     */
    public VrsRewindRgbSettings(boolean captureRgbImages, double cameraFpsRgb, int rgbCameraDecimationFactor, VrsRewindRgbImageFormat rgbImageFormat) {
        mCaptureRgbImages = captureRgbImages;
        mCameraFpsRgb = cameraFpsRgb;
        mRgbCameraDecimationFactor = rgbCameraDecimationFactor;
        mRgbImageFormat = rgbImageFormat;
    }

    private VrsRewindRgbSettings(Parcel in) {
        this.readFromParcel(in);
    }

    /**
     * The read order boolean, double, int, string must mirror writeToParcel, because each Parcel
     * read takes the next value by position with no type check.
     */
    public void readFromParcel(Parcel in) {
        this.mCaptureRgbImages = in.readBoolean();
        this.mCameraFpsRgb = in.readDouble();
        this.mRgbCameraDecimationFactor = in.readInt();
        // valueOf throws IllegalArgumentException unless the string is exactly a constant name
        // such as RGBB.
        this.mRgbImageFormat = VrsRewindRgbImageFormat.valueOf(in.readString());
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeBoolean(this.mCaptureRgbImages);
        out.writeDouble(this.mCameraFpsRgb);
        out.writeInt(this.mRgbCameraDecimationFactor);
        // Writes the constant name rather than getValue(), because readFromParcel looks it up with
        // valueOf.
        out.writeString(this.mRgbImageFormat.name());
    }
}
