/*
 * Runs the about screen: inflateBinding builds the binding by hand, initViews shows the installed
 * version and then checks for updates in two steps. The Play update task gets
 * AboutUsUpdateCallback as success and failure listener, and only when that task completes,
 * whatever its result, does checkServerUpdate ask the update server. Its answer is moved to the UI
 * thread, where showNewVersion keeps the entry and shows the dialog; the dialog's taps and the
 * back icon both arrive at onClick.
 */
package com.quavidex.yusin.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.quavidex.baselibrary.http.HttpReqManager;
import com.quavidex.baselibrary.http.bean.QuaviDexUpdateApkMessage;
import com.quavidex.baselibrary.utils.HostSetting;
import com.quavidex.yusin.R;
import com.quavidex.yusin.databinding.ActivityAboutUsBinding;
import com.quavidex.yusin.dialog.NewVersionDialog;

import app.handlers.AboutUsUpdateCallback;
import app.handlers.ViewClickListener;

/**
 * About screen: shows the app's version and checks for a newer one. The store's in-app update
 * check (AboutUsUpdateCallback) shows the new-version badge and the update button, whose tap
 * (ViewClickListener) starts the store's update flow. After it, the update server's check
 * (HttpReqManager) hands on a newer version only, which shows the badge and the new-version
 * dialog; the dialog's update tap opens the new version's download address.
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The same binding as BaseActivity's, under its own type.
     */
    public ActivityAboutUsBinding binding;
    /**
     * Chosen in initViews: the given store, else a FakeAppUpdateManager when a host is set, else
     * the real Play manager.
     */
    public AppUpdateManager appUpdateManager;
    /**
     * The store's update service when one is given. A run on this machine (the host setting set)
     * has no Play Store: Play's own FakeAppUpdateManager stands in, answering "no update" unless
     * a test sets one on the store it gives here.
     */
    public static AppUpdateManager store;
    /**
     * Set by AboutUsUpdateCallback when the store has an update, for the update button.
     */
    public AppUpdateInfo appUpdateInfo;
    /**
     * Set when the update server has a newer version, for the new-version dialog.
     */
    public QuaviDexUpdateApkMessage.UpdatesBean updateBean;

    @Override
    public ViewBinding inflateBinding() {
        // Inflated without a parent, so the layout's root becomes the screen's content view as it
        // is.
        View view = getLayoutInflater().inflate(R.layout.activity_about_us, null, false);
        // id always holds the id being looked up, so the exception names the first view that is
        // missing.
        int id = R.id.tv_version;
        TextView versionText = ViewBindings.findChildViewById(view, id);
        if (versionText != null) {
            id = R.id.tv_new_version;
            TextView newVersionBadge = ViewBindings.findChildViewById(view, id);
            if (newVersionBadge != null) {
                id = R.id.btn_update;
                TextView updateButton = ViewBindings.findChildViewById(view, id);
                if (updateButton != null) {
                    // The root is cast to LinearLayout and kept for getRoot.
                    binding = new ActivityAboutUsBinding((LinearLayout) view, versionText, newVersionBadge,
                            updateButton);
                    return binding;
                }
            }
        }
        // getResourceName gives the full package:type/name form for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The back icon is shown; its taps come to onClick because this activity is a
        // View.OnClickListener.
        getTitleBar().setDisplayShowHomeEnabled(true);
        getTitleBar().setTitle(R.string.about_title);

        // The version text stays empty only when the package lookup throws.
        String versionName = "";
        // Stays 0 when the lookup fails, so the server is then asked with version code 0.
        int versionCode = 0;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            // e.g. version name 1.0.1 shows as "V 1.0.1".
            versionName = "V " + pi.versionName;
            // The int code, not the name, is what the server check is given.
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        binding.versionText.setText(versionName);
        binding.updateButton.setOnClickListener(new ViewClickListener(this));

        // The server check starts once the store check has answered, so a hidden badge from the
        // store's answer cannot cover the server's newer version.
        final int appVersionCode = versionCode;
        AboutUsUpdateCallback callback = new AboutUsUpdateCallback(this, 0);
        // A store set beforehand always wins; otherwise a set host gives the fake manager and no
        // host gives the real Play manager.
        appUpdateManager = store != null ? store : HostSetting.host() != null ? new FakeAppUpdateManager(this)
                : AppUpdateManagerFactory.create(this);
        // The complete listener runs after success or failure alike, so the server check happens
        // either way.
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(callback)
                .addOnFailureListener(callback)
                .addOnCompleteListener(task -> checkServerUpdate(appVersionCode));
    }

    /**
     * Asks the update server for this app's entry; HttpReqManager answers only with a newer
     * version, and may answer off the main thread.
     */
    public void checkServerUpdate(int versionCode) {
        HttpReqManager manager = HttpReqManager.getInstance();
        // The update Retrofit client is set up before the request that uses it.
        manager.initAPkUpdateRetrofit();
        manager.getQuaviDexUpdateMessage(getPackageName(), versionCode,
                bean -> runOnUiThread(() -> showNewVersion(bean)));
    }

    public void showNewVersion(QuaviDexUpdateApkMessage.UpdatesBean bean) {
        // A reply that arrives after the screen closed is dropped, so no dialog is shown on a
        // finishing activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Log.d("AboutUsActivity", "new version: " + bean.getVersionName());
        // Kept for onClick, which reads its URL when the dialog's update is tapped.
        updateBean = bean;
        binding.newVersionBadge.setVisibility(View.VISIBLE);
        NewVersionDialog dialog = new NewVersionDialog();
        // The dialog's button taps come back to this activity's onClick.
        dialog.setOnClickListener(this);
        dialog.showDialog(getSupportFragmentManager());
    }

    @Override
    public void onClick(View view) {
        // The title bar's back icon carries androidx.appcompat's R.id.home, so it is compared with
        // that id, not the app's own R.
        if (view.getId() == androidx.appcompat.R.id.home) {
            finish();
        } else if (view.getId() == R.id.contentText) {
            // The new-version dialog's update tap.
            if (updateBean != null && !TextUtils.isEmpty(updateBean.getUrl())) {
                // Opens the URL with whatever app handles ACTION_VIEW; a missing or empty URL does
                // nothing.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateBean.getUrl())));
            }
        }
    }
}
