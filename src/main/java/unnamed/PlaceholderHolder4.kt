/*
 * A TypeHolder bound to Any, with no members of its own.
 */
package unnamed

class PlaceholderHolder4 : TypeHolder<Any>()
