// Stand-in for ExoPlayer 2's EventMessage (ExoPlayer is not served here): the members the app calls.
package com.google.android.exoplayer2.metadata.emsg;

import com.google.android.exoplayer2.metadata.Metadata;

/** An event message (emsg) entry. */
public final class EventMessage implements Metadata.Entry {

  public final String schemeIdUri;
  public final String value;
  public final long timescale;
  public final long presentationTimeDeltaUs;
  public final byte[] messageData;

  public EventMessage(String schemeIdUri, String value, long timescale, long presentationTimeDeltaUs, byte[] messageData) {
    this.schemeIdUri = schemeIdUri;
    this.value = value;
    this.timescale = timescale;
    this.presentationTimeDeltaUs = presentationTimeDeltaUs;
    this.messageData = messageData;
  }
}
