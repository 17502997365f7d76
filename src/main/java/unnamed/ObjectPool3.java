package unnamed;

import java.util.Queue;

/**
 * A pool that never holds more than 20 idle objects.
 */
public abstract class ObjectPool3<T extends Poolable> {
    public final Queue<T> pool = QueueFactory.createQueue(20);

    public void release(T object) {
        // Objects released beyond 20 are dropped. Nothing here resets an object before it is
        // pooled.
        if (pool.size() < 20) { // maximum 20 objects in the pool
            pool.offer(object);
        }
    }

    public T acquire() {
        final T object = pool.poll();
        // When the pool is empty, a new object is created.
        return object == null ? create() : object;
    }

    /**
     * Creates a new object to be pooled.
     */
    public abstract T create();

}
