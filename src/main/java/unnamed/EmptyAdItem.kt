/*
 * Subclasses TypeToken2 with type argument Any? and adds no members.
 */
package unnamed

class EmptyAdItem : TypeToken2<Any?>()
