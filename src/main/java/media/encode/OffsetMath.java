/*
 * Computes a flat offset: row y times width, plus x, plus uvStart.
 */
package media.encode;

public final class OffsetMath {
    public static int computeIndex(int y, int width, int x, int uvStart) {
        return y * width + x + uvStart;
    }
}
