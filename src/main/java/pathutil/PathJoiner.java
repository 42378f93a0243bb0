/*
 * Concatenates its arguments in order, so callers must include any slashes themselves; with no
 * parts it returns an empty string.
 */
package pathutil;

/**
 * Joins the pieces of a file path as they are given, adding no separator of its own.
 */
public final class PathJoiner {
    public static String join(String... parts) {
        StringBuilder path = new StringBuilder();
        for (String part : parts) {
            path.append(part);
        }
        return path.toString();
    }
}
