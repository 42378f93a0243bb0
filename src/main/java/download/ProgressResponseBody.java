package download;

import androidx.annotation.Nullable;

import h5.p_2;
import h5.t_2;

import java.util.logging.Logger;

import w4.f0_2;
import w4.u_2;

public class ProgressResponseBody extends f0_2 {
    public final f0_2 original;
    public final ProgressListener listener;
    public h5.h_2 source;

    /**
     * Length and media type are passed straight through from the original; only reading is
     * wrapped.
     */
    public ProgressResponseBody(f0_2 original, ProgressListener listener) {
        this.original = original;
        this.listener = listener;
    }

    @Override
    public long d() {
        return original.d();
    }

    @Nullable
    @Override
    public u_2 m() {
        return original.m();
    }

    @Override
    public h5.h_2 y() {
        // The wrapped source is created once and cached. Repeated calls therefore share one
        // counter, and bytesRead keeps accumulating across them.
        if (source == null) {
            h5.h_2 originalSource = original.y();
            ProgressForwardingSource forwardingSource = new ProgressForwardingSource(this, originalSource);
            Logger logger = p_2.a;
            source = new t_2(forwardingSource);
        }
        return source;
    }
}
