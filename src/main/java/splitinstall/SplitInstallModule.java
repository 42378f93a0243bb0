/*
 * Holds the Context the split-install parts are built with, set once in the constructor.
 */
package splitinstall;

import android.content.Context;

/** What the split-install component is built from. */
public final class SplitInstallModule {
  public final Context context;

  public SplitInstallModule(Context context) {
    this.context = context;
  }
}
