/*
 * Delivers a TaskResult to a listener on the given Executor. notifyResult first checks under the
 * lock that a listener exists, then posts a ResultDispatchRunnable that carries this wrapper and
 * the result. The static accessors expose the listener and lock to other classes.
 */
package unnamed;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

/**
 *  持有一个监听器，并通过给定的 Executor 将结果分派到另一个线程中，以便在那里异步运行回调
 */
public final class ExecutorListenerWrapper implements ListenerCallback {
    public final Executor executor;

    public final Object lock = new Object();

    @GuardedBy("lock")
    @Nullable
    public final ResultListener listener;

    @Override
    public final void notifyResult(final TaskResult result) {
        synchronized (lock) {
            // With no listener, the result is dropped and nothing is posted.
            if (listener == null) {
                return;
            }
        }
        // The post happens after the synchronized block, so execute is called without this thread
        // holding the lock.
        executor.execute(new ResultDispatchRunnable(this, result));
    }

    public ExecutorListenerWrapper(Executor executor, ResultListener listener){
        this.executor = executor;
        this.listener = listener;
    }

    public static ResultListener getListener(ExecutorListenerWrapper wrapper) {
        return wrapper.listener;
    }

    public static Object getLock(ExecutorListenerWrapper wrapper) {
        return wrapper.lock;
    }
}
