/*
 * One instance per button, with which fixing its role at construction; the dialog's listener field
 * is read only at click time.
 */
package listener;

import android.view.View;

import com.quavidex.yusin.dialog.DeleteDialog;

/**
 * The buttons of the delete dialog. which 0 is the cancel button, which 1 the delete button. Both
 * close the dialog; the delete button then tells the dialog's listener, if one is set.
 */
public final class DialogButtonClickListener implements View.OnClickListener {
    public final DeleteDialog dialog;
    public final int which;

    public DialogButtonClickListener(DeleteDialog dialog, int which) {
        this.dialog = dialog;
        this.which = which;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before onDelete runs, so the listener acts while the dialog is
        // already closing.
        dialog.dismissAllowingStateLoss();
        if (which == 1 && dialog.listener != null) {
            dialog.listener.onDelete();
        }
    }
}
