/*
 * Observer that turns each signal into an entry offered to the given queue. It stores its upstream
 * Disposable as its own AtomicReference value. On dispose it can offer DISPOSED_TOKEN, a unique
 * object that can be told apart by identity.
 */
package unnamed;

import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

public final class QueueObserver<T> extends AtomicReference<Disposable>
        implements Observer4<T>, Disposable {

    private static final long serialVersionUID = -4875965440900746268L;

    public static final Object DISPOSED_TOKEN = new Object();

    public final Queue<Object> queue;

    public QueueObserver(Queue<Object> queue) {
        this.queue = queue;
    }

    @Override
    public void dispose() {
        if (DisposableHelper.a(this)) {
            // The token is offered only when DisposableHelper.a returns true for this reference.
            queue.offer(DISPOSED_TOKEN);
        }
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onComplete() {
        queue.offer(NotificationLite.c());
    }

    @Override
    public void onError(Throwable t) {
        queue.offer(NotificationLite.h(t));
    }

    @Override
    public void onNext(T t) {
        queue.offer(NotificationLite.p(t));
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        DisposableHelper.j(this, disposable);
    }
}
