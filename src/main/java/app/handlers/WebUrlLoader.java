/*
 * RxJava consumer that loads the URL given at construction into the web activity's WebView when a
 * Long arrives. The Long's value is cast but never used.
 */
package app.handlers;

import com.quavidex.yusin.activity.WebActivity;
import com.quavidex.yusin.databinding.ActivityWebBinding;

import io.reactivex.rxjava3.functions.Consumer;

public final class WebUrlLoader implements Consumer<Object> {
    public final WebActivity activity;
    public final String url;

    @Override
    public void accept(Object obj) {
        Long l = (Long) obj;
        ((ActivityWebBinding) activity.binding).webView.loadUrl(url);
    }

    public WebUrlLoader(WebActivity webActivity, String str) {
        this.activity = webActivity;
        this.url = str;
    }
}
