/*
 * Declares an empty TypeToken2 subclass fixed to the type argument Any.
 */
package unnamed

class AnyObjectCache : TypeToken2<Any>()
