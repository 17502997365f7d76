/*
 * Emits one Boolean telling whether every upstream item passes the predicate. AllObserver answers
 * FALSE and disposes upstream at the first failing item, or TRUE when the source completes without
 * one, so an empty source yields TRUE. The done flag keeps later signals from reaching downstream.
 */
package unnamed;

public final class AllObservable<T> extends UpstreamObservable<T, Boolean> {
    public final ValuePredicate<? super T> predicate;

    public AllObservable(SubscribableSource<T> source, ValuePredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(ValueObserver<? super Boolean> t) {
        source.subscribe(new AllObserver<T>(t, predicate));
    }

    public static final class AllObserver<T> implements ValueObserver<T>, DisposableHandle {
        public final ValueObserver<? super Boolean> downstream;
        public final ValuePredicate<? super T> predicate;
        public DisposableHandle upstream;

        public boolean done;

        public AllObserver(ValueObserver<? super Boolean> actual, ValuePredicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(DisposableHandle d) {
            // The upstream handle is stored only when validate accepts it, then this observer is
            // handed downstream as its disposable.
            if (DisposableStates.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            boolean b;

            // A throwing predicate disposes upstream and ends the stream through onError, which
            // also sets done.
            try {
                b = predicate.test(t);
            } catch (Throwable ex) {
                ExceptionUtil.throwIfFatal(ex);
                upstream.dispose();
                onError(ex);
                return;
            }

            // With an even test, items 2, 4, 5 give FALSE at 5 and upstream is disposed, so no
            // further item is tested.
            if (!b) {
                done = true;

                upstream.dispose();

                downstream.onNext(Boolean.FALSE);
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            // After a terminal signal, a late error goes to ErrorHooks instead, so downstream gets
            // at most one terminal event.
            if (done) {
                ErrorHooks.onError(t);
                return;
            }
            done = true;

            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;

                downstream.onNext(Boolean.TRUE);
                downstream.onComplete();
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
    }
}
