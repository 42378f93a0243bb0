/*
 * Converts dp to whole pixels with the system display density, rounding to nearest: 10 dp at
 * density 2.75 gives 27.5 + 0.5, cast to 28 px.
 */
package com.quavidex.baselibrary.utils;

import android.content.res.Resources;

/**
 * Converts density-independent sizes to pixels.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
