/*
 * Watches the new password field. After each edit it sets this field's length flag on the
 * activity, works out the save button's state again from both fields' flags, and updates the
 * length counter.
 */
package app.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import com.quavidex.yusin.activity.PasswordActivity;
import com.quavidex.yusin.databinding.ActivityPasswordBinding;

import java.util.Locale;

public class NewPasswordWatcher implements TextWatcher {
    public final PasswordActivity activity;

    public NewPasswordWatcher(PasswordActivity passwordActivity) {
        this.activity = passwordActivity;
    }

    /**
     * The work runs only in afterTextChanged, once the edited text is final.
     */
    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        // passwordLongEnough means the new password has at least 8 characters. saveText is enabled
        // only when this and the confirm field both reach 8.
        this.activity.passwordLongEnough = text.length() >= 8;
        PasswordActivity passwordActivity = this.activity;
        ((ActivityPasswordBinding) passwordActivity.binding).saveText.setEnabled(passwordActivity.passwordLongEnough && passwordActivity.confirmLongEnough);
        ((ActivityPasswordBinding) this.activity.binding).passwordLabel.setText(String.format(Locale.getDefault(), "%d/24", Integer.valueOf(text.length())));
    }
}
