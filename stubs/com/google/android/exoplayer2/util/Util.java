// Stand-in for ExoPlayer 2's Util (ExoPlayer is not served here): the members the app calls.
package com.google.android.exoplayer2.util;

import android.os.Build;

/** Miscellaneous helpers. */
public final class Util {

  /** The device's API level. */
  public static final int SDK_INT = Build.VERSION.SDK_INT;

  private Util() {}
}
