package oculus.internal;

import oculus.internal.Domain;

parcelable ProcessorTopology {
    Domain[] domains;
}
