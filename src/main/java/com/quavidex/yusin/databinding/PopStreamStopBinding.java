package com.quavidex.yusin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quavidex.yusin.R;

/**
 * 视频流停止提示浮动面板的 ViewBinding 类
 */
public final class PopStreamStopBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public PopStreamStopBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    /**
     * The panel shows no view the code changes, so the root is its only member.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PopStreamStopBinding inflate(@NonNull LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.pop_stream_stop, null, false);
        return new PopStreamStopBinding((FrameLayout) rootView);
    }
}
