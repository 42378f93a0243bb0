/*
 * Mirrors the adapter's reported selection state onto the playback screen's select-all button,
 * setting its selected flag to the value received.
 */
package app.handlers;

import com.quavidex.yusin.activity.PlaybackActivity;
import com.quavidex.yusin.adapter.PlaybackAdapter;
import com.quavidex.yusin.databinding.ActivityPlaybackBinding;

public class PlaybackSelectionListener implements PlaybackAdapter.PlaybackListener {
    public final PlaybackActivity activity;

    public PlaybackSelectionListener(PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setSelectedState(boolean isSelected) {
        ((ActivityPlaybackBinding) this.activity.binding).selectAllButton.setSelected(isSelected);
    }
}
