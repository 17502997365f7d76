/*
 * Emits an upstream item only if the source that the mapper builds for it signals before a newer
 * item arrives, and flushes the last pending item when upstream completes. Each item gets a
 * sequence number and an inner subscriber to its mapped source. A newer item disposes the previous
 * inner, and an inner emits its item only while its number still equals the latest sequence. The
 * shared pending reference holds the current inner. The downstream is wrapped in a
 * SerializedObserver, so calls from inner sources and from upstream reach it one at a time.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class DebounceOperator<T, U> extends AbstractObservableWithUpstream<T, T> {
    public final Mapper<? super T, ? extends ObservableSource2<U>> mapper;

    public DebounceOperator(ObservableSource2<T> source, Mapper<? super T, ? extends ObservableSource2<U>> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Observer4<? super T> observer) {
        source.subscribe(new DebounceSubscriber<>(new SerializedObserver<>(observer), mapper));
    }

    public static final class DebounceSubscriber<T, U> implements Observer4<T>, Disposable {
        public final Observer4<? super T> downstream;
        public final Mapper<? super T, ? extends ObservableSource2<U>> mapper;

        public Disposable upstream;

        /**
         * Volatile because upstream onNext writes it and emitIfCurrent reads it when an inner
         * source signals.
         */
        public volatile long sequence;

        public boolean done;

        public final AtomicReference<Disposable> pending = new AtomicReference<>();

        public DebounceSubscriber(Observer4<? super T> actual, Mapper<? super T, ? extends ObservableSource2<U>> mapper) {
            this.downstream = actual;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            // Example: A gets 1 and inner 1. B arrives before inner 1 fires, so sequence becomes 2
            // and inner 1 is disposed. If inner 1 still fires, emitIfCurrent(1, A) sees 2 and
            // drops A.
            long idx = sequence + 1;
            sequence = idx;

            Disposable d = pending.get();
            if (d != null) {
                d.dispose();
            }

            ObservableSource2<U> p;

            try {
                p = ObjectHelper.requireNonNull(mapper.apply(t), "The publisher supplied is null");
            } catch (Throwable ex) {
                // If the mapper fails or returns null, upstream and the pending inner are
                // cancelled before the error goes downstream.
                Exceptions.throwIfFatal(ex);
                dispose();
                downstream.onError(ex);
                return;
            }

            DebounceInner<T, U> dis = new DebounceInner<>(this, idx, t);

            // The new inner is subscribed only if pending still holds the inner read above. If
            // pending was disposed in the meantime, the compare fails and the mapped source is
            // never subscribed.
            if (pending.compareAndSet(d, dis)) {
                p.subscribe(dis);
            }
        }

        public void emitIfCurrent(long idx, T value) {
            if (idx == sequence) {
                downstream.onNext(value);
            }
        }

        @Override
        public void onError(Throwable t) {
            DisposableHelper.dispose(pending);
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }

            done = true;
            Disposable d = pending.get();

            // After dispose, pending holds DISPOSED and completion is not forwarded. Otherwise the
            // pending inner's item is flushed before completion goes downstream.
            if (d != DisposableHelper.DISPOSED) {
                DebounceInner<T, U> di = (DebounceInner<T, U>) d;
                if (di != null) {
                    di.emitOnce();
                }

                DisposableHelper.dispose(pending);
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
            DisposableHelper.dispose(pending);
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        public static final class DebounceInner<T, U> extends DisposableSubscriber<U> {
            public final DebounceSubscriber<T, U> parent;
            public final long index;
            public final T value;
            public boolean done;

            public final AtomicBoolean emitted = new AtomicBoolean();

            public DebounceInner(DebounceSubscriber<T, U> parent, long index, T value) {
                this.parent = parent;
                this.index = index;
                this.value = value;
            }

            @Override
            public void onNext(U t) {
                if (done) {
                    return;
                }
                done = true;
                dispose();
                emitOnce();
            }

            @Override
            public void onError(Throwable t) {
                // A second error after this inner is done goes to the global RxJavaPlugins handler
                // instead of downstream.
                if (done) {
                    RxJavaPlugins.onError(t);
                    return;
                }
                done = true;
                parent.onError(t);
            }

            @Override
            public void onComplete() {
                if (done) {
                    return;
                }
                done = true;
                emitOnce();
            }

            public void emitOnce() {
                // The flag makes the item go out at most once, whether the inner's own signal or
                // the parent's completion flush arrives first.
                if (emitted.compareAndSet(false, true)) {
                    parent.emitIfCurrent(index, value);
                }
            }
        }
    }
}
