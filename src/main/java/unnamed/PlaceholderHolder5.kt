/*
 * Declares an empty TypeToken2 subclass fixed to the type argument Any.
 */
package unnamed

class PlaceholderHolder5 : TypeToken2<Any>()
