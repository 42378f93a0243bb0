/*
 * Supplies a default object chosen by an integer kind fixed at construction; each get call builds
 * a new value rather than reusing one.
 */
package splitinstall;

import java.util.concurrent.Executors;

/** Provides a default value by kind: 1 is the executor for background work. */
public final class DefaultFactory implements inject.ValueProvider<Object> {
  public final int kind;

  public DefaultFactory(int kind) {
    this.kind = kind;
  }

  @Override
  public Object get() {
    if (kind == 1) {
      return Executors.newSingleThreadExecutor();
    }
    // Every kind other than 1 ends up here and throws.
    throw new IllegalArgumentException("No default of kind " + kind);
  }
}
