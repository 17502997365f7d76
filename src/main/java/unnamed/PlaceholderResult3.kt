/*
 * Declares a concrete TypeToken2 subclass parameterized with Any, adding no members.
 */
package unnamed

class PlaceholderResult3 : TypeToken2<Any>()
