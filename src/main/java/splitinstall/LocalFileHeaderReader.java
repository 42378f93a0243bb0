/*
 * Accumulates a ZIP local file header across calls to consume, each of which may carry only part
 * of it. First the fixed 30-byte part is buffered and parsed for signature, sizes and name length,
 * then buffering continues up to the full header length. Partial progress stays in the fields
 * between calls. buildEntry either returns an incomplete entry or returns a complete one and
 * resets for the next header.
 */
package splitinstall;

import androidx.annotation.Nullable;

import java.util.Arrays;

/** Collects a ZIP local file header from data that arrives in chunks. */
public final class LocalFileHeaderReader {
  private static final int LOCAL_FILE_HEADER_SIG = 67324752;
  private static final int COMPRESSED_SIZE_OFFSET = 18;
  private static final int COMPRESSION_METHOD_OFFSET = 8;
  private static final int NAME_LENGTH_OFFSET = 26;
  private static final int EXTRA_LENGTH_OFFSET = 28;
  private static final int HEADER_LENGTH = 30;
  public long compressedSize;
  public int compressionMethod;
  public int nameLength;
  public long signature;
  public int headerLength;
  public boolean corrupt;
  public int bufferedBytes;
  public byte[] buffer;
  @Nullable public String fileName;

  public LocalFileHeaderReader() {
    this.buffer = new byte[4096];
    this.reset();
  }

  public void reset() {
    this.headerLength = HEADER_LENGTH;
    this.compressedSize = -1L;
    this.compressionMethod = -1;
    this.nameLength = -1;
    this.fileName = null;
    this.bufferedBytes = 0;
    this.signature = -1L;
    this.corrupt = false;
  }

  /**
   * Returns -1 while the header is still incomplete, in which case every given byte has been
   * buffered. Otherwise it returns how many of the given bytes belonged to the header, so the
   * caller can resume at offset plus that count.
   */
  public int consume(byte[] data, int offset, int length) {
    int bytesRead = this.fillBuffer(HEADER_LENGTH, data, offset, length);
    if (bytesRead == -1) {
      return -1;
    }

    if (this.signature == -1L) {
      this.signature = util.ByteUtils.readUInt32(this.buffer, 0);
      if (this.signature != LOCAL_FILE_HEADER_SIG) {
        this.corrupt = true;
      } else {
        this.corrupt = false;
        this.compressedSize = util.ByteUtils.readUInt32(this.buffer, COMPRESSED_SIZE_OFFSET);
        this.compressionMethod = util.ByteUtils.readUInt16(this.buffer, COMPRESSION_METHOD_OFFSET);
        this.nameLength = util.ByteUtils.readUInt16(this.buffer, NAME_LENGTH_OFFSET);
        // With a 20-byte name and 4 extra bytes the header is 30 + 20 + 4 = 54 bytes.
        this.headerLength = HEADER_LENGTH + this.nameLength + util.ByteUtils.readUInt16(this.buffer, EXTRA_LENGTH_OFFSET);
        int newBufferSize = this.buffer.length;
        if (newBufferSize < this.headerLength) {
          // Doubling keeps the buffer 4096 times a power of two, and the largest possible header,
          // 30 + 65535 + 65535 = 131100 bytes, grows it to 262144.
          do {
            newBufferSize += newBufferSize;
          }
          while (newBufferSize < this.headerLength);
          this.buffer = Arrays.copyOf(this.buffer, newBufferSize);
        }
      }
    }

    // On a bad signature headerLength stays 30, so this call copies nothing and the name is never
    // read.
    int consumed = this.fillBuffer(this.headerLength, data, offset + bytesRead, length - bytesRead);
    if (consumed == -1) {
      return -1;
    }
    bytesRead += consumed;
    if (!this.corrupt && this.fileName == null) {
      this.fileName = new String(this.buffer, HEADER_LENGTH, this.nameLength);
    }

    return bytesRead;
  }

  public ZipEntryHeader buildEntry() {
    if (this.bufferedBytes < this.headerLength) {
      return new ZipEntryHeaderData(this.fileName, this.compressedSize, this.compressionMethod, true,
          this.corrupt, Arrays.copyOf(this.buffer, this.bufferedBytes));
    } else {
      ZipEntryHeaderData entry = new ZipEntryHeaderData(this.fileName, this.compressedSize,
          this.compressionMethod, false, this.corrupt, Arrays.copyOf(this.buffer, this.headerLength));
      this.reset();
      return entry;
    }
  }

  public int fillBuffer(int targetSize, byte[] data, int offset, int maxLength) {
    if (this.bufferedBytes < targetSize) {
      int bytesToCopy = Math.min(maxLength, targetSize - this.bufferedBytes);
      System.arraycopy(data, offset, this.buffer, this.bufferedBytes, bytesToCopy);
      this.bufferedBytes += bytesToCopy;
      if (this.bufferedBytes < targetSize) {
        return -1;
      } else {
        return bytesToCopy;
      }
    } else {
      return 0;
    }
  }
}
