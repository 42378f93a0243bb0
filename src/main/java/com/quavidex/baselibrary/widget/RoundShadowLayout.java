/*
 * A FrameLayout under its own class name; the three standard view constructors pass straight to
 * the parent, so it can be made in code or from layout XML with attributes and a default style.
 */
package com.quavidex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The bar that holds the gallery's edit buttons. It lays out its children as a FrameLayout does.
 */
public class RoundShadowLayout extends FrameLayout {

    public RoundShadowLayout(Context context) {
        super(context);
    }

    public RoundShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
