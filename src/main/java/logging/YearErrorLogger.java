/*
 * Stateless Rx error handler that logs the throwable under the PlaybackActivity tag with a fixed
 * prefix, so a single shared instance serves every subscription.
 */
package logging;

import app.dalrilia.stream.LogUtil;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Logs a failed listing of the folder under a picked year of the SD-card screen.
 */
public final class YearErrorLogger implements Consumer<Throwable> {
    public static final YearErrorLogger INSTANCE = new YearErrorLogger();

    @Override
    public void accept(Throwable error) {
        LogUtil.appendAndLog(error, new StringBuilder("get year folder: "), "PlaybackActivity");
    }
}
