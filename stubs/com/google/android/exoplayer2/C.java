// Stand-in for ExoPlayer 2's C (ExoPlayer is not served here): the constants the stand-ins use.
package com.google.android.exoplayer2;

/** Constants. */
public final class C {

  /** A time or duration that is not known. */
  public static final long TIME_UNSET = Long.MIN_VALUE + 1;

  private C() {}
}
