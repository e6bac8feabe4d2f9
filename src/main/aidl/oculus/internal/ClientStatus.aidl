package oculus.internal;

parcelable ClientStatus {
    int pid;
    boolean hasFocus;
}
