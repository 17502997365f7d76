/*
 * Subclasses TypeToken2 with the type argument Any and adds no members.
 */
package unnamed

class PlaceholderCache : TypeToken2<Any>()
