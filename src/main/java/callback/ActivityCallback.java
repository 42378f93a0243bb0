package callback;

import android.app.Activity;

import com.quavidex.baselibrary.dialog.OnDismissListener;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Callback of a screen: as a permission result consumer it only receives the answer, as a dialog's
 * dismiss listener it finishes the screen.
 */
public final class ActivityCallback implements Consumer<Boolean>, OnDismissListener {
    public final Activity activity;

    public ActivityCallback(Activity activity) {
        this.activity = activity;
    }

    /**
     * The permissions are asked for so that they are held; the answer needs no further step.
     */
    @Override
    public void accept(Boolean granted) {
    }

    @Override
    public void onDismiss() {
        this.activity.finish();
    }
}
