package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * 用于缓存类的特定数据。
 *
 * @property compute 缓存未命中时，用于计算数据的匿名函数。
 * @param T 缓存数据的类型。
 */
class ClassCache<T>(private val compute: (Class<*>) -> T) : ClassResultVisitor<T>() {
    /**
     * 缓存存储。
     */
    private val cache = ConcurrentHashMap<Class<*>, T>()

    /**
     * 访问指定类的数据，优先从缓存中获取。
     *
     * @param input 当前处理的类。
     * @return 与输入类相关的数据。
     */
    override fun visitClass(input: Class<*>): T {
        val cachedData = cache[input]
        // Two threads can both miss and both run compute. putIfAbsent keeps the first stored
        // value, and both callers return it. compute must not return null, because
        // ConcurrentHashMap rejects null values.
        if (cachedData == null) {
            val computedData = compute(input)
            val oldData = cache.putIfAbsent(input, computedData)
            return oldData ?: computedData
        } else {
            return cachedData
        }
    }
}
