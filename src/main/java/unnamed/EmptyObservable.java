package unnamed;

/**
 * An observable that only calls onSubscribe and never emits or terminates.
 */
public final class EmptyObservable extends Observable2<Object> {
    /**
     * A single shared instance is used because the class holds no state.
     */
    public static final Observable2<Object> EMPTY = new EmptyObservable();

    @Override
    public void subscribeActual(Observer4<? super Object> observer) {
        observer.onSubscribe(StubDisposable.NEVER);
    }
}
