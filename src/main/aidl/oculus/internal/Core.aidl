package oculus.internal;

import oculus.internal.ThreadId;

parcelable Core {
    ThreadId[] threads;
}
