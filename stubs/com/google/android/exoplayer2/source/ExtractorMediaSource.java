// Stand-in for ExoPlayer 2's ExtractorMediaSource (ExoPlayer is not served here): the members the
// app calls. It keeps the address and its data source factory; the stand-in player reads both
// (getUri and getDataSourceFactory belong to the stand-in only).
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/** Media in a container file at an address. */
public final class ExtractorMediaSource implements MediaSource {

  /** Told of load events. */
  public interface EventListener {}

  private final Uri uri;
  private final DataSource.Factory dataSourceFactory;

  /** Handler and listener may be null; the stand-in reports no load events. */
  public ExtractorMediaSource(
      Uri uri,
      DataSource.Factory dataSourceFactory,
      ExtractorsFactory extractorsFactory,
      Handler eventHandler,
      EventListener eventListener) {
    // Unlike ExoPlayer, which reads the container with the given extractors, this stub keeps no
    // extractors factory.
    this.uri = uri;
    this.dataSourceFactory = dataSourceFactory;
  }

  public Uri getUri() {
    return uri;
  }

  public DataSource.Factory getDataSourceFactory() {
    return dataSourceFactory;
  }
}
