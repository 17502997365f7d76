/*
 * Subclasses TypeToken2 with Any fixed as its type argument.
 */
package unnamed

class PlaceholderObjectState: TypeToken2<Any>()
