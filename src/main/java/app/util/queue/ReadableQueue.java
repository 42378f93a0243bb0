package app.util.queue;

/**
 * @param <T> The type of elements in the queue.
 */
public interface ReadableQueue<T> extends IndexedQueue<T>, control.Handle {
}
