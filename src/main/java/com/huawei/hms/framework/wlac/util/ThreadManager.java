/*
 * Runs background work on one thread with a bounded queue of 32 tasks; when the queue is full, the
 * oldest queued task is dropped to make room. The core thread exits after 10 seconds idle and a
 * new one starts on the next post. Every posted task is wrapped in SaveRunner, which reports any
 * throwable as a crash and then calls WLACUtil.unRegisterNetworkCallback after each task, whether
 * it failed or not. The instance is created lazily through the holder class.
 */
package com.huawei.hms.framework.wlac.util;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {
    private static final String TAG = "ThreadManager";

    /****
     * limit the core thread number of the singleton threadpool
     */
    private static final int LIMITED_CORE_COUNT = 1;

    /****
     * limit the max thread number of the singleton threadpool
     */
    private static final int LIMITED_MAX_COUNT = 1;

    /****
     * limit the keepAliveTime of the singleton threadpool
     */
    private static final int KEEP_ALIVE_SECONDS = 10;

    /****
     * limit the BLOCKINGQUEUE maxnumber
     */
    private static final int QUEUE_SIZE = 32;

    private ThreadPoolExecutor mainExecutor;

    /**
     * Example: while the worker runs task 1 and tasks 2 to 33 fill the queue, posting task 34
     * discards task 2.
     */
    private RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardOldestPolicy();

    private ThreadManager(){
        mainExecutor = new ThreadPoolExecutor(LIMITED_CORE_COUNT,LIMITED_MAX_COUNT,KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>(QUEUE_SIZE),
                ExecutorsUtils.createThreadFactory("wlac_main"), handler);
        // Without this flag, the single core thread would never time out despite the keep-alive
        // value.
        mainExecutor.allowCoreThreadTimeOut(true);
    }

    public static ThreadManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, which makes creation
     * lazy and single.
     */
    public static class LazyHolder {
        public static final ThreadManager INSTANCE = new ThreadManager();
    }

    public void post(Runnable actWorker) {
        ThreadManager.SaveRunner saveRunner = new ThreadManager.SaveRunner(actWorker);
        mainExecutor.execute(saveRunner);
    }


    public static class SaveRunner implements Runnable {
        private Runnable actWorker;

        public SaveRunner(Runnable actWorker) {
            this.actWorker = actWorker;
        }

        @Override
        public void run() {
            try {
                // A throwable is caught here so it never reaches the pool, which would otherwise
                // end the worker thread.
                actWorker.run();
            } catch (Throwable t) {
                //a failing task must not kill the worker thread
                ReportUtil.reportCrash(t);
                Logger.e(TAG,"task exception!",t);
            } finally {
                //destroy the listeners
                WLACUtil.unRegisterNetworkCallback();
            }
        }
    }

    /**
     * Tasks already queued still run; later posts are rejected, and after shutdown the
     * discard-oldest handler drops them silently.
     */
    public void shutdown() {
        mainExecutor.shutdown();
    }
}
