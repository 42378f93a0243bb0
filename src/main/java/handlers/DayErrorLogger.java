/*
 * A stateless RxJava error handler shared through INSTANCE; each failure goes to LogUtil with a
 * day-folder prefix under the PlaybackActivity tag.
 */
package handlers;

import app.dalrilia.stream.LogUtil;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Logs a failed listing of the folder under a picked day of the SD-card screen.
 */
public final class DayErrorLogger implements Consumer<Throwable> {
    public static final DayErrorLogger INSTANCE = new DayErrorLogger();

    @Override
    public void accept(Throwable error) {
        LogUtil.appendAndLog(error, new StringBuilder("get day folder: "), "PlaybackActivity");
    }
}
