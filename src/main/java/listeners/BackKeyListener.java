/*
 * Both the press and the release of back return true, so neither reaches the dialog's default
 * handling; only the release closes it, so one press closes the dialog once.
 */
package listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

/**
 * Key listener of a dialog that cannot be cancelled: the back key closes the dialog and goes no
 * further, every other key is left to the dialog.
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {
    /**
     * onKey closes this fragment, not the DialogInterface it is handed.
     */
    public final DialogFragment dialogFragment;

    public BackKeyListener(DialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialogFragment.dismissAllowingStateLoss();
        }
        return true;
    }
}
