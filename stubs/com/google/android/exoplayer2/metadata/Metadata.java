// Stand-in for ExoPlayer 2's Metadata (ExoPlayer is not served here): the members the app calls.
package com.google.android.exoplayer2.metadata;

/** A list of metadata entries. */
public final class Metadata {

  /** One metadata entry. */
  public interface Entry {}

  private final Entry[] entries;

  public Metadata(Entry... entries) {
    this.entries = entries;
  }

  public int length() {
    return entries.length;
  }

  public Entry get(int index) {
    return entries[index];
  }
}
