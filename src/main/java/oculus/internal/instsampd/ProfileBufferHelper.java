package oculus.internal.instsampd;

import android.os.ParcelFileDescriptor;

import oculus.internal.ProfileBuffer;

/**
 * Helper class for conversion functions from
 * {@link com.lorletix.os.instsampd.ProfileBuffer} related types
 * to internal types.
 *
 * @hide
 */
public final class ProfileBufferHelper {

    /**
     * Converts a ProfileBuffer object.
     *
     * @return a new {@link oculus.internal.ProfileBuffer} object with the contents of the given
     * {@link com.lorletix.os.instsampd.ProfileBuffer} object.
     */
    public static final ProfileBuffer convertProfileBuffer(
        com.lorletix.os.instsampd.ProfileBuffer profileBufferObj) {
        ProfileBuffer retObj = new oculus.internal.ProfileBuffer();
        // Only the file descriptor is carried over from the source buffer; no other field of it is
        // read.
        retObj.fd_ = new ParcelFileDescriptor(profileBufferObj.buffer().getFileDescriptor());
        return retObj;
    }

}
