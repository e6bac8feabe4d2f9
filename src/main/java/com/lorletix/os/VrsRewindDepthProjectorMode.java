/*
 * Enumerates depth projector modes, each carrying a string value equal to its constant name, which
 * getValue returns.
 */
package com.lorletix.os;

/**
 * VRS Rewind Depth Projector Mode.
 * @hide
 */
public enum VrsRewindDepthProjectorMode {
  OFF("OFF"),
  SCAN("SCAN"),
  MR("MR"),
  INTERLACED("INTERLACED");

  private String mValue;

  VrsRewindDepthProjectorMode(String value) {
    mValue = value;
  }

  public String getValue() {
    return mValue;
  }
}
