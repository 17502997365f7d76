package unnamed

/**
 * Empty subclass that fixes TypeToken's type argument to Any.
 */
class objectTypeToken8 : TypeToken<Any>()
