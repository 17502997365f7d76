package unnamed

/** 对象映射2 */
class ObjectHolderOne2 : TypeToken2<Any>()
