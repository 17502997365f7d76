/*
 * Generic marker interface with one type parameter T and no declared methods.
 */
package unnamed;

public interface Callback2<T>
{
}
