/*
 * Serializes onNext against the terminal signals through a shared wip counter and ErrorCollector.
 * The goal is that actual gets at most one terminal event and never one during onNext. Whichever
 * call raises wip from 0 delivers the signal.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class HalfSerializer {

    public static void onComplete(Observer4<?> actual,
                                  AtomicInteger wip, ErrorCollector error) {
        // If onNext is running (wip 1), this raises wip to 2 and does nothing more; onNext's
        // decrement then sees 1 and emits the terminal event itself.
        if (wip.getAndIncrement() == 0) {
            Throwable ex = error.terminate();
            if (ex != null) {
                actual.onError(ex);
            } else {
                actual.onComplete();
            }
        }
    }
    public static void onError(Observer4<?> actual, Throwable ex, AtomicInteger wip, ErrorCollector error) {
        // A refused error goes to RxJavaPlugins.p rather than to actual.
        if (error.tryAddThrowable(ex)) {
            if (wip.getAndIncrement() == 0) {
                actual.onError(error.terminate());
            }
        } else {
            RxJavaPlugins.p(ex);
        }
    }

    public static <T> void onNext(Observer4<? super T> actual,
                                  T value, AtomicInteger wip, ErrorCollector error) {
        // The get() check skips the CAS when busy; a value arriving while wip is nonzero is
        // dropped, not queued.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            actual.onNext(value);

            if (wip.decrementAndGet() != 0) {
                // A terminal call came in during onNext; terminate returns the gathered error, and
                // null means completion.
                Throwable ex = error.terminate();
                if (ex != null) {
                    actual.onError(ex);
                } else {
                    actual.onComplete();
                }
            }
        }
    }
}
