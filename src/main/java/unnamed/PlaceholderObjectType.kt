/*
 * Declares a concrete TypeToken2 subtype fixed to Any, with no members.
 */
package unnamed

class PlaceholderObjectType : TypeToken2<Any>()
