package unnamed

/**
 * A [TypeToken] for [Any].
 */
class EmptyObjectStore : TypeToken<Any>()
