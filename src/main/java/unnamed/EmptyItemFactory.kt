/*
 * Declares no members; everything comes from TypeToken2 with Any? as argument.
 */
package unnamed

class EmptyItemFactory() : TypeToken2<Any?>()
