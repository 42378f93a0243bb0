/*
 * Adapts one activity to two callbacks: as an Rx consumer of a granted flag it starts
 * FirmwareActivity only when the flag is true, and as a dialog dismiss listener it finishes the
 * activity.
 */
package callback;

import android.app.Activity;
import android.content.Intent;

import com.quavidex.baselibrary.dialog.OnDismissListener;
import com.quavidex.yusin.activity.FirmwareActivity;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Callback of a screen: as a permission result consumer it opens the firmware screen, as a dialog's
 * dismiss listener it finishes the screen.
 */
public final class ActivityCallback implements Consumer<Boolean>, OnDismissListener {
    public final Activity activity;

    public ActivityCallback(Activity activity) {
        this.activity = activity;
    }

    /**
     * Storage granted, the firmware screen opens to look for a new firmware file.
     */
    @Override
    public void accept(Boolean granted) {
        // A false result leaves the screen as it is.
        if (granted) {
            activity.startActivity(new Intent(activity, FirmwareActivity.class));
        }
    }

    @Override
    public void onDismiss() {
        // Closing the dialog by any route closes the screen too.
        this.activity.finish();
    }
}
