/*
 * Gathers source items into a buffer and emits that buffer each time a boundary source signals. It
 * then starts a new buffer and subscribes a new boundary source. The main subscriber owns the
 * current buffer (guarded by its own lock), a queue for the final buffer, and a reference to the
 * live boundary subscriber. Each BoundaryInnerSubscriber acts on its first signal only, calling
 * back into emitBuffer or onError. onSubscribe creates the first buffer and boundary, passes
 * itself downstream, and subscribes the boundary only if downstream hasn't cancelled by then.
 */
package unnamed;

import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

public final class FlowableBufferBoundary<T, U extends Collection<? super T>, B> extends AbstractObservableWithUpstream<T, U> {
    public final Callable<? extends ObservableSource2<B>> boundarySupplier;
    public final Callable<U> bufferSupplier;

    @Override
    public void subscribeActual(Observer4<? super U> t) {
        // Wrapped in a SerializedObserver because emissions can come from the boundary's thread as
        // well as the source's.
        this.source.subscribe(new BufferBoundaryMainSubscriber<>(new SerializedObserver<>(t), this.bufferSupplier, this.boundarySupplier));
    }

    public static final class BoundaryInnerSubscriber<T, U extends Collection<? super T>, B> extends DisposableObserver<B> {
        /**
         * Makes each inner subscriber single-use. The first signal wins and later ones are
         * ignored, except that a later error goes to RxJavaPlugins.onError so it isn't lost.
         */
        public boolean hasCompleted;
        public final BufferBoundaryMainSubscriber<T, U, B> parent;

        public BoundaryInnerSubscriber(BufferBoundaryMainSubscriber<T, U, B> parent) {
            this.parent = parent;
        }

        @Override
        public void onComplete() {
            if (this.hasCompleted) {
                return;
            }
            this.hasCompleted = true;
            // A boundary that completes without an item still closes the current buffer and opens
            // the next one.
            this.parent.emitBuffer();
        }

        @Override
        public void onError(Throwable e) {
            if (this.hasCompleted) {
                RxJavaPlugins.onError(e);
                return;
            }
            this.hasCompleted = true;
            this.parent.onError(e);
        }

        @Override
        public void onNext(B b) {
            if (this.hasCompleted) {
                return;
            }
            this.hasCompleted = true;
            // Disposes itself after its first item, so each boundary source closes at most one
            // buffer. emitBuffer subscribes a new one for the next buffer.
            dispose();
            this.parent.emitBuffer();
        }
    }

    public static final class BufferBoundaryMainSubscriber<T, U extends Collection<? super T>, B> extends QueueDrainObserver<T, U, U> implements Disposable {
        public final Callable<? extends ObservableSource2<B>> boundaryFactory;
        /**
         * Holds the live inner subscriber so dispose can cancel it and emitBuffer can swap in its
         * successor.
         */
        public final AtomicReference<Disposable> boundaryRef = new AtomicReference<>();
        public U buffer;
        public final Callable<U> bufferFactory;
        public Disposable upstream;

        public BufferBoundaryMainSubscriber(Observer4<? super U> actual, Callable<U> bufferFactory, Callable<? extends ObservableSource2<B>> boundaryFactory) {
            super(actual, new MpscLinkedQueue<>());
            this.bufferFactory = bufferFactory;
            this.boundaryFactory = boundaryFactory;
        }

