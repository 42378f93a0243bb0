/*
 * Checks that InstallStateValue has value semantics. Two instances built from the same five
 * arguments are equal and share a hash code, one differing argument breaks equality, and the byte
 * counts come back through the InstallState accessors.
 */
package app.install.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.android.play.core.install.InstallState;

import org.junit.Test;

public class InstallStateValueTest {

  @Test
  public void equalsAnyInstallStateWithTheSameValues() {
    InstallState state = new InstallStateValue(2, 10L, 100L, 0, "com.quavidex.yusin");

    assertEquals(new InstallStateValue(2, 10L, 100L, 0, "com.quavidex.yusin"), state);
    assertEquals(state.hashCode(), new InstallStateValue(2, 10L, 100L, 0, "com.quavidex.yusin").hashCode());
    // Only bytesDownloaded differs, 11 instead of 10, so equals must compare that field.
    assertNotEquals(new InstallStateValue(2, 11L, 100L, 0, "com.quavidex.yusin"), state);
    assertEquals(10L, state.bytesDownloaded());
    assertEquals(100L, state.totalBytesToDownload());
  }
}
