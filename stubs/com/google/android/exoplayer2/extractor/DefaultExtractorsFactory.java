// Stand-in for ExoPlayer 2's DefaultExtractorsFactory (ExoPlayer is not served here): the members
// the app calls. The stand-in player lets android.media.MediaPlayer read the container (MP4 and
// the other formats the platform knows).
package com.google.android.exoplayer2.extractor;

/** The extractors of all formats. */
public final class DefaultExtractorsFactory implements ExtractorsFactory {

  public DefaultExtractorsFactory() {}
}
