package unnamed;

public abstract class AbstractSource<T> extends Observable2<T> {

    /**
     * Subclasses deliver items here, and wrapSafe exposes them only through SourceOperator.
     */
    public abstract void subscribeActual(Subscriber2<? super Disposable> observer);

    // Wraps this source in a SourceOperator and passes it through the assembly hook
    public Observable2<T> wrapSafe() {
        return RxJavaPlugins.onAssembly(new SourceOperator<>(this));
    }
}
