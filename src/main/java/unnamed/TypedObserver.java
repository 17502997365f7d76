/*
 * Adds nothing to BaseObserver; it names the same contract under another type.
 */
package unnamed;

public interface TypedObserver<T> extends BaseObserver<T> {}
