/*
 * A GenericTypeHolder typed to Any, adding nothing else.
 */
package unnamed

internal class ObjectHolderB : GenericTypeHolder<Any>()
