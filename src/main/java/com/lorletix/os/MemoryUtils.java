package com.lorletix.os;

import android.content.ComponentCallbacks2;
import android.view.WindowManagerGlobal;

public class MemoryUtils {
  /**
   * Allows specifying different levels for trimming HWUI caches.
   */
  public enum HwuiTrimMode {
    UI_HIDDEN,
    COMPLETE
  }

  /**
   * Explicitly trim memory for HWUI caches.
   * @param mode determines the level of aggressiveness
   */
  public static void trimHwuiCaches(HwuiTrimMode mode) {
    // Stays 0 only if mode matches no case; a null mode throws NullPointerException at the switch.
    int level = 0;
    switch (mode) {
      case UI_HIDDEN:
        level = ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN;
        break;
      case COMPLETE:
        level = ComponentCallbacks2.TRIM_MEMORY_COMPLETE;
        break;
    }
    WindowManagerGlobal.getInstance().trimMemory(level);
  }
}
