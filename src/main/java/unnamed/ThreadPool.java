package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The network kit's background executor (the interceptors' version records). */
public final class ThreadPool {
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    private static final class Holder {
        private static final ThreadPool INSTANCE = new ThreadPool();
    }

    public static ThreadPool getInstance() {
        return Holder.INSTANCE;
    }

    public <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
