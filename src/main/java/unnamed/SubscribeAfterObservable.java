/*
 * Delays subscribing to source until other signals, then relays source's events to the downstream
 * observer unchanged. The observer gets one SequentialDisposable up front. The disposable from
 * other, and later the one from source, are both handed to it through b. The first onNext or
 * onComplete from other triggers the source subscription once. An error from other before that
 * ends the stream with that error.
 */
package unnamed;

public final class SubscribeAfterObservable<T, U> extends Observable2<T> {
    public final ObservableSource2<? extends T> source;
    public final ObservableSource2<U> other;

    public SubscribeAfterObservable(ObservableSource2<? extends T> source, ObservableSource2<U> other) {
        this.source = source;
        this.other = other;
    }

    // Subscribes to the source only after the other source emits or completes
    @Override
    public void subscribeActual(Observer4<? super T> observer) {
        SequentialDisposable sequentialDisposable = new SequentialDisposable();
        observer.onSubscribe(sequentialDisposable);
        Observer4<U> otherObserver = new Observer4<U>() {
            // Set by other's first signal. Because onNext forwards to onComplete, this flag is
            // what stops source from being subscribed twice.
            public boolean done;

            @Override
            public void onComplete() {
                if (this.done) {
                    return;
                }
                this.done = true;
                SubscribeAfterObservable.this.source.subscribe(new Observer4<T>() {
                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }

                    @Override
                    public void onError(Throwable error) {
                        observer.onError(error);
                    }

                    @Override
                    public void onNext(T value) {
                        observer.onNext(value);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        sequentialDisposable.b(disposable);
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                if (this.done) {
                    // An error after other has already fired is not forwarded; it goes to the
                    // global RxJavaPlugins.onError handler instead.
                    RxJavaPlugins.onError(error);
                    return;
                }
                this.done = true;
                observer.onError(error);
            }

            @Override
            public void onNext(U value) {
                // Only the first value matters; later values and a final onComplete find done set
                // and return.
                onComplete();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                sequentialDisposable.b(disposable);
            }
        };
        this.other.subscribe(otherObserver);
    }
}
