/*
 * Clears the activity's popup reference once that popup is dismissed: mode 0 clears tipPopup and
 * any other mode clears progressPopup. Code that creates a popup only when the field is null can
 * then create one again.
 */
package app.handlers;

import android.widget.PopupWindow;

import com.quavidex.yusin.activity.BaseCameraActivity;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final int mode;
    public final BaseCameraActivity activity;

    public PopupDismissListener(BaseCameraActivity activity, int mode) {
        this.mode     = mode;
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        switch (this.mode) {
            case 0: {
                this.activity.tipPopup = null;
                break;
            }
            default: {
                this.activity.progressPopup = null;
            }
        }
    }
}
