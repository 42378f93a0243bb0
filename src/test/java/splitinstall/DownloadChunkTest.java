/*
 * Checks that DownloadChunk counts part indexes from zero, so that among 3 parts only index 2 is
 * the last.
 */
package splitinstall;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DownloadChunkTest {

  private static DownloadChunk part(int partIndex, int partCount) {
    return new DownloadChunk(1, "pack", 0, 0L, "slice", null, 0, partIndex, partCount, 10L, 0, null);
  }

  @Test
  public void onlyTheLastPartIsLast() {
    assertTrue(part(2, 3).isLastPart());
    assertFalse(part(1, 3).isLastPart());
  }
}
