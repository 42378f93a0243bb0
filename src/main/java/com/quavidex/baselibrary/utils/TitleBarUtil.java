/*
 * Keeps one activity's window and changes its status bar through window flags and the decor view's
 * system UI flags: the constructor can hide the bar, setTransparentStatusBar lays the content
 * beneath a transparent bar, and setLightStatusBar switches the icon colour.
 */
package com.quavidex.baselibrary.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sets how the status bar of an activity looks.
 */
public class TitleBarUtil {
    public final Window window;

    /**
     * With fullScreen the status bar is hidden.
     */
    public TitleBarUtil(Activity activity, boolean fullScreen) {
        this.window = activity.getWindow();
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The content runs under a see-through status bar.
     */
    public void setTransparentStatusBar() {
        // A translucent status bar would be tinted by the system, so it is cleared before the
        // window is told to draw the bar background itself, in the transparent colour set below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Light: dark icons on a light status bar; otherwise light icons.
     */
    public void setLightStatusBar(boolean light) {
        View decor = window.getDecorView();
        // Reads the current flags and changes only the light-bar bit, so the layout flags set by
        // setTransparentStatusBar stay.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
