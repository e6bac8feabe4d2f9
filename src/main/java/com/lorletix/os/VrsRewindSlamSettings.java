/*
 * Holds the slam camera and headset capture options: whether to capture slam images, their frame
 * rate, IMU and magnetometer capture, dynamic exposure control and a decimation factor. They move
 * through a Parcel as a boolean, a double, three booleans and an int, in the same order as the
 * six-argument constructor's parameters. The no-argument constructor leaves the field defaults in
 * place.
 */
package com.lorletix.os;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {@hide}
 */
public final class VrsRewindSlamSettings implements Parcelable {
    /**
     * Defaults for the no-argument constructor are 30.0 fps, every capture and exposure flag
     * false, and decimation factor 1.
     */
    private double mCameraFpsSlam = 30.0;

    private boolean mCaptureHeadsetImu = false;

    private boolean mCaptureHeadsetMagnetometer = false;

    private boolean mCaptureSlamImages = false;

    private boolean mRunSlamDynamicExposureControl = false;

    private int mSlamCameraDecimationFactor = 1;

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VrsRewindSlamSettings> CREATOR = new Parcelable.Creator<VrsRewindSlamSettings>() {
        @Override
        public VrsRewindSlamSettings createFromParcel(Parcel in) {
            return new VrsRewindSlamSettings(in);
        }

        @Override
        public VrsRewindSlamSettings[] newArray(int size) {
            return new VrsRewindSlamSettings[size];
        }
    };

    public double getCameraFpsSlam() {
        return mCameraFpsSlam;
    }

    public boolean getCaptureHeadsetImu() {
        return mCaptureHeadsetImu;
    }

    public boolean getCaptureHeadsetMagnetometer() {
        return mCaptureHeadsetMagnetometer;
    }

    public boolean getCaptureSlamImages() {
        return mCaptureSlamImages;
    }

    public boolean getRunSlamDynamicExposureControl() {
        return mRunSlamDynamicExposureControl;
    }

    public int getSlamCameraDecimationFactor() {
        return mSlamCameraDecimationFactor;
    }

    /**
     * Leaves all six fields at their declared defaults.
     */
    public VrsRewindSlamSettings() {
    }

    /**
     * The three adjacent booleans (IMU, magnetometer, exposure control) are easy to swap without a
     * compile error. Their order matches the parcel order.
     */
    public VrsRewindSlamSettings(boolean captureSlamImages, double cameraFpsSlam, boolean captureHeadsetImu, boolean captureHeadsetMagnetometer, boolean runSlamDynamicExposureControl, int slamCameraDecimationFactor) {
        mCaptureSlamImages = captureSlamImages;
        mCameraFpsSlam = cameraFpsSlam;
        mCaptureHeadsetImu = captureHeadsetImu;
        mCaptureHeadsetMagnetometer = captureHeadsetMagnetometer;
        mRunSlamDynamicExposureControl = runSlamDynamicExposureControl;
        mSlamCameraDecimationFactor = slamCameraDecimationFactor;
    }

    /**
     * readFromParcel assigns every field.
     */
    private VrsRewindSlamSettings(Parcel in) {
        this.readFromParcel(in);
    }

    /**
     * Fields are read by position only, so this sequence must stay identical to writeToParcel. For
     * example, swapping the magnetometer and exposure reads would silently exchange those two
     * flags rather than fail.
     */
    public void readFromParcel(Parcel in) {
        this.mCaptureSlamImages = in.readBoolean();
        this.mCameraFpsSlam = in.readDouble();
        this.mCaptureHeadsetImu = in.readBoolean();
        this.mCaptureHeadsetMagnetometer = in.readBoolean();
        this.mRunSlamDynamicExposureControl = in.readBoolean();
        this.mSlamCameraDecimationFactor = in.readInt();
    }

    /**
     * Field declaration order plays no part in the parcel layout; only the statement order here
     * and in readFromParcel does, so a new field must go at the same position in both methods.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeBoolean(this.mCaptureSlamImages);
        out.writeDouble(this.mCameraFpsSlam);
        out.writeBoolean(this.mCaptureHeadsetImu);
        out.writeBoolean(this.mCaptureHeadsetMagnetometer);
        out.writeBoolean(this.mRunSlamDynamicExposureControl);
        out.writeInt(this.mSlamCameraDecimationFactor);
    }
}
