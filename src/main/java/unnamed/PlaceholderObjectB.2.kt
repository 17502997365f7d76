package unnamed

/**
 * A subtype of [TypeToken2]
 */
class PlaceholderObjectB : TypeToken2<Any>()
