package com.lorletix.os;

parcelable VrsRewindRecordingMetadata;
