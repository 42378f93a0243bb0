/*
 * Implements ViewBinding with no fields and no declared constructor; its getRoot returns null
 * rather than a view.
 */
package com.quavidex.yusin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * ExoPlayer 播放控制器视图的 ViewBinding 类
 */
public final class ExoPlaybackControlViewBinding implements ViewBinding {

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
