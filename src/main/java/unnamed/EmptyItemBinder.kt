/*
 * Declares no members; everything comes from TypeToken2 with Any? as argument.
 */
package unnamed

class EmptyItemBinder() : TypeToken2<Any?>()
