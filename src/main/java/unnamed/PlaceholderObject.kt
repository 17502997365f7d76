/*
 * An empty TypeToken2 subclass fixed to Any, with no members.
 */
package unnamed

class PlaceholderObject: TypeToken2<Any>()
