package unnamed

/**
 * PlaceholderTypeToken:占位类
 */
internal class PlaceholderTypeToken : TypeToken2<Any>()
