package app.util.queue;

/**
 * @param <T> The type of elements in the queue.
 */
public interface PollableQueue<T> extends BaseQueue<T> {
  /**
   * Redeclares BaseQueue.poll with the same signature.
   */
  @Override
  T poll();
}
