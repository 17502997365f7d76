/*
 * Makes the calling thread the owner of a ThreadGuard while the handle is open, for use with
 * try-with-resources.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

import java.io.Closeable;

public final class ThreadGuardHandle implements Closeable {
    public final ThreadGuard guard;

    public ThreadGuardHandle(ThreadGuard threadGuard, ThreadGuardToken threadGuardToken) {
        this.guard = threadGuard;
        // Only one thread may hold the guard at a time
        Preconditions.m(((Thread) ThreadGuard.getOwnerThread(threadGuard).getAndSet(Thread.currentThread())) == null);
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        // The owner is cleared before onHandleClosed runs, so the guard is already free when it is
        // notified.
        ThreadGuard.getOwnerThread(this.guard).set(null);
        ThreadGuard.onHandleClosed(this.guard);
    }
}
