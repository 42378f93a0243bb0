/*
 * Holds the five values of an install update in final fields, and each overridden accessor returns
 * its field unchanged. The constructor rejects a null package name, so the later methods can call
 * methods on it without a check. equals compares against any InstallState through its accessors,
 * so it can match another subclass that carries the same five values. hashCode and toString use
 * the same five fields in the same order.
 */
package app.install.state;

import com.google.android.play.core.install.InstallState;

import java.util.Objects;

/**
 * An immutable {@link InstallState} value.
 */
public final class InstallStateValue extends InstallState {

  public final int installStatus;
  public final long bytesDownloaded;
  public final long totalBytesToDownload;
  public final int installErrorCode;
  public final String packageName;

  public InstallStateValue(
      int installStatus,
      long bytesDownloaded,
      long totalBytesToDownload,
      int installErrorCode,
      String packageName) {
    this.installStatus = installStatus;
    this.bytesDownloaded = bytesDownloaded;
    this.totalBytesToDownload = totalBytesToDownload;
    this.installErrorCode = installErrorCode;
    // requireNonNull throws NullPointerException with the message "Null packageName" instead of
    // storing null.
    this.packageName = Objects.requireNonNull(packageName, "Null packageName");
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any InstallState, not only this class, reading the other side's values through its
    // accessors.
    if (o instanceof InstallState) {
      InstallState other = (InstallState) o;
      return installStatus == other.installStatus()
          && bytesDownloaded == other.bytesDownloaded()
          && totalBytesToDownload == other.totalBytesToDownload()
          && installErrorCode == other.installErrorCode()
          && packageName.equals(other.packageName());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Each step multiplies by 1000003 and then XORs in the next field. A long is folded to an int
    // by XORing its high and low halves: for bytesDownloaded 2^32 + 5, the high half is 1, and 1
    // XOR 5 gives 4.
    int h = 1;
    h *= 1000003;
    h ^= installStatus;
    h *= 1000003;
    h ^= (int) ((bytesDownloaded >>> 32) ^ bytesDownloaded);
    h *= 1000003;
    h ^= (int) ((totalBytesToDownload >>> 32) ^ totalBytesToDownload);
    h *= 1000003;
    h ^= installErrorCode;
    h *= 1000003;
    h ^= packageName.hashCode();
    return h;
  }

  @Override
  public final String toString() {
    return "InstallState{installStatus="
        + installStatus
        + ", bytesDownloaded="
        + bytesDownloaded
        + ", totalBytesToDownload="
        + totalBytesToDownload
        + ", installErrorCode="
        + installErrorCode
        + ", packageName="
        + packageName
        + "}";
  }

  @Override
  public final long bytesDownloaded() {
    return bytesDownloaded;
  }

  @Override
  public final int installErrorCode() {
    return installErrorCode;
  }

  @Override
  public final int installStatus() {
    return installStatus;
  }

  @Override
  public final String packageName() {
    return packageName;
  }

  @Override
  public final long totalBytesToDownload() {
    return totalBytesToDownload;
  }
}
