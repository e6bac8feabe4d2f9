package oculus.internal;

parcelable ImmersiveApp {
    String packageName;
    int pid;
    int uid;
    boolean isTopActivity;
}