        @Override
        public void onSubscribe(Disposable s) {
            // validate rejects a second onSubscribe, disposing the incoming one and reporting it.
            if (DisposableHelper.validate(this.upstream, s)) {
                this.upstream = s;
                Observer4<? super U> observer = this.actual;
                U next;
                try {
                    next = (U) ObjectHelper.requireNonNull(this.bufferFactory.call(), "The buffer supplied is null");
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    // Marks the operator cancelled before signalling the error, so isDisposed
                    // already reports true.
                    this.cancelled = true;
                    s.dispose();
                    EmptyDisposable.error(ex, observer);
                    return;
                }
                this.buffer = next;
                ObservableSource2<B> boundary;
                try {
                    boundary = (ObservableSource2) ObjectHelper.requireNonNull(this.boundaryFactory.call(), "The boundary publisher supplied is null");
                } catch (Throwable ex2) {
                    Exceptions.throwIfFatal(ex2);
                    this.cancelled = true;
                    s.dispose();
                    EmptyDisposable.error(ex2, observer);
                    return;
                }
                BoundaryInnerSubscriber<T, U, B> bs = new BoundaryInnerSubscriber<>(this);
                this.boundaryRef.set(bs);
                observer.onSubscribe(this);
                // Downstream may dispose inside onSubscribe. In that case the boundary source is
                // never subscribed.
                if (!this.cancelled) {
                    boundary.subscribe(bs);
                }
            }
        }

        @Override
        public void onNext(T t) {
            synchronized (this) {
                U b = this.buffer;
                // buffer is null after onComplete, so items arriving later are dropped.
                if (b == null) {
                    return;
                }
                b.add(t);
            }
        }

        @Override
        public void onError(Throwable t) {
            // Cancels the upstream and the boundary before passing the error downstream.
            dispose();
            this.actual.onError(t);
        }

        @Override
        public void onComplete() {
            U b;
            synchronized (this) {
                b = this.buffer;
                if (b == null) {
                    return;
                }
                // Clearing the field under the lock stops onNext and emitBuffer from touching the
                // buffer that is about to be emitted.
                this.buffer = null;
            }
            this.queue.offer(b);
            this.done = true;
            if (enter()) {
                // done is set before the drain, so the drain delivers the queued last buffer
                // through accept and then completes.
                QueueDrainHelper.drainLoop(this.queue, this.actual, false, this, this);
            }
        }

        @Override
        public void dispose() {
            if (!this.cancelled) {
                this.cancelled = true;
                this.upstream.dispose();
                disposeBoundary();
                // Clears the queue only when this thread wins drain entry, so it doesn't race a
                // drain already in progress.
                if (enter()) {
                    this.queue.clear();
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return this.cancelled;
        }

        public void disposeBoundary() {
            DisposableHelper.dispose(this.boundaryRef);
        }

        @Override
        public void accept(Observer4<? super U> a, U v) {
            this.actual.onNext(v);
        }

        public void emitBuffer() {
            U next;
            try {
                next = (U) ObjectHelper.requireNonNull(this.bufferFactory.call(), "The buffer supplied is null");
            } catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                dispose();
                this.actual.onError(t);
                return;
            }
            ObservableSource2<B> boundary;
            try {
                boundary = (ObservableSource2) ObjectHelper.requireNonNull(this.boundaryFactory.call(), "The boundary publisher supplied is null");
            } catch (Throwable t2) {
                Exceptions.throwIfFatal(t2);
                this.cancelled = true;
                this.upstream.dispose();
                this.actual.onError(t2);
                return;
            }
            BoundaryInnerSubscriber<T, U, B> bs = new BoundaryInnerSubscriber<>(this);
            Disposable current = this.boundaryRef.get();
            // Fails if dispose or another emitBuffer has already replaced the reference. This call
            // then returns without emitting or subscribing its new boundary.
            if (!this.boundaryRef.compareAndSet(current, bs)) {
                return;
            }
            U b;
            synchronized (this) {
                b = this.buffer;
                if (b == null) {
                    return;
                }
                // Swapping under the lock sends every item after this point into the new buffer.
                this.buffer = next;
            }
            // The new boundary is subscribed before the old buffer is emitted.
            boundary.subscribe(bs);
            // Emits the closed buffer through accept right away, or queues it if another emission
            // is in progress.
            fastPathEmit(b, false, this);
        }
    }

    public FlowableBufferBoundary(ObservableSource2<T> source, Callable<? extends ObservableSource2<B>> boundarySupplier, Callable<U> bufferSupplier) {
        super(source);
        this.boundarySupplier = boundarySupplier;
        this.bufferSupplier = bufferSupplier;
    }
}
