/*
 * Lets the user set a new password on the connected device. Both input fields share one character
 * filter and each gets its own text watcher. Saving checks that the two entries match, shows a
 * loading dialog, and sends an encrypted JSON command with code 10008 through DalriLiaManager. The
 * reply arrives through onResult, which closes the dialog and reports success or failure. A
 * disconnect closes the dialog and shows a non-cancelable DisconnectedDialog.
 */
package com.quavidex.yusin.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.dalrilia.bean.DalriLia;
import com.quavidex.dalrilia.bean.CmdBean;
import com.quavidex.dalrilia.bean.ResultBean;
import com.quavidex.dalrilia.camera.DalriLiaManager;
import com.quavidex.baselibrary.dialog.LoadingDialog;
import com.quavidex.baselibrary.utils.ToastHelper;
import com.quavidex.yusin.R;
import com.quavidex.yusin.databinding.ActivityPasswordBinding;
import com.quavidex.yusin.dialog.DisconnectedDialog;

import org.json.JSONException;
import org.json.JSONObject;

import splitinstall.CommandHelper;

import listener.CameraStateListener;

import app.handlers.ConfirmPasswordWatcher;
import app.handlers.NewPasswordWatcher;
import app.handlers.PasswordCharFilter;

import callback.ActivityCallback;

public class PasswordActivity extends BaseActivity implements CameraStateListener, View.OnClickListener {

    public static final int requestCode = 0;

    public boolean passwordLongEnough = false;
    public boolean confirmLongEnough = false;

    /**
     * Non-null only while a save is waiting for its reply. dismissLoading closes the dialog and
     * clears this field.
     */
    public LoadingDialog loadingDialog = null;

    /**
     * Uses the same nested lookup as the menu screen, here for five children, and throws with the
     * first missing view's resource name.
     */
    @Override
    public ViewBinding inflateBinding() {
        View view = getLayoutInflater().inflate(2131427364, null, false);
        int id = 2131230888;
        EditText passwordInput = ViewBindings.findChildViewById(view, id);
        if (passwordInput != null) {
            id = 2131230889;
            EditText confirmInput = ViewBindings.findChildViewById(view, id);
            if (confirmInput != null) {
                id = 2131231268;
                TextView saveText = ViewBindings.findChildViewById(view, id);
                if (saveText != null) {
                    id = 2131231288;
                    TextView passwordLabel = ViewBindings.findChildViewById(view, id);
                    if (passwordLabel != null) {
                        id = 2131231289;
                        TextView confirmLabel = ViewBindings.findChildViewById(view, id);
                        if (confirmLabel != null) {
                            return new ActivityPasswordBinding((LinearLayout) view, passwordInput, confirmInput,
                                    saveText, passwordLabel, confirmLabel);
                        }
                    }
                }
            }
        }
        // id now holds the first view that could not be found
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Registered so that onResult and onDisconnected reach this screen, and removed again in
        // onDestroy.
        DalriLiaManager.getInstance().listeners.add(this);

        getTitleBar().setDisplayShowHomeEnabled(true);
        getTitleBar().setTitle(2131689723);
        ((ActivityPasswordBinding) binding).saveText.setEnabled(false);
        ((ActivityPasswordBinding) binding).saveText.setOnClickListener(this);

        // The same filter instance is set on both fields, so both accept the same characters.
        PasswordCharFilter passwordCharFilter = PasswordCharFilter.INSTANCE;
        ((ActivityPasswordBinding) binding).passwordInput.setFilters(new InputFilter[]{passwordCharFilter});
        ((ActivityPasswordBinding) binding).confirmInput.setFilters(new InputFilter[]{passwordCharFilter});
        ((ActivityPasswordBinding) binding).passwordInput.addTextChangedListener(new NewPasswordWatcher(this));
        ((ActivityPasswordBinding) binding).confirmInput.addTextChangedListener(new ConfirmPasswordWatcher(this));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == androidx.appcompat.R.id.home) {
            finish();

        } else if (view.getId() == R.id.save_text) {
            // Compares the raw text exactly, so "abc1" and "abc2" fail. The mismatch toast returns
            // before any dialog appears or any command is sent.
            String password = ((ActivityPasswordBinding) binding).passwordInput.getText().toString();
            String confirm = ((ActivityPasswordBinding) binding).confirmInput.getText().toString();
            if (!password.equals(confirm)) {
                ToastHelper.showToast(this, 2131689538);
                return;
            }

            // The dialog is shown before sending and stays up until onResult with code 10008,
            // onDisconnected or onDestroy dismisses it.
            loadingDialog = new LoadingDialog();
            loadingDialog.showDialog(getSupportFragmentManager());

            DalriLiaManager manager = DalriLiaManager.getInstance();
            CmdBean cmdBean;
            try {
                // The JSON command carries code 10008, which onResult matches, and puts the new
                // password under ApPasswd. Its text is turned into bytes with the platform default
                // charset and then encrypted before wrapping.
                JSONObject command = CommandHelper.createCommand("dev_control", 10008);
                command.put("ApPasswd", password);
                byte[] payload = CommandHelper.encrypt(command.toString().getBytes());
                cmdBean = new CmdBean(10008, payload, true);
            } catch (JSONException e) {
                e.printStackTrace();
                cmdBean = null;
            }
            manager.sendCmd(cmdBean);
        }
    }

    /**
     * Can be called any number of times, and after the first call it only clears the field.
     * dismissAllowingStateLoss dismisses even after instance state is saved, where a plain dismiss
     * would throw.
     */
    public final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
        }
        loadingDialog = null;
    }

    @Override
    public void onConnected(DalriLia camera) {
    }

    @Override
    public void onDisconnected() {
        // Clears any pending save dialog first so it does not stay open under the disconnect
        // dialog.
        dismissLoading();

        DisconnectedDialog dialog = new DisconnectedDialog();
        // Back and outside taps cannot close the dialog, so dismissal goes through the listener
        // given to ActivityCallback.
        dialog.setCanceledOnBack(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTransparentBackground(true);
        dialog.setOnDismissListener(new ActivityCallback(this));
        dialog.showDialog(getSupportFragmentManager());
    }

    @Override
    public void onBatteryUpdate(int batteryState, int batteryValue) {

    }

    @Override
    public void onResult(ResultBean resultBean) {
        // Only replies with code 10008 are handled. Any other code leaves the loading dialog in
        // place.
        if (resultBean != null && resultBean.getCode() == 10008) {
            dismissLoading();
            // On success the screen closes; on failure it stays open so the user can try again.
            if (resultBean.isSuccess()) {
                ToastHelper.showToast(this, 2131689513);
                finish();
            } else {
                ToastHelper.showToast(this, 2131689512);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog before unregistering, so a pending save does not leave it open
        // after the activity is gone.
        dismissLoading();

        DalriLiaManager.getInstance().listeners.remove(this);
        super.onDestroy();
    }
}
