package oculus.internal;

parcelable ThreadId {
    int id;
}
