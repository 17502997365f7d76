/*
 * onSubscribe keeps a handle only when DisposableChecks.validate accepts it, and only then
 * notifies the callback; the other events pass whatever handle is stored, null if none was
 * accepted.
 */
package unnamed;

/** Forwards observer events, together with the current subscription handle, to a callback. */
public final class ForwardingObserver<T> implements EventObserver<T> {
    public DisposableHandle upstream;
    public final ObserverCallback<T> callback;

    public ForwardingObserver(ObserverCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(DisposableHandle upstream) {
        if (DisposableChecks.validate(this.upstream, upstream)) {
            this.upstream = upstream;
            callback.onSubscribed(upstream);
        }
    }

    @Override
    public void onComplete() {
        callback.onCompleted(upstream);
    }

    @Override
    public void onError(Throwable e) {
        callback.onFailed(e, upstream);
    }

    @Override
    public void onNext(T value) {
        callback.onItem(value, upstream);
    }
}
