/*
 * Stand-in for Honor's health (fitness) SDK (com.hihonor.fitness): runs its work on a small background
 * pool.
 */
package com.hihonor.fitness.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2);

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
