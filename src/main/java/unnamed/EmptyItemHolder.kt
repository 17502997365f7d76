/*
 * Declares no members; everything comes from TypeToken2 with Any? as argument.
 */
package unnamed

class EmptyItemHolder() : TypeToken2<Any?>()
