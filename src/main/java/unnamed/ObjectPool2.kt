/*
 * Pool on a ConcurrentLinkedQueue, pre-filled during construction with size objects marked pooled.
 * acquire falls back to create() when the queue is empty, and release resets and requeues only
 * objects whose pooled flag is set.
 */
package unnamed

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 池化对象的基类
 */
abstract class ObjectPool2<T : PoolItem>(size: Int) {
    private val pool = ConcurrentLinkedQueue<T>()

    abstract fun create(): T //创建对象

    /**
     * 填充缓存池 可选
     * @param count 预填充的对象数量
     */
    fun fill(count: Int) {
        val defRange = 0 until count
        for (i in defRange) {
            pool.add(create().apply {
                pooled = true
            })
        }
    }

    abstract fun reset(obj: T) //重置对象 使其回到初创的状态

    /**
     * 从对象池中获取对象
     * @return 可用的对象
     */
    fun acquire(): T {
        return pool.poll() ?: create()
    }

    /**
     * 将对象放回到对象池
     */
    fun release(obj: T) {
        if (!obj.pooled) return
        reset(obj)
        pool.add(obj)
    }

    /**
     * Declared after pool so the queue exists here; create() runs from the base constructor,
     * before subclass fields are set.
     */
    init {
        fill(size)
    }
}
