/*
 * Stand-in for Processing for Android's CompatUtils, which no registry we reach serves: only the
 * member that this project calls.
 */
package processing.android;

import android.view.View;

public class CompatUtils {

  /** An id that no other view uses. */
  public static int getUniqueViewId() {
    return View.generateViewId();
  }
}
