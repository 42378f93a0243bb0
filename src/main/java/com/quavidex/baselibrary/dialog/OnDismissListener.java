/*
 * The single callback BaseDialogFragment invokes after it has been dismissed.
 */
package com.quavidex.baselibrary.dialog;

/**
 * Told when a {@link BaseDialogFragment} is dismissed.
 */
public interface OnDismissListener {
    void onDismiss();
}
