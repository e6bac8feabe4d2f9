package com.lorletix.os;

parcelable VrsRewindRecordingSettings;
