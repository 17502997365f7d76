/*
 * Reuses PooledItem objects through one pool per concrete class, each holding up to five
 * instances. Pools are created lazily by obtain. recycle resets an item but keeps it only if its
 * class already has a pool.
 */
package unnamed

import android.util.ArrayMap
import androidx.core.util.Pools

object EventPool {

    private val pools: MutableMap<Class<out PooledItem>, Pools.SimplePool<PooledItem>> = ArrayMap()

    @Synchronized
    fun <T : PooledItem> obtain(clazz: Class<T>): T? {
        var targetPool = pools[clazz]
        if (targetPool == null) {
            targetPool = Pools.SimplePool(5)
            pools[clazz] = targetPool
        }
        return targetPool.acquire()?.let { clazz.cast(it) } ?: ClassFactory.createInstance(clazz)
    }

    @Synchronized
    fun recycle(event: PooledItem) {
        event.reset()
        val cls: Class<*> = event.javaClass
        val targetPool = pools[cls]
        targetPool?.release(event)
    }

}
