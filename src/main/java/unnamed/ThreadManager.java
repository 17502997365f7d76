package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Bluetooth SPP manager's worker threads: connect, receive and dispatch tasks run on one
 * cached pool.
 */
public final class ThreadManager {
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadManager() {
    }

    private static final class Holder {
        private static final ThreadManager INSTANCE = new ThreadManager();
    }

    public static ThreadManager getInstance() {
        return Holder.INSTANCE;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
