/*
 * Flashlight dropdown with three light buttons that share one click handler. The handler passes
 * the tap to the owner's listener and then reads the owner's currentMode to mark the selected
 * button. The listener is read at tap time, so it can be assigned any time after construction.
 */
package popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quavidex.yusin.activity.FlashlightActivity;
import com.quavidex.yusin.databinding.PopLedBinding;

/**
 * The flashlight's light-mode popup: double (2), left (0) and right (1). The button of the current
 * mode is shown selected. A tap on a button goes to listener, which the owner sets after
 * construction.
 */
public class ModePopupWindow extends PopupWindow {
    public FlashlightActivity owner;
    public View.OnClickListener listener;
    public final PopLedBinding binding;

    public ModePopupWindow(FlashlightActivity owner, int mode) {
        super(owner);
        this.owner = owner;
        binding = PopLedBinding.inflate(owner.getLayoutInflater());
        setContentView(binding.getRoot());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable must be set for outside touches to close the popup; a transparent
        // one keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside closes the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            // Selection follows owner.currentMode after the listener has run, not the tapped view,
            // so it shows whatever mode the owner ended up in.
            updateStatus(owner.currentMode);
        };
        binding.doubleLightImage.setOnClickListener(click);
        binding.leftLightImage.setOnClickListener(click);
        binding.rightLightImage.setOnClickListener(click);
        // Before any tap, the selection comes from the mode passed to the constructor.
        updateStatus(mode);
    }

    /**
     * Selects the button of the given mode; any other value selects none.
     */
    public void updateStatus(int mode) {
        binding.doubleLightImage.setSelected(mode == 2);
        binding.leftLightImage.setSelected(mode == 0);
        binding.rightLightImage.setSelected(mode == 1);
    }
}
