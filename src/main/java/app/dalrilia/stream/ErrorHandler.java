/*
 * Logs the errors of an Rx chain under the handler's tag, always prefixed with "request
 * permissions error: " whatever the tag, through LogUtil.appendAndLog.
 */
package app.dalrilia.stream;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Error consumer of an Rx chain: logs the failure under its tag.
 */
public final class ErrorHandler implements Consumer<Throwable> {
    /**
     * Shared instance for permission request chains.
     */
    public static final ErrorHandler PERMISSION_ERROR = new ErrorHandler("PermissionRequest");

    public final String tag;

    public ErrorHandler(String tag) {
        this.tag = tag;
    }

    @Override
    public void accept(Throwable throwable) {
        LogUtil.appendAndLog(throwable, new StringBuilder("request permissions error: "), tag);
    }
}
