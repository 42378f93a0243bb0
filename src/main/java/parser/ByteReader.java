/*
 * Sequential reader over a byte array in which position advances past each value read, and limit,
 * not data.length, bounds every read, so bytes beyond limit are never touched.
 */
package parser;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;

/**
 * Reads big-endian values and null-terminated strings from a byte array, up to limit.
 */
public final class ByteReader {
  public final byte[] data;
  public final int limit;
  public int position;

  public ByteReader(byte[] data, int limit) {
    this.data = data;
    this.limit = limit;
  }

  /**
   * Returns the UTF-8 string up to the next zero byte or limit, and moves past the zero byte.
   * Null when nothing is left.
   */
  @Nullable
  public String readString() {
    if (position >= limit) {
      return null;
    }
    int end = position;
    // Stops at the first zero byte or at limit, so a string with no terminator takes all remaining
    // readable bytes.
    while (end < limit && data[end] != 0) {
      end++;
    }
    String text = new String(data, position, end - position, StandardCharsets.UTF_8);
    // Skipping the terminator leaves position on the next field; with no terminator position stays
    // at limit, so the next readString returns null.
    position = end < limit ? end + 1 : end;
    return text;
  }

  /**
   * Reads eight bytes, most significant first. Fewer than eight left before limit throws.
   */
  public long readLong() {
    if (limit - position < 8) {
      throw new IndexOutOfBoundsException("position " + position + ", limit " + limit);
    }
    long value = 0;
    for (int i = 0; i < 8; i++) {
      // Masking with 0xFF stops a negative byte from sign-extending over the bits already shifted
      // in; the bytes 00 00 00 00 00 00 01 2C give 300.
      value = (value << 8) | (data[position++] & 0xFF);
    }
    return value;
  }
}
