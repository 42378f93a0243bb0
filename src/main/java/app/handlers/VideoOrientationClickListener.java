/*
 * Handles clicks on the video screen. It shares the currentOrientation, lockedOrientation and
 * savedPosition fields with VideoOrientationListener.
 */
package app.handlers;

import android.view.View;

import com.quavidex.yusin.activity.VideoActivity;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Type 0 handles the back control. Any other type flips the player's playWhenReady: play or
 * pause.
 */
public final class VideoOrientationClickListener implements View.OnClickListener {
    public final int type;
    public final VideoActivity activity;

    public VideoOrientationClickListener(VideoActivity videoActivity, int i) {
        this.type = i;
        this.activity = videoActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                VideoActivity videoActivity = this.activity;
                // In Configuration terms, 2 is landscape and 1 is portrait. In portrait the back
                // control closes the screen; in landscape it goes back to portrait.
                int orientation = videoActivity.getResources().getConfiguration().orientation;
                if (orientation == 2) {
                    // Portrait is requested only if it is not already the current request and no
                    // angle is locked, meaning lockedOrientation is -1.
                    if (videoActivity.currentOrientation != 1 && videoActivity.lockedOrientation == -1) {
                        videoActivity.currentOrientation = 1;
                        videoActivity.setRequestedOrientation(1);
                    }
                    // The last sensor angle becomes the locked angle. VideoOrientationListener
                    // resets it to -1 once the device turns more than 50 degrees away from it.
                    videoActivity.lockedOrientation = videoActivity.savedPosition;
                    return;
                } else if (orientation == 1) {
                    videoActivity.finish();
                    return;
                } else {
                    return;
                }
            default:
                SimpleExoPlayer player = this.activity.player;
                player.setPlayWhenReady(!player.getPlayWhenReady());
                return;
        }
    }
}
