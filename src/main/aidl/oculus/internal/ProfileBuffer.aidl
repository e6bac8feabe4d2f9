package oculus.internal;

parcelable ProfileBuffer {
    ParcelFileDescriptor fd_;
}
