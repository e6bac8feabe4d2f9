package oculus.internal;

parcelable VrsRewindImageConfig;
