/*
 * A single-method supplier: each get call returns a value of type T.
 */
package inject;

/**
 * Provides a value of the component's graph.
 *
 * @param <T> The type of the value.
 */
public interface ValueProvider<T> {
  T get();
}
