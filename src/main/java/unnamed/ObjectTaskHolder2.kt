/*
 * Empty subclass of TypeToken2 with Any as its type argument; it adds no members.
 */
package unnamed

internal class ObjectTaskHolder2 : TypeToken2<Any>()
