/*
 * Offers three places to run work: a fixed pool of background worker threads, a lazily created
 * single VideoPlay HandlerThread for serial playback tasks, and a Handler on the main looper. The
 * pool is built when the class loads and the play thread on the first postOnPlay. release quits
 * the play looper and shuts down the pool. After that, a later postOnPlay starts a fresh play
 * thread, but executeOnWork drops tasks for good. The synchronized methods share the class lock,
 * so the shutdown check and submit, and the play handler's creation and release, do not
 * interleave.
 */
package com.hihonor.shortplay.common.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 线程处理类
 *
 */
public class ThreadHelper {
    private static final String TAG = "ThreadHelper";

    private static final ExecutorService sFixedService = initWorkExecutor();

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static Handler sVideoPlayHandler;

    /**
     * 执行工作任务，无需切换到唯一handler
     */
    public static synchronized void executeOnWork(Runnable runnable) {
        // The isShutdown check holds the same lock as release, so nothing is submitted to a pool
        // release has already shut down; such tasks are silently dropped.
        if (runnable == null || sFixedService.isShutdown()) {
            return;
        }
        sFixedService.submit(runnable);
    }

    /**
     * 获取FixedThreadPool线程数，最小为1
     */
    private static int getFixedThreadsNum() {
        int num = 0;
        Runtime runtime = Runtime.getRuntime();
        if (runtime != null) {
            // For example, 8 cores give 2 threads; fewer than 4 cores give 0, which is raised to 1
            // below.
            num = runtime.availableProcessors() / 4;
        }
        if (num <= 0) {
            num = 1;
        }
        return num;
    }

    /**
     * 初始化work线程池
     */
    private static ExecutorService initWorkExecutor() {
        int num = getFixedThreadsNum();
        LogUtil.i(TAG, "executeOnWork num: " + num);
        return Executors.newFixedThreadPool(num, new WorkThreadFactory());
    }

    /**
     * 执行一个runnable到串行播放线程里
     */
    public static synchronized void postOnPlay(Runnable runnable) {
        postOnPlay(runnable, false);
    }

    /**
     * 执行一个runnable到主线程里，如果已经在主线程中了，则直接运行
     */
    public static void postOnUi(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the runnable runs synchronously before this returns; from any other
        // thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    /**
     * 添加延迟任务
     */
    public static void postOnUiDelayed(final Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        // Always queued, even when called on the main thread.
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static synchronized void release() {
        if (sVideoPlayHandler != null) {
            Looper looper = sVideoPlayHandler.getLooper();
            if (looper != null) {
                // quitSafely lets messages that are already due run before the looper stops.
                // Nulling the field makes the next postOnPlay start a new thread.
                looper.quitSafely();
            }
            sVideoPlayHandler = null;
        }
        sFixedService.shutdown();
    }

    /**
     * 移除指定runnable，传入null时移除所有runnable和消息
     */
    public static void removeRunnable(Runnable runnable) {
        // Only the main-thread HANDLER is affected; tasks queued on the play thread or the worker
        // pool remain.
        if (runnable == null) {
            HANDLER.removeCallbacksAndMessages(null);
            return;
        }
        HANDLER.removeCallbacks(runnable);
    }

    /**
     * 执行一个runnable到串行播放线程里
     *
     * @param r runnable
     * @param interrupt 为true时即使已在播放线程中也投递到队列，而不直接执行
     */
    public static synchronized void postOnPlay(Runnable r, boolean interrupt) {
        if (r == null) {
            return;
        }
        if (sVideoPlayHandler == null) {
            HandlerThread handlerThread = new HandlerThread("VideoPlay");
            handlerThread.start();
            sVideoPlayHandler = new Handler(handlerThread.getLooper());
        }
        // When already on the play thread, r runs inline, ahead of anything queued. interrupt=true
        // instead appends it behind pending messages.
        if (interrupt || Looper.myLooper() != sVideoPlayHandler.getLooper()) {
            sVideoPlayHandler.post(r);
        } else {
            r.run();
        }
    }

    /**
     * 清除所有消息
     */
    public static void clearAllMsg() {
        HANDLER.removeCallbacksAndMessages(null);
    }

    public static ExecutorService getWorkExecutor() {
        return sFixedService;
    }

    /**
     * 判断是否在主线程
     *
     * @param threadId threadId
     * @return 是否在主线程
     */
    public static boolean isUiThread(long threadId) {
        return threadId == HANDLER.getLooper().getThread().getId();
    }

    public static class WorkThreadFactory implements ThreadFactory {
        private int mThreadNum = 1;

        private WorkThreadFactory() {
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are named DailyVideo-work-1, DailyVideo-work-2 and so on; one factory serves
            // the whole pool, so the counter spans all its threads.
            Thread thread = new Thread(runnable, "DailyVideo-work-" + mThreadNum++);
            return thread;
        }
    }
}
