/*
 * Lazily builds one shared executor that runs submitted tasks one at a time, in queue order, on
 * threads from SplitCompatThreadFactory.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BackgroundExecutors {

    @Nullable
    public static ThreadPoolExecutor executor;

    public static synchronized Executor getExecutor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue(), new SplitCompatThreadFactory());
            // Lets the single thread exit after 10 idle seconds; the next submitted task starts a
            // new thread.
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }
}
