/*
 * Holds one panel density and a helper that rewrites a context's metrics to it, recomputing
 * density from the dpi and carrying the old text-to-pixel ratio into scaledDensity.
 */
package oculus.internal.ui;

import android.content.Context;
import android.util.DisplayMetrics;

/** Shared settings of windows shown on a VR panel. */
public final class VrBase {
  /** Density of a VR panel, in dots per inch. */
  static final int PANEL_DENSITY_DPI = DisplayMetrics.DENSITY_XHIGH;

  private VrBase() {}

  /**
   * Applies the panel density to the context's display metrics, keeping the user's font scale
   * in the scaled density.
   */
  public static void scaleDensity(Context context) {
    final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // Taken before density is overwritten, since it is the ratio of the old values.
    final float fontScale = metrics.scaledDensity / metrics.density;
    metrics.densityDpi = PANEL_DENSITY_DPI;
    // With DENSITY_XHIGH at 320 and DENSITY_DEFAULT at 160 this is 2.0; an old scaledDensity of
    // 3.3 over a density of 3.0 gives fontScale 1.1 and a new scaledDensity of 2.2.
    metrics.density = PANEL_DENSITY_DPI / (float) DisplayMetrics.DENSITY_DEFAULT;
    metrics.scaledDensity = metrics.density * fontScale;
  }
}
