package oculus.internal;

parcelable VrAccount {
    String name;
    String type;
}
