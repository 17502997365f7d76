package com.huawei.intelligent.component.library;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Named background executors: each name gets its own single worker thread, made on first use
 * and kept for the process.
 */
public class TaskExecutorManager {
    private static final TaskExecutorManager INSTANCE = new TaskExecutorManager();

    private final Map<String, ExecutorService> executors = new HashMap<>();

    public static TaskExecutorManager getInstance() {
        return INSTANCE;
    }

    public synchronized Executor getExecutor(String name) {
        ExecutorService executor = executors.get(name);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(true);
                return thread;
            });
            executors.put(name, executor);
        }
        return executor;
    }
}
