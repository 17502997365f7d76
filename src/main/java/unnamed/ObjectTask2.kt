/*
 * Declares a concrete subclass of TypeToken2 with Any as type argument.
 */
package unnamed

class ObjectTask2 : TypeToken2<Any>()
