package unnamed

/**
 * A [TypeToken2] of type [Any].
 */
class PlaceholderObjectA : TypeToken2<Any>()
