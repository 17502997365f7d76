/*
 * Stand-in for HMS's network framework helpers (com.huawei.hms.framework.common): thread factories that name their
 * threads after a prefix and a count.
 */
package com.huawei.hms.framework.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorsUtils {
    public static ThreadFactory createThreadFactory(String prefix) {
        AtomicInteger count = new AtomicInteger();
        return runnable -> new Thread(runnable, prefix + "-" + count.incrementAndGet());
    }
}
