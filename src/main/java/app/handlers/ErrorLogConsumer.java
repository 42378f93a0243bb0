package app.handlers;

import android.util.Log;

import java.util.List;

/**
 * Mode 0 logs under the PlaybackActivity tag. Every other mode, including UPGRADE and ASYNC, logs
 * as UpgradeLoadingDialog.
 */
public final class ErrorLogConsumer implements t3.b_2, g1.a_2.b_2, l1.i_2, w4.n_2 {
    public static final ErrorLogConsumer PLAYBACK = new ErrorLogConsumer(0);
    public static final ErrorLogConsumer UPGRADE  = new ErrorLogConsumer(1);
    public static final ErrorLogConsumer ASYNC    = new ErrorLogConsumer(5);

    public final int mode;

    public ErrorLogConsumer(int mode) {
        this.mode = mode;
    }

    @Override
    public void accept(Object e) {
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

    @Override
    public void b(g1.b0_2.a_2 p1) {
        p1.c();
    }

    @Override
    public l1.g_2[] a() {
        switch (this.mode) {
            // Only mode 3 returns the p1.c_2 variant. The shared instances use modes 0, 1 and 5,
            // so they all get s1.c_2.
            case 3: {
                return new l1.g_2[]{
                    new p1.c_2(0)
                };
            }
            default: {
                return new l1.g_2[]{
                    new s1.c_2()
                };
            }
        }
    }

    public List c(String text) {
        return w4.m_2.a(text);
    }
}
