/*
 * Success callback for a result value; onProgress defaults to a no-op, so implementers need only
 * onSuccess.
 */
package unnamed;

public interface SuccessCallback2<T> {
    void onSuccess(T t);
    default void onProgress(int progress) {
    }
}
