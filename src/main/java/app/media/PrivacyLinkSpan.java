/*
 * A clickable text span that draws in a fixed color and, when tapped, opens a web page with the
 * privacy title and content strings.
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

public class PrivacyLinkSpan extends ClickableSpan {

    public final int linkColor;
    public final PermissionCallback listener;

    public PrivacyLinkSpan(int linkColor, PermissionCallback listener) {
        this.linkColor = linkColor;
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {

        if (listener != null) {
            // The listener must be a PermissionActivity, because any other PermissionCallback
            // makes this cast throw ClassCastException. A null listener makes a tap do nothing.
            Activity activity = (PermissionActivity) listener;
            WebActivity.launch(activity, activity.getString(R.string.privacy_title), activity.getString(R.string.privacy_content));
        }

    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(linkColor);
    }
}
