/*
 * A clickable text span that draws in linkColor and, when tapped, opens a web page with the user
 * agreement strings; it differs from PrivacyLinkSpan only in those strings and in its non-final
 * fields.
 */
package app.media;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.quavidex.yusin.R;
import com.quavidex.yusin.activity.PermissionActivity;
import com.quavidex.yusin.activity.WebActivity;

public class UserAgreementLinkSpan extends ClickableSpan {

    public int linkColor;
    public PermissionCallback listener;

    public UserAgreementLinkSpan(int linkColor, PermissionCallback listener) {
        this.linkColor = linkColor;
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {

        if (listener != null) {
            // The listener must be a PermissionActivity, or the cast throws ClassCastException;
            // with no listener a tap does nothing.
            Activity activity = (PermissionActivity) listener;
            WebActivity.launch(activity, activity.getString(R.string.str_agreement_tips), activity.getString(R.string.user_agreement_content));
        }

    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super is not called, so only the color is set and the default link underline is not
        // applied.
        ds.setColor(linkColor);
    }
}
