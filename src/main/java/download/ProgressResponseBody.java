/*
 * Wraps a response body so that reading it reports progress: length and type come straight from
 * the original, while source() hands out a buffered ProgressForwardingSource over the original
 * source.
 */
package download;

import androidx.annotation.Nullable;

import okio.BufferedSource;
import okio.Okio;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class ProgressResponseBody extends ResponseBody {
    public final ResponseBody original;
    public final ProgressListener listener;
    public BufferedSource source;

    public ProgressResponseBody(ResponseBody original, ProgressListener listener) {
        this.original = original;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return original.contentLength();
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return original.contentType();
    }

    @Override
    public BufferedSource source() {
        // Created once and cached, so repeated source() calls share one byte counter rather than
        // each starting again from zero.
        if (source == null) {
            BufferedSource originalSource = original.source();
            ProgressForwardingSource forwardingSource = new ProgressForwardingSource(this, originalSource);
            source = Okio.buffer(forwardingSource);
        }
        return source;
    }
}
