/*
 * Shows a consent screen whose body text turns two phrases into coloured, tappable links. Agreeing
 * stores the boolean "KEY_PROTOCOL" as true in MMKV, starts MainActivity and closes this screen.
 * Closing just finishes without storing anything.
 */
package com.quavidex.yusin.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.yusin.R;
import com.quavidex.yusin.databinding.ActivityPermissionBinding;
import com.tencent.mmkv.MMKV;

import app.media.PermissionCallback;
import app.media.PrivacyLinkSpan;
import app.media.UserAgreementLinkSpan;

import storage.MmkvHelper;

public class PermissionActivity extends BaseActivity implements View.OnClickListener, PermissionCallback {

    public static final int requestCode = 0;

    /**
     * Uses the same nested lookup as the other screens, for four TextViews.
     */
    @Override
    public ViewBinding inflateBinding() {
        View view = getLayoutInflater().inflate(2131427365, null, false);
        int id = 2131231264;
        TextView agreeButton = ViewBindings.findChildViewById(view, id);
        if (agreeButton != null) {
            id = 2131231276;
            TextView closeButton = ViewBindings.findChildViewById(view, id);
            if (closeButton != null) {
                id = 2131231298;
                TextView contentText = ViewBindings.findChildViewById(view, id);
                if (contentText != null) {
                    id = 2131231299;
                    TextView headerText = ViewBindings.findChildViewById(view, id);
                    if (headerText != null) {
                        return new ActivityPermissionBinding((LinearLayout) view, agreeButton, closeButton,
                                contentText, headerText);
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
        ((ActivityPermissionBinding) binding).agreeButton.setOnClickListener(this);
        ((ActivityPermissionBinding) binding).closeButton.setOnClickListener(this);

        TextView textView = ((ActivityPermissionBinding) binding).contentText;
        String text = getString(2131689674);
        String privacyText = getString(2131689596);
        String userText = getString(2131689595);

        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // indexOf finds only the first occurrence of each phrase. If the phrase text is "Privacy
        // Policy" inside "Read the Privacy Policy", the span covers 9 to 23. A phrase that is
        // absent gives -1 and stays plain.
        int privacyStart = text.indexOf(privacyText);
        int userStart = text.indexOf(userText);
        if (privacyStart != -1) {
            // Puts a link span and a colour span on the same range, both in opaque ARGB
            // 0xFF11A8F2. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking the
            // spans.
            spannable.setSpan(new PrivacyLinkSpan(0xFF11A8F2, this), privacyStart,
                    privacyStart + privacyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(0xFF11A8F2), privacyStart,
                    privacyStart + privacyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (userStart != -1) {
            spannable.setSpan(new UserAgreementLinkSpan(0xFF11A8F2, this), userStart,
                    userStart + userText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(0xFF11A8F2), userStart,
                    userStart + userText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        // LinkMovementMethod passes taps on the text to clickable spans, and the transparent
        // highlight stops a tinted box from appearing over a pressed phrase.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.agree_button) {
            MMKV mmkv = MmkvHelper.getMmkv();
            // When no MMKV instance is available the consent is not saved, but the screen still
            // moves on to MainActivity.
            if (null != mmkv) {
                mmkv.encode("KEY_PROTOCOL", true);
            }
            MainActivity.start(this);
            // Finishing after start removes this screen from the back stack.
            finish();

        } else if (view.getId() == R.id.close_button) {
            finish();

        }
    }
}
