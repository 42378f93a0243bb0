/*
 * Input filter that lets only ASCII letters and digits through and blocks a single character typed
 * at position 24.
 */
package app.handlers;

import android.text.InputFilter;
import android.text.Spanned;

public final class PasswordCharFilter implements InputFilter {
    public static final PasswordCharFilter INSTANCE = new PasswordCharFilter();

    @Override // android.text.InputFilter
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // contains tests the whole inserted text as one substring of the allowed run. A paste of
        // "abc" passes, but "ac" is rejected, because returning "" drops the insertion.
        if ((start == 0 && end == 1 && dstart == 24 && dend == 24) || !"0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".contains(source)) {
            return "";
        }
        return source;
    }
}
