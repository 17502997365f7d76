package unnamed;

/**
 * A source that observers can subscribe to.
 * @param <T> The value type emitted by this source.
 */
public interface ObservableSource<T> {
    /**
     * Subscribes the given observer to this source.
     * @param observer the observer who wants to receive events
     */
    void subscribe(Observer2<? super T> observer);

}
