/*
 * Drops a reference when a popup closes. Built with the flashlight activity, it clears that
 * activity's popupWindow field. Built with a ModePopupWindow, it clears that popup's owner field.
 */
package app.handlers;

import android.widget.PopupWindow;

import com.quavidex.yusin.activity.FlashlightActivity;
import popup.ModePopupWindow;

public final class ClearRefOnDismissListener implements PopupWindow.OnDismissListener {
    public final int type;
    public final Object target;

    public ClearRefOnDismissListener(ModePopupWindow statusPopup) {
        this.type = 1;
        this.target = statusPopup;
    }

    public ClearRefOnDismissListener(FlashlightActivity flashlightActivity) {
        this.type = 0;
        this.target = flashlightActivity;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        // The constructor fixes type: 0 for the activity and 1 for the popup. target is cast back
        // to match, so any other type value falls to the popup branch.
        switch (this.type) {
            case 0:
                ((FlashlightActivity) this.target).popupWindow = null;
                return;
            default:
                ((ModePopupWindow) this.target).owner = null;
                return;
        }
    }
}
