package unnamed

/**
 * A [TypeToken2] of type [Any].
 */
class PlaceholderObjectC : TypeToken2<Any>()
