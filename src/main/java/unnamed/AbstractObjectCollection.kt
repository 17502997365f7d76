package unnamed

/**
 * 抽象对象集合类
 *
 * 实现只读的Collection<Any?>接口。
 */
abstract class AbstractObjectCollection : Collection<Any?>
