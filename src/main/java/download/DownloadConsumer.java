package download;

import io.reactivex.rxjava3.functions.Consumer;
import okhttp3.ResponseBody;

/**
 * Adapts one Consumer to either side of a subscription: with type 0 it passes the item to
 * DownloadUtil as a response body, with any other type as a throwable, so a wrong pairing fails
 * the cast.
 */
public final class DownloadConsumer implements Consumer<Object> {
    // 0 handles the downloaded body, any other value handles the error
    public final int type;
    public final DownloadUtil downloader;

    public DownloadConsumer(DownloadUtil downloadUtil, int type) {
        this.type = type;
        this.downloader = downloadUtil;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                this.downloader.downloadFile((ResponseBody) obj);
                return;
            default:
                this.downloader.downloadFile((Throwable) obj);
                return;
        }
    }
}
