// Stand-in for com.quavidex.ffmpegcmd (the maker's FFmpeg library, not served here): the listener
// FFmpegCmd reports a run to.
package com.quavidex.ffmpegcmd;

public interface OnHandleListener {
    void onStart();

    /**
     * progress 0..100 of the input's duration done; duration in milliseconds (0 while unknown).
     */
    void onProgress(int progress, int duration);

    void onMessage(String message);

    void onFinish();
}
