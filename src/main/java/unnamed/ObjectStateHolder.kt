/*
 * Concrete internal subclass of TypeToken2 fixed to Any, with no members.
 */
package unnamed

internal class ObjectStateHolder : TypeToken2<Any>()
