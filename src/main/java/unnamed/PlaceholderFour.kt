/*
 * Declares an empty subclass of TypeToken2 with type argument Any.
 */
package unnamed

class PlaceholderFour: TypeToken2<Any>()
