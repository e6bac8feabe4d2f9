/*
 * Describes a camera sensor's identity, image format, exposure and gain limits, and calibration
 * data as a Parcelable. writeToParcel and readFromParcel walk the fields in one fixed order, with
 * the nested ImageFormat written inline in the middle of that sequence. The two methods must
 * therefore change together: adding, moving or removing a field on one side shifts every later
 * read on the other.
 */
package oculus.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class ImageSensorConfiguration implements Parcelable {

    public String           deviceType;                         // Device type
    public String           deviceVersion;                      // Device version
    public String           deviceSerial;                       // Device serial number
    public int              cameraId;                           // Camera id
    public String           sensorModel;                        // Sensor model
    public String           sensorSerial;                       // Sensor serial number
    public double           nominalRateHz;                      // Nominal capture rate
    public ImageFormat      imageFormat;                        // Image format from the sensor
    public double           exposureDurationMin;                // Capture exposure time range
    public double           exposureDurationMax;                // Capture exposure time range
    public double           gainMin;                            // Gain range
    public double           gainMax;                            // Gain range
    public double           gammaFactor;                        // Gamma factor for raw data
    public boolean          synchronizedWithOtherSensors;       // Whether capture times from this sensor are synchronized with other sensors
    public String           factoryCalibration;                 // Factory calibration info
    public String           onlineCalibration;                  // Online calibration info
    public String           description;                        // General comment to describe sensor configuration

    public static final Parcelable.Creator<ImageSensorConfiguration> CREATOR = new Parcelable.Creator<ImageSensorConfiguration>() {
        public ImageSensorConfiguration createFromParcel(Parcel in) {
            return new ImageSensorConfiguration(in);
        }

        public ImageSensorConfiguration[] newArray(int size) {
            return new ImageSensorConfiguration[size];
        }
    };

    /**
     * The constructor is private, so instances come only from CREATOR, which fills every field
     * from the Parcel.
     */
    private ImageSensorConfiguration(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // String fields may be null; Parcel.writeString records a null and readString gives it
        // back as null.
        dest.writeString( deviceType );
        dest.writeString( deviceVersion );
        dest.writeString( deviceSerial );
        dest.writeInt( cameraId );
        dest.writeString( sensorModel );
        dest.writeString( sensorSerial );
        dest.writeDouble( nominalRateHz );
        // The ImageFormat goes in with no null marker and no length, so imageFormat must be
        // non-null here. The reader must also consume exactly its four ints before it continues
        // with exposureDurationMin.
        imageFormat.writeToParcel( dest, flags );
        dest.writeDouble( exposureDurationMin );
        dest.writeDouble( exposureDurationMax );
        dest.writeDouble( gainMin );
        dest.writeDouble( gainMax );
        dest.writeDouble( gammaFactor );
        // The boolean keeps its fixed place between the gamma double and the calibration strings
        // and is read back with readBoolean at the same position.
        dest.writeBoolean( synchronizedWithOtherSensors );
        dest.writeString( factoryCalibration );
        dest.writeString( onlineCalibration );
        dest.writeString( description );
    }

    public void readFromParcel(Parcel source) {
        deviceType                  = source.readString();
        deviceVersion               = source.readString();
        deviceSerial                = source.readString();
        cameraId                    = source.readInt();
        sensorModel                 = source.readString();
        sensorSerial                = source.readString();
        nominalRateHz               = source.readDouble();
        // Reads the nested format straight from the same Parcel through its CREATOR, matching the
        // inline write; the next doubles start right after its four ints.
        imageFormat                 = ImageFormat.CREATOR.createFromParcel(source);
        exposureDurationMin         = source.readDouble();
        exposureDurationMax         = source.readDouble();
        gainMin                     = source.readDouble();
        gainMax                     = source.readDouble();
        gammaFactor                 = source.readDouble();
        synchronizedWithOtherSensors = source.readBoolean();
        factoryCalibration          = source.readString();
        onlineCalibration           = source.readString();
        description                 = source.readString();
    }
}
