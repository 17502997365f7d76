/*
 * An empty TypeToken2 subclass fixed to Any, with no members.
 */
package unnamed

class PlaceholderObject2: TypeToken2<Any>()
