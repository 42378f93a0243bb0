/*
 * Takes the tick from an RxJava timer but ignores its value; any emission triggers the swap from
 * the loading dialog to the failure dialog.
 */
package consumers;

import androidx.fragment.app.FragmentManager;

import com.quavidex.yusin.dialog.UpgradeFailureDialog;
import com.quavidex.yusin.dialog.UpgradeLoadingDialog;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The upgrade loading dialog's timer: when it fires, the upgrade took too long, so the loading
 * dialog closes and the upgrade failure dialog is shown in its place.
 */
public final class ProgressConsumer implements Consumer<Long> {
    public final UpgradeLoadingDialog dialog;

    public ProgressConsumer(UpgradeLoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void accept(Long tick) {
        // The manager is taken before the dismiss, which detaches the dialog from it.
        FragmentManager manager = dialog.getParentFragmentManager();
        // The state-loss dismiss lets this run even after the host has saved its state, where a
        // plain dismiss would throw.
        dialog.dismissAllowingStateLoss();
        new UpgradeFailureDialog().showDialog(manager);
    }
}
