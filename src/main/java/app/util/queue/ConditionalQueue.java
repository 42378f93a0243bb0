package app.util.queue;

/**
 * @param <T> The type of elements.
 */
public interface ConditionalQueue<T> extends consumer.ElementConsumer<T> {
  /**
   * This is the only member added to ElementConsumer.
   */
  boolean canAccept(T element);
}
