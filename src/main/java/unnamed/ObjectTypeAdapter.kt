package unnamed

/**
 * Fixes TypeToken2's type argument to Any and adds no members.
 */
class ObjectTypeAdapter : TypeToken2<Any>()
