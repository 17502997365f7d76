/*
 * Minimal queue contract whose poll may throw any Throwable to the caller.
 */
package unnamed;

public interface TaskQueue<T> {


    boolean isEmpty();


    boolean offer(T value);


    T poll() throws Throwable;


    void clear();
}
