/*
 * Binds TypeHolder's type parameter to Any, adding no members of its own.
 */
package unnamed

class ObjectWrapper : TypeHolder<Any>()
