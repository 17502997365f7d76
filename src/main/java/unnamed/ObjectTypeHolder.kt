/*
 * Subclasses TypeToken with Any as its type argument.
 */
package unnamed

class ObjectTypeHolder : TypeToken<Any>()
