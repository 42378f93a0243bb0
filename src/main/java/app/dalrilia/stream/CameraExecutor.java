package app.dalrilia.stream;

import android.util.Log;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Singleton class managing a thread pool for camera operations.
 */
public class CameraExecutor {

    // Core thread pool
    public ThreadPoolExecutor threadPool;

    // Work queue for tasks
    public BlockingQueue<Runnable> workQueue;

    // Thread pool parameters
    public int corePoolSize;
    public int queueCapacity;

    /**
     * Sizes the pool from the number of CPU cores.
     *
     * @param factory unused; the pool creates its own thread factory
     */
    public CameraExecutor(PoolThreadFactory factory) {
        int cpuCount = 0;

        // Attempt to determine number of CPU cores dynamically
        try {
            // listFiles returns null when the directory can't be listed. The resulting
            // NullPointerException is caught and leads to the runtime fallback.
            cpuCount = new File("/sys/devices/system/cpu/")
                    .listFiles(new CpuDirFilter()).length;
        } catch (Exception e) {
            e.printStackTrace();
            cpuCount = 0;
        }

        // Fallback to Java runtime if dynamic detection fails
        if (cpuCount < 1) {
            cpuCount = Runtime.getRuntime().availableProcessors();
        }

        // Ensure at least one CPU
        if (cpuCount < 1) cpuCount = 1;

        Log.i("ExecutePool", "CPU cores: " + cpuCount);

        // Configure thread pool parameters
        this.corePoolSize = cpuCount;
        // Capacity comes from the uncapped count. For example, 12 cores gives 8 core threads, 16
        // maximum threads and a queue of 384.
        this.queueCapacity = cpuCount * 32;
        this.corePoolSize = Math.min(8, this.corePoolSize); // Cap the core pool size at 8

        // Create the blocking queue
        workQueue = new java.util.concurrent.ArrayBlockingQueue<>(queueCapacity);

        // Create the thread pool
        threadPool = new ThreadPoolExecutor(
                corePoolSize,
                corePoolSize * 2,
                8,
                TimeUnit.SECONDS,
                workQueue,
                new PoolThreadFactory(this),
                new PoolRejectionHandler(this)
        );
    }

    /**
     * Singleton holder for thread-safe lazy initialization.
     */
    public static class InstanceHolder {
        /**
         * Built on first access to INSTANCE through class loading. The null factory is ignored.
         */
        public static final CameraExecutor INSTANCE = new CameraExecutor(null);
    }
}
