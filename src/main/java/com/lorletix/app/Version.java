package com.lorletix.app;

public class Version {
    public static final int VERSION_0 = 0;
    /**
     * Tracks the newest version constant; callers compile these values in.
     */
    public static final int CURRENT_SDK_VERSION = VERSION_0;
}
