package app.dalrilia.stream;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ThreadFactory for creating named threads for the camera thread pool.
 */
public class PoolThreadFactory implements ThreadFactory {

    // Thread counter for naming threads
    public AtomicInteger threadCounter = new AtomicInteger(1);

    /**
     * Constructor
     *
     * @param parent owner CameraExecutor
     */
    public PoolThreadFactory(CameraExecutor parent) {
    }

    /**
     * Creates a new thread with a numbered name.
     *
     * @param runnable Runnable task
     * @return new Thread instance
     */
    @Override
    public Thread newThread(Runnable runnable) {
        // getAndIncrement counts up from 1, so the names run "QuaviDex-Thread-Pool-1",
        // "QuaviDex-Thread-Pool-2" and so on.
        return new Thread(
                runnable,
                new StringBuilder("QuaviDex-Thread-Pool-")
                        .append(threadCounter.getAndIncrement())
                        .toString()
        );
    }
}
