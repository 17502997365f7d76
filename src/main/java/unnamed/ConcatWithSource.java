/*
 * subscribeActual hands downstream the arbiter before it subscribes upstream, and one
 * ConcatWithObserver serves both sources. Each onSubscribe, from either source, is passed to
 * arbiter.b, and every item and error goes straight downstream.
 */
package unnamed;

/**
 * Switches to the other source when the upstream completes without emitting.
 */
public final class ConcatWithSource<T> extends AbstractObservableWithUpstream<T, T> {

    public final ObservableSource2<? extends T> other;

    public ConcatWithSource(ObservableSource2<T> source, ObservableSource2<? extends T> other) {
        super(source);
        this.other = other;
    }

    @Override
    public void subscribeActual(Observer4<? super T> observer) {
        ConcatWithObserver<T> parent = new ConcatWithObserver<T>(observer, other);
        observer.onSubscribe(parent.arbiter);
        source.subscribe(parent);
    }

    public static final class ConcatWithObserver<T> implements Observer4<T> {

        public final Observer4<? super T> downstream;

        public final ObservableSource2<? extends T> other;

        /**
         * Stays true until the first item or the first completion. Once false, completion is
         * forwarded, so a second switch cannot happen.
         */
        public boolean inFirst;

        public final SequentialDisposable arbiter;

        public ConcatWithObserver(Observer4<? super T> downstream, ObservableSource2<? extends T> other) {
            this.downstream = downstream;
            this.other = other;
            this.inFirst = true;
            arbiter = new SequentialDisposable();
        }

        @Override
        public void onNext(T value) {
            if (inFirst) {
                inFirst = false;
            }
            downstream.onNext(value);
        }

        @Override
        public void onError(Throwable e) {
            // Errors from either source pass straight through, and an upstream error never
            // triggers the switch.
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (inFirst) {
                inFirst = false;
                // Subscribes this same observer, so the other source's signals reach downstream
                // through these methods. Because inFirst is already false, its completion ends the
                // stream.
                other.subscribe(this);
            } else {
                downstream.onComplete();
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            arbiter.b(d);
        }
    }
}
