package unnamed

/**
 * Another empty TypeToken subclass with Any as its argument.
 */
class objectTypeTokenSecond : TypeToken<Any>()
