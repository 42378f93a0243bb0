/*
 * RxJava consumer for the flashlight screen, with type picking the action. Type 0 takes an Integer
 * and closes the mode popup. Any other type takes a Long, clears the timerJob reference and sets
 * timerEnabled.
 */
package app.handlers;

import com.quavidex.yusin.activity.FlashlightActivity;

import io.reactivex.rxjava3.functions.Consumer;

public final class FlashlightResultConsumer implements Consumer<Object> {
    public final int type;
    public final FlashlightActivity activity;

    public FlashlightResultConsumer(FlashlightActivity flashlightActivity, int i) {
        this.type = i;
        this.activity = flashlightActivity;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                FlashlightActivity flashlightActivity = this.activity;
                // The cast throws ClassCastException if an emission of another type arrives; the
                // value itself is never read.
                Integer num = (Integer) obj;
                flashlightActivity.dismissModePopup();
                return;
            default:
                FlashlightActivity flashlightActivity2 = this.activity;
                Long l = (Long) obj;
                flashlightActivity2.timerJob = null;
                flashlightActivity2.timerEnabled = true;
                return;
        }
    }
}
