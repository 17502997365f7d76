/*
 * Routes tasks to main-thread or disk-IO execution through one lazily created shared instance,
 * whose replaceable delegate does the work. The static MAIN_THREAD and DISK_IO executors look that
 * instance up on every call, so they follow whichever delegate is current.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.arch.core.executor.DefaultCustomExecutor;

import java.util.concurrent.Executor;

public class AppTaskExecutor implements CustomExecutor {

    @NonNull
    public static final Executor MAIN_THREAD = AppTaskExecutor::runOnMainThread;
    @NonNull
    public static final Executor DISK_IO = AppTaskExecutor::runOnDiskIo;

    @NonNull
    public CustomExecutor delegate;

    public final CustomExecutor defaultExecutor;

    public static volatile AppTaskExecutor sInstance;

    @NonNull
    public static AppTaskExecutor getInstance() {
        // Double-checked locking: the volatile read skips the lock once the instance exists, and
        // the second check inside the lock stops two threads from each creating one.
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (AppTaskExecutor.class) {
            if (sInstance == null) {
                sInstance = new AppTaskExecutor();
            }
        }
        return sInstance;
    }

    public AppTaskExecutor() {
        defaultExecutor = new DefaultCustomExecutor();
        delegate = defaultExecutor;
    }

    public static void runOnMainThread(Runnable runnable) {
        getInstance().postToMainThread(runnable);
    }

    public static void runOnDiskIo(Runnable runnable) {
        getInstance().executeOnDiskIO(runnable);
    }

    @Override
    public void executeOnDiskIO(@NonNull Runnable runnable) {
        delegate.executeOnDiskIO(runnable);
    }

    @Override
    public void postToMainThread(@NonNull Runnable runnable) {
        delegate.postToMainThread(runnable);
    }
}
