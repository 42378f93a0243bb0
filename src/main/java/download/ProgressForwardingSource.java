package download;

import h5.y_2;

/**
 * <p>继承ForwardingSource，做了一点小小的改变</p>
 */
public class ProgressForwardingSource extends h5.k_2 {
    public final ProgressResponseBody body;
    public long bytesRead = 0L;

    public ProgressForwardingSource(ProgressResponseBody body, y_2 delegate) {
        super(delegate);
        this.body = body;
    }

    @Override
    public long j(h5.f_2 sink, long byteCount) {
        long count = e.j(sink, byteCount);
        // The end-of-stream result of -1 is not added, so bytesRead stays a running total. That
        // same final call reports done.
        bytesRead += count != -1L ? count : 0L;
        if (body.listener != null) {
            body.listener.onProgress2(bytesRead, body.original.d(), count == -1L);
        }

        return count;
    }
}
