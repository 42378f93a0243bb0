/*
 * Plays a video Uri passed in the intent, using an ExoPlayer kept on the MediaSourceFactory
 * singleton that is created on first use and reused afterwards. initViews sets fullscreen or
 * normal window flags from the current orientation, attaches the player to the PlayerView and
 * control view, prepares a source, starts playback, and registers click handlers and an
 * orientation listener. onConfigurationChanged keeps the fullscreen flags in step with later
 * rotations, and onStart prepares a finished video again. onDestroy detaches this screen from the
 * shared player, pauses it, and disables the orientation listener.
 */
package com.quavidex.yusin.activity;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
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

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import app.handlers.VideoOrientationClickListener;
import app.handlers.VideoOrientationListener;

/**
 * 视频播放
 *
 */
public class VideoActivity extends BaseActivity implements Player.EventListener {

    /**
     * Read from EXTRA_VIDEO_URI in initViews; it is null if the extra is missing.
     */
    public Uri videoUri;

    // 播放器
    public SimpleExoPlayer player;

    /**
     * Created and enabled at the end of initViews; onDestroy disables it.
     */
    public OrientationEventListener orientationListener;

    /**
     * -1 means no lock; any other value makes applyOrientation ignore every request.
     */
    public int lockedOrientation = -1;

    //当前方向
    public int currentOrientation;

    public int savedPosition;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Landscape hides the navigation bar and goes fullscreen without layout limits; any other
        // orientation clears both window flags.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 全屏且隐藏底部虚拟按键
            attrs.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            // The changed attributes take effect only once they are passed back through
            // setAttributes.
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
        // The shared player is only detached and paused, not released, because MediaSourceFactory
        // keeps it for the next screen.
        if (null != player) {
            player.removeListener(this);
            if (player.isPlaying()) {
                player.setPlayWhenReady(false);
            }
            player = null;
        }
        // Set in initViews; this throws if setup never ran.
        orientationListener.disable();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // When playback has ended, the source is built again from videoUri.
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            // The ended video is prepared again but paused, so it waits for the user to press
            // play.
            player.setPlayWhenReady(false);
            player.prepare(MediaSourceFactory.Holder.INSTANCE.createMediaSource(this, videoUri));
        }
    }

    @Override
    public ViewBinding inflateBinding() {
        // Three children are required. The root FrameLayout is passed twice, as both the root and
        // the player container.
        View view = getLayoutInflater().inflate(2131427369, null, false);
        int missingId = 2131230968;
        ImageView imageView = ViewBindings.findChildViewById(view, 2131230968);
        if (imageView != null) {
            FrameLayout layout = (FrameLayout) view;
            missingId = 2131231123;
            PlayerControlView controlView = ViewBindings.findChildViewById(view, 2131231123);
            if (controlView != null) {
                missingId = 2131231124;
                PlayerView playerView = ViewBindings.findChildViewById(view, 2131231124);
                if (playerView != null) {
                    return new ActivityVideoBinding(layout, imageView, layout, controlView, playerView);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setupWindow();

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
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

        // getParcelableExtra returns null when the extra is missing.
        videoUri = getIntent().getParcelableExtra("EXTRA_VIDEO_URI");

        // 初始化播放器
        MediaSourceFactory mediaSourceFactory = MediaSourceFactory.Holder.INSTANCE;
        // The player is built only once and cached on the singleton, so later screens reuse it
        // along with its repeat mode.
        if (mediaSourceFactory.player == null) {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector();
            DefaultRenderersFactory rendererFactory = new DefaultRenderersFactory(this);
            DefaultLoadControl loadControl = new DefaultLoadControl();
            // The player runs on this thread's looper, or on the main looper when the current
            // thread has none.
            SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(this, rendererFactory, trackSelector, loadControl);
            mediaSourceFactory.player = player;
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
        }
        // 获取播放器
        player = mediaSourceFactory.player;
        ((ActivityVideoBinding) binding).playerView.setPlayer(player);
        //控制面板
        ((ActivityVideoBinding) binding).controlView.setShowTimeoutMs(3600_000);
        //绑定播放器
        ((ActivityVideoBinding) binding).controlView.setPlayer(player);
        ((ActivityVideoBinding) binding).controlView.show();

        // Each launch prepares a new source for videoUri on the shared player, replacing whatever
        // it held before.
        player.prepare(mediaSourceFactory.createMediaSource(this, videoUri));
        player.addListener(this);

        // Playback starts as soon as enough is buffered.
        player.setPlayWhenReady(true);

        ((ActivityVideoBinding) binding).imageView.setOnClickListener(new VideoOrientationClickListener(this, 0));

        ((ActivityVideoBinding) binding).playerContainer.setOnClickListener(new VideoOrientationClickListener(this, 1));

        orientationListener = new VideoOrientationListener(this, this);
        orientationListener.enable();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    /**
     * Changes the requested orientation only if it differs from currentOrientation and no lock is
     * set. For example, with lockedOrientation at -1 and an argument equal to currentOrientation,
     * the call does nothing.
     */
    public static void applyOrientation(VideoActivity activity, int orientation) {
        if (activity.currentOrientation != orientation && activity.lockedOrientation == -1) {
            activity.currentOrientation = orientation;
            activity.setRequestedOrientation(orientation);
        }
    }
}
