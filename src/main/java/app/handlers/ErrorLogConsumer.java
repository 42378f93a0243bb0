/*
 * Logs a Throwable's text to Logcat. Mode 0 uses the playback tag with a getDay prefix; any other
 * mode uses the upgrade-dialog tag.
 */
package app.handlers;

import android.util.Log;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorLogConsumer implements Consumer<Object> {
    public static final ErrorLogConsumer PLAYBACK = new ErrorLogConsumer(0);
    public static final ErrorLogConsumer UPGRADE  = new ErrorLogConsumer(1);
    public static final ErrorLogConsumer ASYNC    = new ErrorLogConsumer(5);

    public final int mode;

    public ErrorLogConsumer(int mode) {
        this.mode = mode;
    }

    @Override
    public void accept(Object e) {
        // UPGRADE (1) and ASYNC (5) both reach the default branch, so they log identically.
        switch (this.mode) {
            case 0: {
                final Throwable throwable = (Throwable) e;
                Log.e("PlaybackActivity", "getDay: " + throwable.toString());
                break;
            }
            default: {
                final Throwable throwable = (Throwable) e;
                Log.e("UpgradeLoadingDialog", "UpgradeLoadingDialog error: " + throwable.toString());
            }
        }
    }
}
