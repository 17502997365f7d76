package unnamed;

/**
 * Subscribes to the wrapped Observable2 with the downstream observer
 * wrapped in a {@link WrappingObserver}.
 *
 * @param <T> the value type of the flow
 */
public final class ObservableWrapper<T> extends AbstractObservableWithUpstream<T, T> {

    public ObservableWrapper(Observable2<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Observer4<? super T> observer) {
        // Creates a new WrappingObserver for each subscription, so subscribers share no wrapper
        // state.
        upstream.subscribe(new WrappingObserver<>(observer));
    }

}
