/*
 * Stores each onNext value without signalling; onError clears the value, records the throwable,
 * then calls the inherited countDown.
 */
package unnamed;

public final class BlockingValueObserver<T> extends BlockingObserverBase<T> {

    @Override
    public void onError(Throwable throwable) {
        this.value = null;
        this.error = throwable;
        this.countDown();
    }

    @Override
    public void onNext(T value) {
        this.value = value;
    }
}
