package com.lorletix.os;

parcelable AnalyticsEvent;
