package unnamed

/**
 * 空的对象 Holder，用于构建 [type token][TypeToken]。
 */
class EmptyObjectHolder2 : TypeToken<Any>()
