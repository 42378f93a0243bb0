/*
 * Tests LocalFileHeaderReader, which parses a zip local file header from bytes that may arrive in
 * several pieces. consume returns −1 while the header is incomplete; once complete, it returns how
 * many bytes of that call it used. buildEntry can be called at any time and gives a partial,
 * complete or corrupt ZipEntryHeaderData. The zip under test is written by java.util.zip, so the
 * expected header layout follows the zip format.
 */
package splitinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class LocalFileHeaderReaderTest {

  /** A stored (uncompressed) zip entry, as java.util.zip writes it. */
  private static byte[] storedZip(String name, byte[] content) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      ZipEntry entry = new ZipEntry(name);
      // A STORED entry needs its size, compressed size and CRC set before writing; those values
      // then go into the local header, where the reader finds them.
      entry.setMethod(ZipEntry.STORED);
      entry.setSize(content.length);
      entry.setCompressedSize(content.length);
      java.util.zip.CRC32 crc = new java.util.zip.CRC32();
      crc.update(content);
      entry.setCrc(crc.getValue());
      // A four-byte extra field makes the header longer, checking that the reader counts the extra
      // field too.
      entry.setExtra(new byte[] {(byte) 0xCA, (byte) 0xFE, 0, 0});
      zip.putNextEntry(entry);
      zip.write(content);
    }
    return bytes.toByteArray();
  }

  @Test
  public void readsHeaderFedInPieces() throws Exception {
    byte[] zip = storedZip("dir/module.apk", new byte[77]);
    // The fixed 30 bytes, plus the 14-byte name, plus the 4 extra bytes, give 48.
    int headerLength = 30 + "dir/module.apk".length() + 4;
    LocalFileHeaderReader reader = new LocalFileHeaderReader();

    // Ten bytes cannot complete the fixed part, so the reader asks for more and no name is known
    // yet.
    assertEquals(-1, reader.consume(zip, 0, 10));
    ZipEntryHeaderData partial = (ZipEntryHeaderData) reader.buildEntry();
    assertTrue(partial.partial);
    assertNull(partial.fileName);

    assertEquals(-1, reader.consume(zip, 10, 25));
    // 35 bytes had arrived, so this call uses 48 − 35 = 13 bytes and leaves the entry's data for
    // the caller.
    assertEquals(headerLength - 35, reader.consume(zip, 35, zip.length - 35));
    ZipEntryHeaderData entry = (ZipEntryHeaderData) reader.buildEntry();
    assertFalse(entry.partial);
    assertFalse(entry.corrupt);
    assertEquals("dir/module.apk", entry.fileName);
    assertEquals(77, entry.compressedSize);
    assertEquals(ZipEntry.STORED, entry.compressionMethod);
    assertEquals(headerLength, entry.headerBytes.length);
    // a complete entry resets the reader for the next one
    assertEquals(-1, reader.signature);
  }

  @Test
  public void wrongSignatureIsCorrupt() {
    byte[] data = new byte[40];
    Arrays.fill(data, (byte) 7);
    LocalFileHeaderReader reader = new LocalFileHeaderReader();

    // The signature is wrong, so the reader stops after the 30 fixed bytes and marks the entry
    // corrupt instead of reading a name.
    assertEquals(30, reader.consume(data, 0, data.length));
    ZipEntryHeaderData entry = (ZipEntryHeaderData) reader.buildEntry();
    assertTrue(entry.corrupt);
    assertNull(entry.fileName);
    assertEquals(30, entry.headerBytes.length);
  }
}
