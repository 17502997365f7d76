package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One thread for the account and device-id lookups, so they run one at a time off the caller's
 * thread while the caller waits for the answer.
 */
public class SingleThreadPoolManager {
    private static final SingleThreadPoolManager INSTANCE = new SingleThreadPoolManager();

    private final ExecutorService accountInfoExecutor = Executors.newSingleThreadExecutor();

    public static SingleThreadPoolManager getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the lookup on the account-info thread and waits for it.
     *
     * @return its result, or null where it failed or the wait was interrupted
     */
    public Object executeAccountInfoRunnable(Callable<?> callable) {
        try {
            return accountInfoExecutor.submit(callable).get();
        } catch (ExecutionException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
