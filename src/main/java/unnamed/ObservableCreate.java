/*
 * Turns an ObservableOnSubscribe callback into an observable: each subscription builds a
 * CreateEmitter around the observer, hands it to the observer first through onSubscribe, then runs
 * the source against it; anything the source throws is checked by throwIfFatal and then delivered
 * as an error through the emitter.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ObservableCreate<T> extends Observable2<T> {
    public final ObservableOnSubscribe<T> source;

    public ObservableCreate(ObservableOnSubscribe<T> source2) {
        this.source = source2;
    }

    @Override // unnamed.Observable2
    public void subscribeActual(Observer4<? super T> observer) {
        CreateEmitter<T> parent = new CreateEmitter<>(observer);
        observer.onSubscribe(parent);
        try {
            this.source.subscribe(parent);
        } catch (Throwable ex) {
            BlurTransformation.throwIfFatal(ex);
            parent.onError(ex);
        }
    }

    /**
     * The emitter stores its Disposable in itself as the AtomicReference value, and isDisposed
     * reads that value through DisposableHelper.
     */
    public static final class CreateEmitter<T> extends AtomicReference<Disposable> implements TypedObserver<T>, Disposable {
        private static final long serialVersionUID = -3434801548987643227L;
        public final Observer4<? super T> downstream;

        public CreateEmitter(Observer4<? super T> downstream2) {
            this.downstream = downstream2;
        }

        public void onError(Throwable t) {
            if (t == null) {
                t = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
            }
            // While not disposed the error goes downstream and dispose runs in finally, even if
            // downstream throws; after disposal, errors go to RxJavaPlugins.onError instead.
            if (!isDisposed()) {
                try {
                    this.downstream.onError(t);
                } finally {
                    dispose();
                }
            } else {
                RxJavaPlugins.onError(t);
            }
        }

        @Override // unnamed.Disposable
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override // unnamed.Disposable
        public boolean isDisposed() {
            return DisposableHelper.isDisposed((Disposable) get());
        }
    }
}
