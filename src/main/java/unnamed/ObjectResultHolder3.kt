/*
 * Pins TypeHolder's type parameter to Any through an empty internal subclass.
 */
package unnamed

internal class ObjectResultHolder3 : TypeHolder<Any>()
