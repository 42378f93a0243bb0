package com.quavidex.yusin.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.yusin.databinding.ActivityVideoBinding;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import app.media.MediaSourceFactory;

import g1.b0_2;
import g1.f_2;
import g1.h0_2;
import g1.h_2;
import g1.j_2;

import o2.d_2;
import o2.n_2;

import app.handlers.VideoOrientationClickListener;
import app.handlers.VideoOrientationListener;

/**
 * 视频播放
 *
 */
public class VideoActivity extends BaseActivity implements b0_2.a_2 {

    /**
     * Read from EXTRA_VIDEO_URI in setupContent; it is null if the extra is missing.
     */
    public Uri videoUri;

    // 播放器
    public h0_2 transferListener;

    public OrientationEventListener orientationListener;

    /**
     * -1 means unlocked; applyOrientation changes the orientation only while this is -1.
     */
    public int lockedOrientation = -1;

    //当前方向
    public int currentOrientation;

    public int savedPosition;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 全屏且隐藏底部虚拟按键
            attrs.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void onDestroy() {
        // The player is also held by MediaSourceFactory, which keeps it after this; only this
        // activity's reference is cleared.
        if (null != transferListener) {
            transferListener.N();
            transferListener.c.n(this);
            if (transferListener.E()) {
                transferListener.e(false);
            }
            transferListener = null;
        }
        // Set in setupContent; this throws if setup never ran.
        orientationListener.disable();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // When m() returns 4, the source is built again from videoUri.
        if (transferListener.m() == 4) {
            transferListener.e(false);
            transferListener.G(MediaSourceFactory.Holder.INSTANCE.createMediaSource(this, videoUri));
        }
    }

    @Override
    public ViewBinding inflateBinding() {
        View view = getLayoutInflater().inflate(2131427369, null, false);
        int missingId = 2131230968;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131230968);
        if (imageView != null) {
            FrameLayout layout = (FrameLayout) view;
            missingId = 2131231123;
            PlayerControlView controlView = (PlayerControlView) ViewBindings.findChildViewById(view, 2131231123);
            if (controlView != null) {
                missingId = 2131231124;
                PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(view, 2131231124);
                if (playerView != null) {
                    return new ActivityVideoBinding(layout, imageView, layout, controlView, playerView);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
        setupWindow();

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Only landscape and portrait are handled; any other value leaves the window flags and
        // currentOrientation as they are.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏，说明要全屏播放
            // 全屏且隐藏底部虚拟按键
            currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
            attrs.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            // 退出全屏且显示底部虚拟按键
            currentOrientation = Configuration.ORIENTATION_PORTRAIT;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        Intent intent = getIntent();
        videoUri = (Uri) intent.getParcelableExtra("EXTRA_VIDEO_URI");

        // 初始化播放器
        MediaSourceFactory mediaSourceFactory = MediaSourceFactory.Holder.INSTANCE;
        // The player is built once and cached in the shared factory; later openings reuse it.
        if (mediaSourceFactory.transferListener == null) {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector();
            h_2 rendererFactory = new h_2(this);
            f_2 loadControl = new f_2();
            Looper currentLooper = Looper.myLooper();
            // Falls back to the main looper when the current thread has none.
            Looper playbackLooper = currentLooper == null ? Looper.getMainLooper() : currentLooper;
            h1.a_2.a_3 collectorFactory = new h1.a_2.a_3();
            d_2 bandwidthMeter;
            // 全局共享的带宽统计实例，首次使用时创建
            synchronized (j_2.class) {
                if (j_2.a == null) {
                    n_2.a_2 builder = new n_2.a_2(this);
                    j_2.a = new n_2(builder.a, builder.b, builder.c, builder.d, builder.e);
                }
                bandwidthMeter = j_2.a;
            }
            h0_2 player = new h0_2(this, rendererFactory, trackSelector, loadControl, null, bandwidthMeter, collectorFactory, playbackLooper);
            mediaSourceFactory.transferListener = player;
            player.N();
            player.c.q(0);
        }
        // 获取播放器
        transferListener = mediaSourceFactory.transferListener;
        ((ActivityVideoBinding) binding).playerView.setPlayer(transferListener);
        //控制面板
        ((ActivityVideoBinding) binding).controlView.setShowTimeoutMs(3600_000);
        //绑定播放器
        ((ActivityVideoBinding) binding).controlView.setPlayer(transferListener);
        ((ActivityVideoBinding) binding).controlView.k();

        transferListener.G(mediaSourceFactory.createMediaSource(this, videoUri));
        transferListener.N();
        transferListener.c.h.addIfAbsent(new g1.a_2.a_3(this));

        transferListener.e(true);

        ((ActivityVideoBinding) binding).imageView.setOnClickListener(new VideoOrientationClickListener(this, 0));

        ((ActivityVideoBinding) binding).playerContainer.setOnClickListener(new VideoOrientationClickListener(this, 1));

        orientationListener = new VideoOrientationListener(this, this);
        orientationListener.enable();
    }

    @Override
    public void j(boolean playWhenReady, int playbackState) {

    }

    public static void applyOrientation(VideoActivity activity, int orientation) {
        // setRequestedOrientation is skipped when the orientation is unchanged or the screen is
        // locked.
        if (activity.currentOrientation != orientation && activity.lockedOrientation == -1) {
            activity.currentOrientation = orientation;
            activity.setRequestedOrientation(orientation);
        }
    }
}
