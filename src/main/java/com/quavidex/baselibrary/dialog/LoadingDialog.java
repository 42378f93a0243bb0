package com.quavidex.baselibrary.dialog;

import com.quavidex.yusin.dialog.LoadingDialogFragment;

/**
 * The loading dialog under the name the screens use.
 */
public class LoadingDialog extends LoadingDialogFragment {
}
