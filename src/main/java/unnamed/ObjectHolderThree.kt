/*
 * Empty TypeToken2 subclass with type argument Any?; declares no members.
 */
package unnamed

class ObjectHolderThree : TypeToken2<Any?>()
