/*
 * Transparent popup that sizes to the stream-stop layout and never takes input; the caller decides
 * when to show it, where to place it and when to dismiss it.
 */
package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quavidex.yusin.databinding.PopStreamStopBinding;

/**
 * Shown over the camera picture while no frame comes; the next frame closes it. It takes no
 * touch, so the back button still works.
 */
public class ProgressPopup extends PopupWindow {
    public final View contentView;

    public ProgressPopup(Context context) {
        super(context);
        // Kept in a field so the caller can read its measured width and height when placing the
        // popup.
        contentView = PopStreamStopBinding.inflate(LayoutInflater.from(context)).getRoot();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(false);
        // Measured now, so the caller can place the popup before it is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }
}
