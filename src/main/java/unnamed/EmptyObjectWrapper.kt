/*
 * An empty subclass that binds TypeToken2 to the nullable Any type on a concrete class.
 */
package unnamed

class EmptyObjectWrapper : TypeToken2<Any?>()
