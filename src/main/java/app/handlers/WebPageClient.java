/*
 * WebViewClient for the web screen. A finished page load dismisses the activity's loading dialog,
 * and a load error sets the web view's background to white.
 */
package app.handlers;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavidex.yusin.activity.WebActivity;
import com.quavidex.yusin.databinding.ActivityWebBinding;

public class WebPageClient extends WebViewClient {
    public final WebActivity activity;

    public WebPageClient(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        // dismissAllowingStateLoss does not throw if the callback arrives after the activity has
        // saved its state.
        this.activity.loadingDialog.dismissAllowingStateLoss();
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        ((ActivityWebBinding) this.activity.binding).webView.setBackgroundColor(-1);
    }
}
