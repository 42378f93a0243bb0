/*
 * Three void callbacks; an implementer must provide all three, since none has a default body.
 */
package download;

/**
 * Told how the downloads of DownloadUtil go: onDownloadProgress with progress from 0 to 100,
 * onDownloadFinish when a file is done, onDownloadFailed when one failed.
 */
public interface DownloadCallback {
    void onDownloadProgress(int progress);

    void onDownloadFinish();

    void onDownloadFailed();
}
