package app.dalrilia.stream;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Handler for tasks that are rejected by the camera ThreadPool.
 */
public class PoolRejectionHandler implements RejectedExecutionHandler {

    // Owner ThreadPool executor
    public final CameraExecutor owner;

    /**
     * Constructor
     *
     * @param parent owner CameraExecutor
     */
    public PoolRejectionHandler(CameraExecutor parent) {
        this.owner = parent;
    }

    /**
     * Called when a task is rejected.
     *
     * @param runnable task that was rejected
     * @param executor executor that rejected the task
     */
    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        // This only logs. The rejected task is dropped, and the caller gets no exception, unlike
        // with the default AbortPolicy.
        Log.e("ExecutePool", "rejectedExecution");
        // The queue size shows whether the rejection happened because the queue was full.
        Log.e("ExecutePool", "" + owner.workQueue.size());
    }
}
