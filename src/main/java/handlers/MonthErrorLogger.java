/*
 * Holds no state, so the one INSTANCE serves every subscription; each failure goes to LogUtil with
 * a month-folder prefix under the PlaybackActivity tag.
 */
package handlers;

import app.dalrilia.stream.LogUtil;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Logs a failed listing of the folder under a picked month of the SD-card screen.
 */
public final class MonthErrorLogger implements Consumer<Throwable> {
    public static final MonthErrorLogger INSTANCE = new MonthErrorLogger();

    @Override
    public void accept(Throwable error) {
        LogUtil.appendAndLog(error, new StringBuilder("get month folder: "), "PlaybackActivity");
    }
}
