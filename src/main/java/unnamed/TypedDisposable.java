/*
 * Interface that joins Observer3 and Disposable without adding members.
 */
package unnamed;

public interface TypedDisposable<T> extends Observer3<T>, Disposable {
}
