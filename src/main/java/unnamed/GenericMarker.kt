/*
 * An empty generic marker interface; no member uses T.
 */
package unnamed

interface GenericMarker<T>
