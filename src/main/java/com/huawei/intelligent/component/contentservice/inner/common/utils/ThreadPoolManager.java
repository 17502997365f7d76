/*
 * Holds one shared set of four thread pools (general, HTTP, report and log) and tracks the futures
 * of submitted tasks so they can be cancelled together. Every pool hands tasks straight to threads
 * through a SynchronousQueue, so a submission with all threads busy at the maximum is rejected
 * instead of queued. The general and HTTP pools throw on rejection, while the report and log pools
 * drop the task silently. getInstance creates any missing executor before returning the holder's
 * single instance. The future lists are changed only under the manager's lock, and shutDown
 * cancels unfinished tracked tasks but leaves the executors running.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.RequestRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@Keep
public class ThreadPoolManager {
    public static final String TAG = "ThreadPoolManager";

    /**
     * Seconds an idle thread is kept; allowCoreThreadTimeOut makes this apply to core threads too,
     * so idle pools shrink to zero.
     */
    public static final int DEFAULT_KEEP_ALIVE_TIME = 10;

    public static final int DEFAULT_MAX_POOL_SIZE = 40;

    public static final int DEFAULT_HTTP_CORE_POOL_SIZE = 7;

    public static final int DEFAULT_MAX_HTTP_POOL_SIZE = 30;

    public static final int DEFAULT_CORE_POOL_SIZE = 10;

    public static final int DEFAULT_LOG_POOL_SIZE = 4;

    public static final int DEFAULT_MAX_LOG_POOL_SIZE = 8;

    /**
     * The executors are null until initExecutor runs, which getInstance triggers on every call.
     */
    public ExecutorService mExecutor = null;

    public ExecutorService mHttpExecutor = null;

    public ExecutorService mReportExecutor = null;

    public ExecutorService mLogExecutor = null;

    /**
     * Pruned of finished futures on each submission and cancelled by clearPoolRunnable; both
     * happen under the manager's lock.
     */
    public List<Future<?>> mFutureTaskList = new ArrayList<>();

    public List<Future<?>> mHttpFutureTaskList = new ArrayList<>();

    /**
     * Shared by report and log submissions, since submitLogRunnable also tracks its futures here.
     */
    public List<Future<?>> mReportFutureTaskList = new ArrayList<>();

    public static ExecutorService buildExecutorService(int corePoolSize, int maximumPoolSize) {
        // No task is ever queued. With core 10 and max 40, a 41st concurrent task is refused and
        // submit throws RejectedExecutionException under the default abort policy.
        ExecutorService executorService = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, DEFAULT_KEEP_ALIVE_TIME,
                TimeUnit.SECONDS, new SynchronousQueue<>());
        ((ThreadPoolExecutor) executorService).allowCoreThreadTimeOut(true);
        return executorService;
    }

    public static ExecutorService buildExportExecutorService(int corePoolSize, int maximumPoolSize) {
        // DiscardPolicy drops a refused task without an exception, so submitting to these pools
        // does not throw when they are saturated or shut down.
        ExecutorService executorService = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, DEFAULT_KEEP_ALIVE_TIME,
                TimeUnit.SECONDS, new SynchronousQueue<>(), new ThreadPoolExecutor.DiscardPolicy());
        ((ThreadPoolExecutor) executorService).allowCoreThreadTimeOut(true);
        return executorService;
    }

    /**
     * Removes finished futures before adding the new one, so a list holds only unfinished tasks
     * plus the newest. Removing through the iterator avoids ConcurrentModificationException, and
     * callers must hold the manager's lock.
     */
    private static void track(List<Future<?>> list, Future<?> future) {
        Iterator<Future<?>> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().isDone()) {
                it.remove();
            }
        }
        list.add(future);
    }

    private void clearPoolRunnable() {
        synchronized (this) {
            // cancel(false) does not interrupt a running task; it lets it finish but marks its
            // future cancelled, so a caller blocked in submitCallBack gets a CancellationException
            // from get.
            for (Future<?> f : mFutureTaskList) {
                if (!f.isDone()) {
                    f.cancel(false);
                }
            }
            mFutureTaskList.clear();
            for (Future<?> f : mHttpFutureTaskList) {
                if (!f.isDone()) {
                    f.cancel(false);
                }
            }
            mHttpFutureTaskList.clear();
            for (Future<?> r : mReportFutureTaskList) {
                if (!r.isDone()) {
                    r.cancel(false);
                }
            }
            mReportFutureTaskList.clear();
        }
    }

    /**
     * getInstance
     *
     * @return ThreadPoolManager
     */
    public static ThreadPoolManager getInstance() {
        // initExecutor is synchronized and only builds executors that are still null, so repeated
        // calls are cheap after the first.
        InstanceHolder.getInstance().initExecutor();
        return InstanceHolder.getInstance();
    }

    private synchronized void initExecutor() {
        if (mExecutor == null) {
            mExecutor = buildExecutorService(DEFAULT_CORE_POOL_SIZE, DEFAULT_MAX_POOL_SIZE);
        }
        if (mHttpExecutor == null) {
            mHttpExecutor = buildExecutorService(DEFAULT_HTTP_CORE_POOL_SIZE, DEFAULT_MAX_HTTP_POOL_SIZE);
        }
        if (mReportExecutor == null) {
            mReportExecutor = buildExportExecutorService(DEFAULT_HTTP_CORE_POOL_SIZE, DEFAULT_MAX_HTTP_POOL_SIZE);
        }
        if (mLogExecutor == null) {
            mLogExecutor = buildExportExecutorService(DEFAULT_LOG_POOL_SIZE, DEFAULT_MAX_LOG_POOL_SIZE);
        }
    }

    /**
     * Blocks the caller until the task finishes; the manager's lock is held only while
     * submitting. Null means failure or interruption. A rejection is not caught here
     * and reaches the caller.
     */
    public <T> T submitCallBack(@NonNull Callable<T> callable) {
        Future<T> future;
        // Only the submission and tracking hold the lock; get() runs outside it, so other threads
        // can submit while this caller waits.
        synchronized (this) {
            future = mExecutor.submit(callable);
            track(mFutureTaskList, future);
        }
        try {
            return future.get();
        } catch (ExecutionException e) {
            LogUtil.e(TAG, "submitCallBack ExecutionException err " + e.getMessage());
            return null;
        } catch (InterruptedException e) {
            LogUtil.e(TAG, "submitCallBack InterruptedException err " + e.getMessage());
            // Restores the interrupt flag that get() cleared, so code further up still sees the
            // interruption.
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /**
     * The HTTP pool uses the abort policy, so saturation reaches the catch below.
     */
    public synchronized void submitHttpRunnable(@NonNull Runnable runnable) {
        try {
            Future<?> future = mHttpExecutor.submit(runnable);
            track(mHttpFutureTaskList, future);
        } catch (RejectedExecutionException e) {
            LogUtil.e(TAG, "submitHttpRunnable RejectedExecutionException: " + e.getMessage());
            // A RequestRunnable is told of the rejection through onFailure(-1, …) so its caller is not
            // left waiting.
            if (runnable instanceof RequestRunnable) {
                ((RequestRunnable) runnable).onFailure(-1, "submitHttpRunnable RejectedExecutionException");
            }
        }
    }

    public synchronized void submitLogRunnable(@NonNull Runnable runnable) {
        try {
            // Log futures are tracked in the report list; no separate log list exists.
            Future<?> future = mLogExecutor.submit(runnable);
            track(mReportFutureTaskList, future);
        } catch (RejectedExecutionException e) {
            LogUtil.e(TAG, "submitLogRunnable RejectedExecutionException");
        }
    }

    public synchronized void submitReportRunnable(@NonNull Runnable runnable) {
        try {
            Future<?> future = mReportExecutor.submit(runnable);
            track(mReportFutureTaskList, future);
        } catch (RejectedExecutionException e) {
            LogUtil.e(TAG, "submitReportRunnable RejectedExecutionException");
        }
    }

    public synchronized void submitRunnable(@NonNull Runnable runnable) {
        try {
            Future<?> future = mExecutor.submit(runnable);
            track(mFutureTaskList, future);
        } catch (RejectedExecutionException e) {
            LogUtil.e(TAG, "submitRunnable RejectedExecutionException");
        }
    }

    /**
     * Only the tracked futures are cancelled. The executors stay alive, so later submissions still
     * run; the nested synchronized block is reentrant.
     */
    public synchronized void shutDown() {
        clearPoolRunnable();
    }

    /**
     * The holder class is initialized on first access, and class initialization guarantees that
     * INSTANCE is created once.
     */
    public static class InstanceHolder {
        public static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

        public static ThreadPoolManager getInstance() {
            return INSTANCE;
        }
    }
}
