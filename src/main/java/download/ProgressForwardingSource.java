/*
 * Counts bytes as the wrapped source is read and, after every read, reports the running total, the
 * original body's declared length and whether the stream has ended.
 */
package download;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

/**
 * <p>继承ForwardingSource，做了一点小小的改变</p>
 */
public class ProgressForwardingSource extends ForwardingSource {
    public final ProgressResponseBody body;
    public long bytesRead = 0L;

    public ProgressForwardingSource(ProgressResponseBody body, Source delegate) {
        super(delegate);
        this.body = body;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long count = super.read(sink, byteCount);
        // End of stream returns -1, which adds nothing to the total.
        bytesRead += count != -1L ? count : 0L;
        if (body.listener != null) {
            body.listener.onProgress(bytesRead, body.original.contentLength(), count == -1L);
        }

        return count;
    }
}
