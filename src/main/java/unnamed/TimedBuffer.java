/*
 * An abstract buffer carrying a microsecond timestamp and size, with release left to subclasses.
 */
package unnamed;

public abstract class TimedBuffer extends BaseBuffer {
    public interface Listener<S extends TimedBuffer> {
        void onEvent(S buffer);
    }

    public long timestampUs;

    abstract public void release();

    public int size;
}
