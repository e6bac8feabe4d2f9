package com.lorletix.os;

parcelable WebSafetyResult;
