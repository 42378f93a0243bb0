package app.handlers;

import com.quavidex.yusin.activity.WebActivity;
import com.quavidex.yusin.databinding.ActivityWebBinding;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Loads the stored URL when a value arrives. Only the arrival matters, because the Long itself is
 * ignored.
 */
public final class WebUrlLoader implements Consumer<Object> {
    public final Object activity;
    public final Object url;

    @Override
    public void accept(Object obj) {
        WebActivity webActivity = (WebActivity) this.activity;
        String str = (String) this.url;
        Long l = (Long) obj;
        int i = WebActivity.DEFAULT_FLAG;
        ((ActivityWebBinding) webActivity.binding).webView.loadUrl(str);
    }

    public WebUrlLoader(WebActivity webActivity, String str) {
        this.activity = webActivity;
        this.url = str;
    }
}
