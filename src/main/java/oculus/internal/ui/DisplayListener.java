package oculus.internal.ui;

import android.view.Window;

/**
 * Implemented by a host that supplies the window to spatialize and its size.
 */
interface DisplayListener {
  /**
   * Handle the completion of spatializing a new view, such as the implicit root view.
   *
   * @param handle Unique id for the spatialized view
   */
  void onDisplayReady(int handle);

  /** Get the width of the view to show */
  int getDisplayWidth();

  /** Get the height of the view to show */
  int getDisplayHeight();

  /** Return the window to show */
  Window getDisplayWindow();
}
