/*
 * Declares a concrete subclass of hla with its type parameter fixed to Any.
 */
package unnamed

class GenericHolder : hla<Any>()
