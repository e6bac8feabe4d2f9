package com.lorletix.mfg;

/** Version is used to tag the MFG library. */
public class Version {
  /** Initial version. */
  public static final int VERSION_0 = 0;

  /** Set the current MFG library version. */
  public static final int CURRENT_SDK_VERSION = VERSION_0;
}
