package oculus.internal;

import oculus.internal.Core;

parcelable Cluster {
    int cpuCapacity;
    Core[] cores;
}
