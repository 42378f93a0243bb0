/*
 * Shows a titled web page in a WebView; launch passes the title and URL as extras. initViews sets
 * up the WebView only when both extras are non-empty, shows a loading dialog, and hands the URL to
 * WebUrlLoader after a 500 ms timer on the main thread. The timer's Disposable is kept so
 * onDestroy can cancel it. Back presses and the home button step back through the WebView history
 * before leaving the screen.
 */
package com.quavidex.yusin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.yusin.databinding.ActivityWebBinding;
import com.quavidex.yusin.dialog.LoadingDialogFragment;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;

import app.handlers.ConsumeLongClickListener;
import app.handlers.WebUrlLoader;
import app.handlers.WebPageClient;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initViews; it stays null when either extra is empty.
     */
    public LoadingDialogFragment loadingDialog;
    /** The delayed load, let go when the screen is destroyed first. */
    public Disposable urlLoad;

    /**
     * initViews reads both values back, and if either is null or empty the page is never loaded.
     */
    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_URL", url);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first and leaves the screen only when there is none.
        if (((ActivityWebBinding) binding).webView.canGoBack()) {
            ((ActivityWebBinding) binding).webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        // R here is androidx.appcompat.R, so this matches the toolbar's home id; all other clicks
        // are ignored.
        if (R.id.home == v.getId()) {
            if (((ActivityWebBinding) binding).webView.canGoBack()) {
                ((ActivityWebBinding) binding).webView.goBack();
                return;
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Disposing first keeps the delayed load from running after teardown. The WebView is then
        // blanked, its history cleared, and it is detached from its parent before destroy.
        if (urlLoad != null) urlLoad.dispose();
        ((ActivityWebBinding) binding).webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        ((ActivityWebBinding) binding).webView.clearHistory();
        ((ViewGroup) ((ActivityWebBinding) binding).webView.getParent()).removeView(((ActivityWebBinding) binding).webView);
        ((ActivityWebBinding) binding).webView.destroy();
        super.onDestroy();
    }

    @Override
    public ViewBinding inflateBinding() {
        // One child is required, and the root LinearLayout is passed twice in the binding.
        View view = getLayoutInflater().inflate(2131427370, null, false);
        LinearLayout layout = (LinearLayout) view;
        WebView webView = ViewBindings.findChildViewById(view, 2131231332);
        if (webView == null) {
            String resourceName = view.getResources().getResourceName(2131231332);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new ActivityWebBinding(layout, layout, webView);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        final String title = getIntent().getStringExtra("EXTRA_TITLE");
        final String url = getIntent().getStringExtra("EXTRA_URL");
        // If either extra is empty, nothing is set up and the screen shows a blank WebView.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
            getTitleBar().setDisplayShowHomeEnabled(true);
            getTitleBar().setTitle(title);

            WebSettings webSettings = ((ActivityWebBinding) binding).webView.getSettings();
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setDatabaseEnabled(true);
            // LOAD_NO_CACHE fetches from the network every time, even though the app cache is
            // enabled above.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // JavaScript and DOM storage are both turned on for the loaded pages.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setSupportMultipleWindows(false);

            ((ActivityWebBinding) binding).webView.setOnLongClickListener(ConsumeLongClickListener.INSTANCE);
            ((ActivityWebBinding) binding).webView.setWebViewClient(new WebPageClient(this));

            // The dialog is shown before the delayed load starts, and WebPageClient is given this
            // activity.
            loadingDialog = new LoadingDialogFragment();
            loadingDialog.showDialog(getSupportFragmentManager());

            // 延时加载URL
            urlLoad = Flowable.timer(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new WebUrlLoader(this, url));
        }
    }
}
