package oculus.internal;

import oculus.internal.Cluster;

parcelable Domain {
    int minClockspeedKhz;
    int maxClockspeedKhz;
    Cluster[] clusters;
}
