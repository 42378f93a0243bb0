package app.handlers;

import app.dalrilia.stream.LogUtil;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Logs an error of the playback screen's time lookup. accept behaves the same for every
 * instance.
 */
public final class ActionConsumer implements Consumer<Object> {
    public static final ActionConsumer FIRST = new ActionConsumer(0);
    public static final ActionConsumer SECOND = new ActionConsumer(1);
    public static final ActionConsumer THIRD = new ActionConsumer(2);

    public final int mode;

    public ActionConsumer(int mode) {
        this.mode = mode;
    }

    @Override
    public void accept(Object e) {
        final Throwable throwable = (Throwable) e;
        LogUtil.appendAndLog(throwable, new StringBuilder("getTime: "), "PlaybackActivity");
    }
}
