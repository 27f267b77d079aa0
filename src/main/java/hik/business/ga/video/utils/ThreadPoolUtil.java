/*
 * Keeps two static executors: one runs tasks on a single thread in submit order, and the other
 * starts or reuses threads so tasks run side by side. Each submit first rebuilds any pool that is
 * missing or shut down, and every method locks on the class.
 */
package hik.business.ga.video.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Two pools for the video work: a fixed single worker that keeps the order of player and stream
 * steps, and a cached pool for independent tasks.
 */
public class ThreadPoolUtil {

    private static ThreadPoolExecutor sFixedPool;

    private static ExecutorService sThreadPool;

    public static synchronized void createThreadPool() {
        if (sFixedPool == null || sFixedPool.isShutdown()) {
            sFixedPool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }
        if (sThreadPool == null || sThreadPool.isShutdown()) {
            sThreadPool = Executors.newCachedThreadPool();
        }
    }

    public static synchronized void destroyThreadPool() {
        if (sFixedPool != null) {
            sFixedPool.shutdown();
            // Nulling the field after shutdown lets the next submit build a new pool; tasks
            // already queued still run to the end.
            sFixedPool = null;
        }
        if (sThreadPool != null) {
            sThreadPool.shutdown();
            sThreadPool = null;
        }
    }

    public static synchronized void submitFixedThreadTask(Runnable task) {
        createThreadPool();
        sFixedPool.execute(task);
    }

    public static synchronized void submitThreadPoolTask(Runnable task) {
        createThreadPool();
        sThreadPool.execute(task);
    }

    public static synchronized void clearQueue() {
        if (sFixedPool != null) {
            // Drops queued tasks that have not started; the task already running keeps going.
            sFixedPool.getQueue().clear();
        }
    }
}
