/*
 * Keeps a LinearLayout root and a PhotoView, the zoomable ImageView from the PhotoView library, as
 * final fields. The constructor stores both views it is handed, and getRoot returns the root.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * 图片预览 Fragment 的 ViewBinding 类
 *
 */
public final class FragmentImageBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * 图片预览控件
     */
    @NonNull
    public final PhotoView imageView;

    public FragmentImageBinding(@NonNull LinearLayout rootView, @NonNull PhotoView imageView) {
        this.rootLayout = rootView;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
