package consumer;

/**
 * @param <T> The type of elements.
 */
public interface ElementConsumer<T> {
}
