// Stand-in for ExoPlayer 2's ExtractorsFactory (ExoPlayer is not served here): the members the
// app calls.
package com.google.android.exoplayer2.extractor;

/** Makes the extractors that read a container format. */
public interface ExtractorsFactory {}
