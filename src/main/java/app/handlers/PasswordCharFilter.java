package app.handlers;

import android.text.InputFilter;
import android.text.Spanned;

import com.quavidex.yusin.activity.PasswordActivity;

public final class PasswordCharFilter implements InputFilter {
    public static final PasswordCharFilter INSTANCE = new PasswordCharFilter();

    @Override // android.text.InputFilter
    public final CharSequence filter(CharSequence source, int i, int i2, Spanned dest, int i3, int i4) {
        int i5 = PasswordActivity.requestCode;
        // Text is kept only if it appears contiguously in the alphanumeric string: "abc" passes,
        // "a1" and "ba" are dropped. Typing one character at offset 24 is rejected, capping input
        // at 24. Deletions pass, since "" is contained.
        if ((i == 0 && i2 == 1 && i3 == 24 && i4 == 24) || !"0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".contains(source)) {
            return "";
        }
        return source;
    }
}
