/*
 * Feeds hand-built emsg payloads to EmsgMetadataParser through a MetadataBuffer. It checks the
 * decoded EventMessage fields, and that cut-short input yields null instead of an exception.
 */
package app.media.metadata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import decode.MetadataBuffer;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class EmsgMetadataParserTest {

  private static Metadata parse(byte[] bytes) {
    MetadataBuffer buffer = new MetadataBuffer();
    buffer.data = ByteBuffer.wrap(bytes);
    return new EmsgMetadataParser().parse(buffer);
  }

  private static byte[] emsg(byte[] message) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The payload starts with the scheme and value as zero-terminated UTF-8 strings; two longs and
    // then the message bytes follow.
    out.writeBytes("urn:test\0v1\0".getBytes(StandardCharsets.UTF_8));
    // ByteBuffer writes big-endian by default, so the timescale and the presentation time delta
    // are stored most significant byte first.
    out.writeBytes(ByteBuffer.allocate(16).putLong(90000L).putLong(-5L).array());
    out.writeBytes(message);
    return out.toByteArray();
  }

  @Test
  public void parsesHeaderAndMessage() {
    Metadata metadata = parse(emsg(new byte[] {1, 2, 3}));

    assertEquals(1, metadata.length());
    EventMessage event = (EventMessage) metadata.get(0);
    assertEquals("urn:test", event.schemeIdUri);
    assertEquals("v1", event.value);
    assertEquals(90000L, event.timescale);
    assertEquals(-5L, event.presentationTimeDeltaUs);
    assertArrayEquals(new byte[] {1, 2, 3}, event.messageData);
  }

  @Test
  public void malformedPayloadGivesNull() {
    // With an empty message the payload ends exactly at the second long, so cutting 3 bytes leaves
    // only 5 of its 8 bytes.
    byte[] whole = emsg(new byte[0]);
    // the second long cut short
    assertNull(parse(Arrays.copyOf(whole, whole.length - 3)));
    // no value string after the scheme
    assertNull(parse("urn:test\0".getBytes(StandardCharsets.UTF_8)));
  }
}
