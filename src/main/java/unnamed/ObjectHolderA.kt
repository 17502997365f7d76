/*
 * A GenericTypeHolder of Any with no added members.
 */
package unnamed

internal class ObjectHolderA : GenericTypeHolder<Any>()
