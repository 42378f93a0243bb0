/*
 * Extends the library's standard player view with one hook: each progress update is also forwarded
 * to an optional listener.
 */
package com.quavidex.yusin.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player view of the playing screen: the library's JzvdStd, which also hands its progress to a
 * StateCallback.
 */
public class JzvdStd extends cn.jzvd.JzvdStd {
    /**
     * Null until setProgressListener is called; while null, progress is handled by the library
     * alone.
     */
    public StateCallback progressListener;

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressListener(StateCallback listener) {
        this.progressListener = listener;
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        // The library's own progress handling runs first, so the listener is called only after the
        // library's onProgress has returned.
        super.onProgress(progress, position, duration);
        if (progressListener != null) {
            progressListener.onProgress(progress, position, duration);
        }
    }

    /**
     * Told how playback goes; each method does nothing unless overridden.
     */
    public interface StateCallback {
        /**
         * progress 0..100; position and duration in milliseconds.
         */
        default void onProgress(int progress, long position, long duration) {
        }
    }
}
