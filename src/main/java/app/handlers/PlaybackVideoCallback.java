package app.handlers;

import com.quavidex.yusin.activity.PlaybackVideoActivity;
import com.quavidex.yusin.widget.JzvdStd;

/**
 * Holds the activity for player state callbacks. No callback methods are overridden here.
 */
public class PlaybackVideoCallback implements JzvdStd.StateCallback {
    public final PlaybackVideoActivity activity;

    public PlaybackVideoCallback(PlaybackVideoActivity playbackVideoActivity) {
        this.activity = playbackVideoActivity;
    }
}
