package unnamed

/**
 * A TypeToken2 of Any with no members of its own.
 */
class ObjectTypeWrapper : TypeToken2<Any>()
