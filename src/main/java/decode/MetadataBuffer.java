/*
 * A plain holder; its one public field data starts null until set.
 */
package decode;

import java.nio.ByteBuffer;

/**
 * Holds the bytes of one metadata sample for a {@link MetadataParser}.
 */
public class MetadataBuffer {
  public ByteBuffer data;
}
