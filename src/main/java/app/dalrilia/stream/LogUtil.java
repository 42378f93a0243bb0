/*
 * Writes to Android's error log in one line: the message text directly followed by the error's or
 * value's string form, with no separator.
 */
package app.dalrilia.stream;

import android.util.Log;

/**
 * Error logging in one line: the message built so far, then the error.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void appendAndLog(Throwable error, StringBuilder message, String tag) {
        Log.e(tag, message.append(error).toString());
    }

    public static void log(String message, Object value, String tag) {
        Log.e(tag, message + value);
    }
}
