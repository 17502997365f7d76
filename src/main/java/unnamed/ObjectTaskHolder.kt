/*
 * Empty subclass of TypeToken2 with Any as its type argument.
 */
package unnamed

class ObjectTaskHolder : TypeToken2<Any>()
