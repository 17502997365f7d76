package unnamed

/**
 * Empty TypeToken subclass whose type argument is Any.
 */
class objectTypeTokenAlt : TypeToken<Any>()
