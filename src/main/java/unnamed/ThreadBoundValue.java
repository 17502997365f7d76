/*
 * Holds a value readable only on the thread that created it; other threads see hasValue as false,
 * and getValue throws IllegalStateException for them.
 */
package unnamed;

public class ThreadBoundValue<T> {


	public final T value;

	public final Thread thread;


	public ThreadBoundValue(T value) {
		this.value = value;
		this.thread = Thread.currentThread();
	}


	public T getValue() {
		if (!hasValue()) {
			throw new IllegalStateException("No value in this thread (hasValue should be checked before)");
		} else {
			return value;
		}
	}


	public boolean hasValue() {
		return thread == Thread.currentThread();
	}
}
