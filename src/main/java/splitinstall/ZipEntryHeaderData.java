/*
 * Immutable record of one local file header: its parsed fields plus the raw header bytes. fileName
 * may be null.
 */
package splitinstall;

import androidx.annotation.Nullable;

/** The values of a {@link ZipEntryHeader}. */
public final class ZipEntryHeaderData extends ZipEntryHeader {
  @Nullable public final String fileName;
  public final long compressedSize;
  public final int compressionMethod;
  /** True while the header is still incomplete. */
  public final boolean partial;
  public final boolean corrupt;
  /**
   * The array is stored as given, not copied, so later changes to it by the caller show through
   * this field.
   */
  public final byte[] headerBytes;

  public ZipEntryHeaderData(
      @Nullable String fileName,
      long compressedSize,
      int compressionMethod,
      boolean partial,
      boolean corrupt,
      byte[] headerBytes) {
    this.fileName = fileName;
    this.compressedSize = compressedSize;
    this.compressionMethod = compressionMethod;
    this.partial = partial;
    this.corrupt = corrupt;
    this.headerBytes = headerBytes;
  }
}
