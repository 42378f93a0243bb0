package app.handlers;

import com.quavidex.yusin.activity.PlaybackVideoActivity;
import com.quavidex.yusin.widget.JzvdStd;

/**
 * Holds the activity for player state callbacks. Once playback runs, the recording's own time is
 * shown over the picture when the screen was asked to draw it.
 */
public class PlaybackVideoCallback implements JzvdStd.StateCallback {
    public final PlaybackVideoActivity activity;

    public PlaybackVideoCallback(PlaybackVideoActivity playbackVideoActivity) {
        this.activity = playbackVideoActivity;
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        if (activity.drawTime) {
            PlaybackVideoActivity.updateTimeLabel(activity);
        }
    }
}
