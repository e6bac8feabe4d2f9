package oculus.internal;

import oculus.internal.ThreadId;

parcelable CpuSet {
    String name;
    ThreadId[] threads;
}
