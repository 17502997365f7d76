/*
 * Emits the upstream item at a zero-based index and completes, or emits the default value if
 * upstream completes first. subscribeActual wraps each downstream observer in an
 * ElementAtObserver. That observer counts items, disposes upstream when the target arrives, and
 * uses its done flag so that nothing reaches downstream after a terminal event.
 */
package unnamed;

public final class ObservableElementAtOrDefault<T> extends AbstractObservableWithUpstream<T, T> {
    public final T defaultValue;
    public final long index;

    public ObservableElementAtOrDefault(ObservableSource2<T> source, long index, T defaultValue) {
        super(source);
        this.index = index;
        this.defaultValue = defaultValue;
    }

    @Override // unnamed.Observable4
    public void subscribeActual(Observer4<? super T> observer) {
        this.upstream.subscribe(new ElementAtObserver<>(observer, this.index, this.defaultValue));
    }

    public static final class ElementAtObserver<T> implements Observer4<T>, Disposable {
        public long count;
        public final T defaultValue;
        public final Observer4<? super T> downstream;
        public final long index;
        public boolean done;
        public Disposable upstream;

        public ElementAtObserver(Observer4<? super T> downstream, long index, T defaultValue) {
            this.downstream = downstream;
            this.index = index;
            this.defaultValue = defaultValue;
        }

        @Override // unnamed.Observer4
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }

        @Override // unnamed.Observer4
        public void onNext(T t) {
            if (this.done) {
                return;
            }
            // With index 2 and items a, b, c, count goes from 0 to 1 to 2, and c is emitted.
            long j = this.count;
            if (j != this.index) {
                this.count = j + 1;
                return;
            }
            // Done is set and upstream disposed before emitting, so any item upstream still sends
            // is dropped and a later completion emits no default.
            this.done = true;
            this.upstream.dispose();
            this.downstream.onNext(t);
            this.downstream.onComplete();
        }

        @Override // unnamed.Observer4
        public void onError(Throwable t) {
            if (this.done) {
                // A second terminal event goes to the global error handler instead of downstream.
                RxJavaPlugins.onError(t);
                return;
            }
            this.done = true;
            this.downstream.onError(t);
        }

        @Override // unnamed.Observer4
        public void onComplete() {
            if (!this.done) {
                this.done = true;
                T t = this.defaultValue;
                // A null default means completion without any item.
                if (t != null) {
                    this.downstream.onNext(t);
                }
                this.downstream.onComplete();
            }
        }

        @Override // unnamed.Disposable
        public void dispose() {
            this.upstream.dispose();
        }

        @Override // unnamed.Disposable
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
