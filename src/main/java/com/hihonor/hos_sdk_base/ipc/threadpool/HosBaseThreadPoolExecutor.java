package com.hihonor.hos_sdk_base.ipc.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The pool that sends requests to the HOS manager service.
 */
public final class HosBaseThreadPoolExecutor {
    private static final int THREADS = 4;

    private static volatile ExecutorService instance;

    private HosBaseThreadPoolExecutor() {
    }

    public static ExecutorService getInstance() {
        if (instance == null) {
            synchronized (HosBaseThreadPoolExecutor.class) {
                if (instance == null) {
                    ThreadPoolExecutor pool = new ThreadPoolExecutor(THREADS, THREADS, 30L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<>(), runnable -> new Thread(runnable, "hos-base-call"));
                    pool.allowCoreThreadTimeOut(true);
                    instance = pool;
                }
            }
        }
        return instance;
    }
}
