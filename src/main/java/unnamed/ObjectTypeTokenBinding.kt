/*
 * Subclass of TypeToken2 with Any as its argument, adding no members.
 */
package unnamed

class ObjectTypeTokenBinding: TypeToken2<Any>()
