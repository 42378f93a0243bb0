package app.util.queue;

/**
 * @param <T> The type of elements in the queue.
 */
public interface IndexedQueue<T> extends BaseQueue<T> {
  /**
   * This is the only member added to BaseQueue.
   */
  int sizeOf(int index);
}
