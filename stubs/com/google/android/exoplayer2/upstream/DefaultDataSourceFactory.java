// Stand-in for ExoPlayer 2's DefaultDataSourceFactory (ExoPlayer is not served here): the members
// the app calls. It keeps the user agent, which the stand-in player sends with HTTP addresses.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Data sources for file, content, asset and HTTP addresses. */
public final class DefaultDataSourceFactory implements DataSource.Factory {

  public final Context context;
  public final String userAgent;

  public DefaultDataSourceFactory(Context context, String userAgent) {
    this.context = context.getApplicationContext();
    this.userAgent = userAgent;
  }
}
