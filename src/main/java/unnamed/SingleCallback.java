/*
 * Hooks for a single result: a subscription Disposable, a success value, or an error.
 */
package unnamed;

public interface SingleCallback<T> {
    void onError(Throwable error);

    void onSubscribe(Disposable disposable);

    void onSuccess(T value);
}
