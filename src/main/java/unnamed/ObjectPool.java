package unnamed;

/**
 * Pool whose get and peek both look items up by size and class.
 */
public interface ObjectPool {

    <T> void put(T item);

    <T> T get(int size, Class<T> type);

    <T> T peek(int size, Class<T> type);

    void remove(int i);

    void clear();
}
