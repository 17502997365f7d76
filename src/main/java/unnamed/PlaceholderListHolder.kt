package unnamed

/**
 * 本 placeholder 用来构造 TypeToken2<Any?> 对象。
 */
class PlaceholderListHolder : TypeToken2<Any?>()
