package unnamed

/**
 * Fixes TypeToken2 to Any as a concrete class with no type argument.
 */
class PlaceholderValue: TypeToken2<Any>()
