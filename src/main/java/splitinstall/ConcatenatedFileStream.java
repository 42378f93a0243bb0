/*
 * Presents files as one InputStream. The constructor opens the first file, and reads drain the
 * current FileInputStream. At its end openNextFile closes it and opens the next, until the
 * enumeration is exhausted and currentStream is null, which reads report as -1.
 */
package splitinstall;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Objects;

/** Reads the given files one after another as a single stream. */
public final class ConcatenatedFileStream extends InputStream {
  public final Enumeration<File> files;
  @Nullable public InputStream currentStream;

  public ConcatenatedFileStream(Enumeration<File> files) throws IOException {
    this.files = files;
    this.openNextFile();
  }

  public void close() throws IOException {
    super.close();
    if (this.currentStream != null) {
      this.currentStream.close();
      this.currentStream = null;
    }
  }

  public void openNextFile() throws IOException {
    if (this.currentStream != null) {
      this.currentStream.close();
    }

    this.currentStream = this.files.hasMoreElements() ? new FileInputStream(this.files.nextElement()) : null;
  }

  public int read() throws IOException {
    while(this.currentStream != null) {
      int next = this.currentStream.read();
      if (next != -1) {
        return next;
      }
      // Files of 3, 0 and 2 bytes give 5 bytes in total, because the empty file is passed over by
      // two turns of this loop.
      this.openNextFile();
    }
    return -1;
  }

  public int read(byte[] b, int off, int len) throws IOException {
    // Exhaustion is reported before the argument checks, so a bad offset or length after the last
    // file still returns -1.
    if (this.currentStream == null) {
      return -1;
    }
    Objects.requireNonNull(b);

    int n;
    if (off < 0 || len < 0 || len > b.length - off) {
      throw new IndexOutOfBoundsException();
    }
    if (len == 0) {
      return 0;
    }
    do {
      n = this.currentStream.read(b, off, len);
      if (n > 0) {
        return n;
      }
      this.openNextFile();
    }
    while (this.currentStream != null);
    return -1;
  }
}
