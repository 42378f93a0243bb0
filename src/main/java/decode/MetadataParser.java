package decode;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;

/**
 * Turns a metadata sample into {@link Metadata}.
 */
public interface MetadataParser {
  /**
   * Returns null when the sample cannot be parsed.
   */
  @Nullable
  Metadata parse(MetadataBuffer buffer);
}
