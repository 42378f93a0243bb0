/*
 * Checks that ConcatenatedFileStream reads a sequence of files as one stream. A single bulk read
 * stops at the end of the current file instead of filling the buffer from the next, and an empty
 * file in the sequence contributes nothing.
 */
package splitinstall;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConcatenatedFileStreamTest {

  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void concatenatedFilesReadAsOneStream() throws Exception {
    File first = folder.newFile("a");
    File empty = folder.newFile("b");
    File last = folder.newFile("c");
    try (FileOutputStream out = new FileOutputStream(first)) {
      out.write("abc".getBytes(StandardCharsets.UTF_8));
    }
    try (FileOutputStream out = new FileOutputStream(last)) {
      out.write("de".getBytes(StandardCharsets.UTF_8));
    }

    try (ConcatenatedFileStream stream =
        new ConcatenatedFileStream(Collections.enumeration(Arrays.asList(first, empty, last)))) {
      byte[] buffer = new byte[10];
      // The buffer holds 10 bytes, but the read returns only the 3 from the first file.
      assertEquals(3, stream.read(buffer, 0, 10));
      // The empty file is skipped, and the next byte comes from the last file.
      assertEquals('d', stream.read());
      assertEquals(1, stream.read(buffer, 0, 10));
      assertEquals('e', buffer[0]);
      // Once every file is exhausted, the stream returns end of stream.
      assertEquals(-1, stream.read(buffer, 0, 10));
    }
  }
}
