/*
 * A GenericTypeHolder of Any that declares no members.
 */
package unnamed

internal class ObjectHolderC : GenericTypeHolder<Any>()
