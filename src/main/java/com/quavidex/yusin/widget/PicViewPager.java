/*
 * Behaves exactly like ViewPager; its two constructors cover creation from code and inflation from
 * a layout with attributes.
 */
package com.quavidex.yusin.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 大图预览的 ViewPager, one page a picture.
 */
public class PicViewPager extends ViewPager {

    public PicViewPager(Context context) {
        super(context);
    }

    public PicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
