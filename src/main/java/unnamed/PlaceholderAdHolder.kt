/*
 * Defines an empty subclass of TypeToken2 parameterized with Any.
 */
package unnamed

class PlaceholderAdHolder : TypeToken2<Any>()
