// Stand-in for ExoPlayer 2's DataSource (ExoPlayer is not served here): the members the app
// calls.
package com.google.android.exoplayer2.upstream;

/** Reads media data. */
public interface DataSource {

  /** Makes data sources. */
  interface Factory {}
}
