package unnamed

/**
 * 默认的对象持有者
 */
class DefaultObjectCarrier : TypeToken2<Any>()
