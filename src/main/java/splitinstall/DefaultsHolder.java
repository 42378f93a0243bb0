/*
 * Holds a single static DefaultFactory, built with argument 1, for shared use.
 */
package splitinstall;

public final class DefaultsHolder {
    public static final DefaultFactory defaultExecutor = new DefaultFactory(1);
}
