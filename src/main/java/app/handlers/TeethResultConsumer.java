/*
 * Boolean consumer for the teeth screen, with type choosing the action. Type 0 captures a photo;
 * any other type shows the saved dialog with the activity_teeth_user text. The Boolean is cast but
 * not tested, so both actions run for true and false alike.
 */
package app.handlers;

import com.quavidex.yusin.R;
import com.quavidex.yusin.activity.TeethActivity;

import io.reactivex.rxjava3.functions.Consumer;

public final class TeethResultConsumer implements Consumer<Object> {
    public final int type;
    public final TeethActivity activity;

    public TeethResultConsumer(TeethActivity teethActivity, int i) {
        this.type = i;
        this.activity = teethActivity;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                TeethActivity teethActivity = this.activity;
                Boolean bool = (Boolean) obj;
                teethActivity.capturePhoto();
                return;
            default:
                TeethActivity teethActivity2 = this.activity;
                Boolean bool2 = (Boolean) obj;
                teethActivity2.showSavedDialog(R.string.activity_teeth_user);
                return;
        }
    }
}
