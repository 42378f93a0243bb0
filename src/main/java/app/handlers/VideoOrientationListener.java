/*
 * Sensor listener that turns the device angle into an orientation value passed to
 * VideoActivity.applyOrientation. It also keeps the savedPosition and lockedOrientation fields
 * that the back control reads.
 */
package app.handlers;

import android.content.Context;
import android.view.OrientationEventListener;

import com.quavidex.yusin.activity.VideoActivity;

public class VideoOrientationListener extends OrientationEventListener {
    public final VideoActivity activity;

    @Override // android.view.OrientationEventListener
    public void onOrientationChanged(int i) {
        // Negative angles, such as ORIENTATION_UNKNOWN (-1) when the device lies flat, are ignored
        // and leave all fields unchanged.
        if (i <= -1) {
            return;
        }
        // savedPosition is updated before any band check, so angles in the gaps are still
        // recorded.
        this.activity.savedPosition = i;
        int i2 = this.activity.lockedOrientation;
        // clear the stored angle once the device has turned more than 50 degrees from it
        if (i2 != -1 && Math.abs(i2 - i) > 50) {
            this.activity.lockedOrientation = -1;
        }
        // Between 30 and 320 only three bands act: 90 gives 8, 180 gives 9 and 270 gives 0. Angles
        // in the gaps, such as 40 or 135, change nothing. Below 30 or above 320, 1 is applied.
        if (i >= 30 && i <= 320) {
            if (i > 50 && i < 130) {
                VideoActivity.applyOrientation(this.activity, 8);
            } else if (i > 140 && i < 220) {
                VideoActivity.applyOrientation(this.activity, 9);
            } else if (i > 230 && i < 310) {
                VideoActivity.applyOrientation(this.activity, 0);
            }
        } else {
            VideoActivity.applyOrientation(this.activity, 1);
        }
    }

    public VideoOrientationListener(VideoActivity videoActivity, Context context) {
        super(context);
        this.activity = videoActivity;
    }
}
