/*
 * Subscribes to an ObservableSource2 and blocks the calling thread until the stream ends, in three
 * forms: ignoring items and rethrowing the error, draining a queue of notifications into a
 * downstream observer on the calling thread, or routing each event to separate callbacks. The
 * callback form wraps its consumers in a CallbackObserver and hands it to the queue-draining loop,
 * so those consumers also run on the caller's thread.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class BlockingSubscribers {

    public static <T> void blockingSubscribe(ObservableSource2<? extends T> source) {
        // BlockingHolder is passed as both the error consumer and the completion action, so one
        // object sees both terminal events, and its error field is read once the wait returns.
        BlockingHolder blockingHolder = new BlockingHolder();
        CallbackObserver<T> s = new CallbackObserver<>(
                FunctionHelpers.emptyConsumer(),
                blockingHolder,
                blockingHolder, FunctionHelpers.emptyConsumer());
        source.subscribe(s);
        DisposeUtils.awaitForComplete(blockingHolder, s);
        Throwable th = blockingHolder.error;
        if (th != null) {
            throw ExceptionUtils.wrapOrThrow(th);
        }
    }

    public static <T> void blockingSubscribeObserver(ObservableSource2<? extends T> source, Observer4<? super T> downstream) {
        BlockingQueue queue = new LinkedBlockingQueue();
        QueueObserver<Object> s = new QueueObserver<Object>(queue);
        downstream.onSubscribe(
                s);
        source.subscribe(s);

        while (!s.isDisposed()) {
            // A non-blocking poll comes first, and take blocks only when the queue is empty; an
            // interrupt while blocked disposes the subscription and goes to downstream as an
            // error.
            Object poll = queue.poll();
            if (poll == null) {
                try {
                    poll = queue.take();
                } catch (InterruptedException ex) {
                    s.dispose();
                    downstream.onError(ex);
                    return;
                }
            }

            // Disposal can happen while blocked in take, so it is checked again before the item is
            // delivered.
            if (s.isDisposed()) {
                return;
            }


            if ((source == QueueObserver.DISPOSED_TOKEN)
                    || NotificationUtils.deliver(poll, downstream)) {
                return;
            }
        }
    }

    public static <T> void blockingSubscribeConsumers(ObservableSource2<? extends T> source,
                                                      Subscriber2<? super T> onNext,
                                                      Subscriber2<? super Throwable> onError,
                                                      CompletionAction onComplete) {
        CallbackObserver<Object> s = new CallbackObserver<Object>(onNext, onError, onComplete, FunctionHelpers.emptyConsumer());
        blockingSubscribeObserver(source,
                s);
    }
}
