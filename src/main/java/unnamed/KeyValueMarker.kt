/*
 * Empty interface with two nullable type parameters, K and V.
 */
package unnamed

public interface KeyValueMarker<K : Any?, V : Any?>
{
}
