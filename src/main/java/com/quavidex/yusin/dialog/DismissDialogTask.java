/*
 * Wraps one DialogFragment and, when run, closes it only if it is still attached to a host.
 */
package com.quavidex.yusin.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Posted by the saved and disconnected dialogs to close themselves after their delay; the state-loss
 * variant, so it also works after the host has saved its state.
 */
public final class DismissDialogTask implements Runnable {
    /**
     * Held for the whole delay, so the posted task keeps the dialog reachable until it runs.
     */
    public final DialogFragment dialogFragment;

    public DismissDialogTask(DialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void run() {
        // a screen closed within the delay has already taken its dialogs away
        if (dialogFragment.isAdded()) dialogFragment.dismissAllowingStateLoss();
    }
}
