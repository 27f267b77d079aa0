/*
 * Runs submitted tasks on one shared pool of ten threads created at class load; closeAll stops it
 * with shutdownNow, after which the pool is not recreated and later execute calls are rejected.
 */
package hik.business.ga.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在{@link #execute(Runnable runnable) }：接受了一个runnable去执行。
 * <p>
 * 如果想一次执行多个任务，只需要将runnable 进行拆分即可
 */

public class ThreadPool {

    private static ExecutorService mThreadPool = Executors.newFixedThreadPool(10);

    public static void execute(Runnable runnable) {
        mThreadPool.execute(runnable);
    }

    public static void closeAll() {
        if (null != mThreadPool && !mThreadPool.isShutdown()) {
            mThreadPool.shutdownNow();
        }

    }


}
