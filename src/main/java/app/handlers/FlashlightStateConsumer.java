/*
 * Reacts to a connection state Integer by setting the flashlight screen's status icon. If the
 * activity holds a mode popup, it then passes that popup the status fixed at construction.
 */
package app.handlers;

import com.quavidex.yusin.R;
import com.quavidex.yusin.activity.FlashlightActivity;

import java.util.Objects;

import io.reactivex.rxjava3.functions.Consumer;
import popup.ModePopupWindow;

public final class FlashlightStateConsumer implements Consumer<Object> {
    public final FlashlightActivity activity;
    public final int status;

    @Override
    public final void accept(Object obj) {
        FlashlightActivity flashlightActivity = this.activity;
        Integer num = (Integer) obj;
        Objects.requireNonNull(flashlightActivity);
        // 2 selects the remote icon and 1 the connected icon. Every other value, including 0 and
        // negatives, gets the disconnected icon.
        if (num.intValue() == 2) {
            flashlightActivity.binding.statusIcon.setImageResource(R.mipmap.icon_flashlight_remote);
        } else if (num.intValue() == 1) {
            flashlightActivity.binding.statusIcon.setImageResource(R.mipmap.icon_flashlight_connected);
        } else {
            flashlightActivity.binding.statusIcon.setImageResource(R.mipmap.icon_flashlight_disconnected);
        }
        ModePopupWindow statusPopup = flashlightActivity.popupWindow;
        if (statusPopup != null) {
            // The popup receives this.status, the value given to the constructor, not the state
            // that just arrived.
            statusPopup.updateStatus(this.status);
        }
    }

    public FlashlightStateConsumer(FlashlightActivity flashlightActivity, int i) {
        this.activity = flashlightActivity;
        this.status = i;
    }
}
