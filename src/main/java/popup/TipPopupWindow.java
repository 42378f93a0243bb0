/*
 * One-line transient popup whose text comes from a string resource at construction and which
 * schedules its own dismissal on an Rx timer. The timer's Disposable is held in a field, so
 * dismiss cancels any pending timer first, whether the timer or the caller triggers it. Size is
 * known right after construction because the content is measured at once.
 */
package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavidex.yusin.databinding.PopButtonTipBinding;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The short tip over the camera picture: one line of text that closes by itself 2 seconds after
 * startDismissTimer. It takes no touch, so the buttons under it still work.
 */
public class TipPopupWindow extends PopupWindow {
    public final View contentView;
    public TextView messageView;
    public Disposable dismissTimer;

    public TipPopupWindow(Context context, int resId) {
        super(context);
        PopButtonTipBinding binding = PopButtonTipBinding.inflate(LayoutInflater.from(context));
        contentView = binding.getRoot();
        messageView = binding.messageText;
        messageView.setText(resId);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(false);
        // Measured now, so the caller can centre the popup before it is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    public void startDismissTimer() {
        // Observable.timer emits on a computation thread, so observeOn moves the dismiss call to
        // the main thread, where window calls belong.
        dismissTimer = Observable.timer(2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> dismiss());
    }

    public void cancelDismissTimer() {
        if (dismissTimer != null && !dismissTimer.isDisposed()) {
            dismissTimer.dispose();
        }
        // Setting the field to null after disposing lets this method run again without effect, as
        // happens when dismiss is called twice.
        dismissTimer = null;
    }

    @Override
    public void dismiss() {
        // Cancelling first means a dismiss by the caller leaves no timer to call dismiss later;
        // when the timer itself triggers dismiss, disposing it changes nothing more.
        cancelDismissTimer();
        super.dismiss();
    }
}
