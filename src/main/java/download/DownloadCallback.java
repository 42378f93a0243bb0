package download;

/**
 * Told how the downloads of DownloadUtil go: selectFile with progress from 0 to 100,
 * downloadNextFile when a file is done, startFirstDownload when one failed.
 */
public interface DownloadCallback {
    void selectFile(int progress);

    void downloadNextFile();

    void startFirstDownload();
}
