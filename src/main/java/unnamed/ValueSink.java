/*
 * Single-method sink taking a string paired with any object value.
 */
package unnamed;

public interface ValueSink {
    void write(String s, Object o);
}
