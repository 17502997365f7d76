/*
 * Subclasses TypeToken2 with its type argument fixed to Any.
 */
package unnamed

class ObjectDataHolder : TypeToken2<Any>()
