package unnamed

/**
 * Fixes the TypeToken2 type argument to Any for untyped results.
 */
class ObjectResult : TypeToken2<Any>()
