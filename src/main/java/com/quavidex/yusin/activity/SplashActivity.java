/*
 * Shows a launch screen with the app's version name, then, after a two-second timer, opens either
 * the main screen or the permission screen based on a stored agreement flag, and closes itself. A
 * launcher start into a task that already has another root activity finishes at once instead, so
 * no second splash is stacked. The timer is kept in a field so that onDestroy can cancel it, which
 * keeps onFinish from running for a destroyed screen.
 */
package com.quavidex.yusin.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.yusin.databinding.ActivitySplashBinding;
import com.tencent.mmkv.MMKV;

import storage.MmkvHelper;

/**
 * 启动界面
 */
public class SplashActivity extends BaseActivity {

    /**
     * Created in initViews and cleared in onDestroy; it is null before setup and after teardown.
     */
    public CountDownTimer splashTimer;

    @Override
    public void onDestroy() {
        // Cancelling before super.onDestroy stops onFinish from starting another screen after this
        // one is gone. The null check covers a destroy that comes before initViews ran.
        if (null != splashTimer) {
            splashTimer.cancel();
            splashTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public ViewBinding inflateBinding() {
        // Inflates with no parent, then checks that both required children exist. It throws with
        // the missing child's resource name rather than building a binding that holds null views.
        View view = getLayoutInflater().inflate(2131427368, null, false);
        // missingId is moved forward before each lookup, so on failure it names the view that was
        // not found.
        int missingId = 2131230979;
        ImageView imageView = ViewBindings.findChildViewById(view, 2131230979);
        if (imageView != null) {
            missingId = 2131231304;
            TextView textView = ViewBindings.findChildViewById(view, 2131231304);
            if (textView != null) {
                return new ActivitySplashBinding((LinearLayout) view, imageView, textView);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            // Only a launcher start, meaning the MAIN action plus the LAUNCHER category, is
            // dropped when the task already has another root. Every other intent goes on to the
            // normal setup.
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }

        // Lets the content extend into a short-edge display cutout; this layout field only exists
        // from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {// 向下兼容刘海屏
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        setupWindow();

        TextView versionText = ((ActivitySplashBinding) binding).versionText;
        String versionName;
        try {
            // Shown as "V " followed by the version name, so a versionName of 1.2.0 becomes "V
            // 1.2.0". Any lookup failure leaves the label empty instead of crashing the screen.
            versionName = "V " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }
        versionText.setText(versionName);

        // A 2000 ms countdown with 1000 ms ticks; onTick does nothing, so only the end matters.
        splashTimer = new CountDownTimer(2000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                MMKV kv = MmkvHelper.getMmkv();
                // A null MMKV instance counts as not agreed, the same as a missing key, so the
                // user is sent to the permission screen.
                boolean agreed = null != kv && kv.decodeBool("KEY_PROTOCOL", false);
                if (agreed) {
                    MainActivity.start(SplashActivity.this);
                } else {
                    startActivity(new Intent(SplashActivity.this, PermissionActivity.class));
                }
                // Finishing after starting the next screen takes the splash off the back stack.
                finish();
            }
        };
        splashTimer.start();
    }
}
