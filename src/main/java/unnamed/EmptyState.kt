/*
 * Declares EmptyState as a subclass of hla with type argument Any.
 */
package unnamed

class EmptyState: hla<Any>()
