package com.lorletix.os;

/**
 * VRS Rewind Frame Rate.
 * @hide
 */
public enum VrsRewindFrameRate { DISABLED, k15HZ, k25HZ, k30HZ, k36HZ, k45HZ, k50HZ, k60HZ, k72HZ, k90HZ, k120HZ }
