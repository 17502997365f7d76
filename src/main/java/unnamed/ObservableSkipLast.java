/*
 * Wraps an upstream source so that each subscriber gets its own SkipLastObserver. That observer is
 * at once the ArrayDeque that buffers items and the Disposable handed downstream. Disposal and
 * disposed checks go straight to the upstream Disposable stored in onSubscribe, so both need
 * onSubscribe to have run first.
 */
package unnamed;

import java.util.ArrayDeque;

/**
 * 跳过末尾的N项：每一项在其后又收到N项时才发送
 *
 * @param <T> the value type
 */
public final class ObservableSkipLast<T> extends AbstractObservableWithUpstream<T, T> {
    public final int count;

    public ObservableSkipLast(ObservableSource2<T> source, int n) {
        super(source);
        this.count = n;
    }

    @Override
    public void subscribeActual(Observer4<? super T> observer) {
        source.subscribe(new SkipLastObserver<T>(observer, count));
    }

    public static final class SkipLastObserver<T> extends ArrayDeque<T> implements Observer4<T>, Disposable {

        private static final long serialVersionUID = -3807491841935125653L;

        public final Observer4<? super T> downstream;
        public final int count;

        public Disposable upstream;

        public SkipLastObserver(Observer4<? super T> actual, int count) {
            // The count also sets the deque's initial capacity.
            super(count);
            this.downstream = actual;
            this.count = count;
        }

        @Override
        public void onNext(T t) {
            // Once count items are buffered, the oldest is emitted before the new one is queued:
            // with count 2, inputs a, b, c, d emit a then b, and c and d are still buffered when
            // onComplete arrives.
            if (count == size()) {
                downstream.onNext(poll());
            }
            offer(t);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Only when validate accepts d is it stored and this observer handed downstream as its
            // Disposable.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            // Completion goes straight downstream; the items left in the deque are never emitted.
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }
    }
}
