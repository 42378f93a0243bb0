/*
 * Forwards the start and end of a seek-bar drag to the playback screen's video player, read
 * through the activity's binding on each call. Progress changes during the drag are not handled
 * here.
 */
package app.handlers;

import android.widget.SeekBar;

import com.quavidex.yusin.activity.PlaybackVideoActivity;
import com.quavidex.yusin.databinding.ActivityPlaybackVideoBinding;

public class PlaybackSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final PlaybackVideoActivity activity;

    public PlaybackSeekBarListener(PlaybackVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        ((ActivityPlaybackVideoBinding) this.activity.binding).videoPlayer.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        ((ActivityPlaybackVideoBinding) this.activity.binding).videoPlayer.onStopTrackingTouch(seekBar);
    }
}
