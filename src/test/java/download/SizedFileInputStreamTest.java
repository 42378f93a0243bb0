/*
 * Checks that SizedFileInputStream's available() reports the length given to it instead of the
 * file's size, and that this does not change as the file is read. A given length too large for an
 * int is capped at Integer.MAX_VALUE.
 */
package download;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SizedFileInputStreamTest {

  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void availableStaysAtTheGivenLength() throws Exception {
    File file = folder.newFile("firmware.rbl");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[100]);
    }
    // 40 is reported while all 100 bytes can still be read, and still 40 afterwards.
    try (SizedFileInputStream in = new SizedFileInputStream(null, file, 40)) {
      assertEquals(40, in.available());
      assertEquals(100, in.readAllBytes().length);
      assertEquals(40, in.available());
    }
    // a download of 2 GiB or more reports as much as an int holds
    try (SizedFileInputStream in = new SizedFileInputStream(null, file, 3L << 30)) {
      // 3L << 30 is 3 GiB, more than available() can return.
      assertEquals(Integer.MAX_VALUE, in.available());
    }
  }
}
