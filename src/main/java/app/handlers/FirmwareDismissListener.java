/*
 * Finishes the firmware activity when the dialog it is attached to is dismissed.
 * FirmwareClickListener also assigns it as the upgrade dialog's listener.
 */
package app.handlers;

import com.quavidex.baselibrary.dialog.OnDismissListener;
import com.quavidex.yusin.activity.FirmwareActivity;
import com.quavidex.yusin.dialog.UpgradeLoadingDialog;

public final class FirmwareDismissListener implements OnDismissListener, UpgradeLoadingDialog.ProgressListener {
    public final FirmwareActivity activity;

    @Override // com.quavidex.baselibrary.dialog.OnDismissListener
    public void onDismiss() {
        this.activity.finish();
    }

    /**
     * The int argument is not stored or used.
     */
    public FirmwareDismissListener(FirmwareActivity firmwareActivity, int i) {
        this.activity = firmwareActivity;
    }
}
