/*
 * Holds a strong reference to the playing screen for as long as the listener lives, and uses it
 * only to start MainActivity when told of a dismissal.
 */
package dismiss;

import com.quavidex.baselibrary.dialog.OnDismissListener;
import com.quavidex.yusin.activity.MainActivity;
import com.quavidex.yusin.activity.PlaybackVideoActivity;

/**
 * Closing the disconnect dialog of the playing screen starts MainActivity from it.
 */
public final class DisconnectDismissListener implements OnDismissListener {
    public final PlaybackVideoActivity activity;

    public DisconnectDismissListener(PlaybackVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        MainActivity.start(activity);
    }
}
