package oculus.internal;

parcelable ThreadName {
    int threadId;
    int processId;
    String name;
}
