/*
 * Reads one event message from the buffer's backing array, up to its limit: two strings, two
 * longs, then all remaining bytes as the message data. The result is wrapped in Metadata. Any
 * RuntimeException raised while reading makes parse return null instead of a value.
 */
package app.media.metadata;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

import parser.ByteReader;

import decode.MetadataBuffer;
import decode.MetadataParser;

/**
 * Parses an event message (emsg) from a metadata buffer.
 */
public final class EmsgMetadataParser implements MetadataParser {

  @Override
  @Nullable
  public Metadata parse(MetadataBuffer buffer) {
    ByteBuffer byteBuffer = buffer.data;
    byte[] data = byteBuffer.array();
    int limit = byteBuffer.limit();

    ByteReader reader = new ByteReader(data, limit);
    EventMessage parsedEmsg;
    try {
      String schemeIdUri = Objects.requireNonNull(reader.readString());
      String value = Objects.requireNonNull(reader.readString());
      long timescale = reader.readLong();
      long presentationTimeDeltaUs = reader.readLong();
      // Copies from the reader's current position to its limit, so the copy is empty when nothing
      // follows the second long.
      byte[] messageData = Arrays.copyOfRange(reader.data, reader.position, reader.limit);
      parsedEmsg =
          new EventMessage(
              schemeIdUri, value, timescale, presentationTimeDeltaUs, messageData);
    } catch (RuntimeException unused) {
      parsedEmsg = null;
    }
    return parsedEmsg == null ? null : new Metadata(parsedEmsg);
  }
}
