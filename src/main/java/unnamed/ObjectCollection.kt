/*
 * Declares ObjectCollection as an empty subclass of TypeToken with type argument Any.
 */
package unnamed

class ObjectCollection : TypeToken<Any>()
