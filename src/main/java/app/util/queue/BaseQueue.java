package app.util.queue;

public interface BaseQueue<T> {
  boolean isEmpty();

  /**
   * Clear the queue, removing all the elements in it.
   */
  void clear();

  T poll();

  /**
   * Attempts to add an element to this queue.
   *
   * @param element The element to be added.
   */
  boolean offer(T element);
}
