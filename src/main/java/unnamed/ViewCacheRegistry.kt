/*
 * Keeps reusable Views in pools keyed by id, each pool a LIFO deque whose size cap depends on its
 * pool type. The shared SparseArray holds one ViewCache per id, and acquire returns the most
 * recently released View or null when the pool is empty.
 */
package unnamed

import android.util.SparseArray
import android.view.View
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.ConcurrentLinkedDeque

abstract class ViewCacheRegistry {

    val pools: SparseArray<ViewCache> by lazy { SparseArray<ViewCache>() }

    inner class ViewCache(private val poolId: Int, private val poolType: String) {
        private val tag = "ViewCache_${hashCode()}"
        private val cache: ConcurrentLinkedDeque<View> by lazy { ConcurrentLinkedDeque<View>() }

        fun acquire(): View? {
            Logger.d("$tag getCache usedCache=${cache.size}")
            if (cache.isEmpty()) {
                return null
            }
            return cache.pop()
        }

        fun release(view: View) {
            Logger.d("$tag putCache usedCache=${cache.size}")
            when (poolType) {
                "suggestAppPoolType" -> {
                    // The check runs before the push, so this pool can reach 9 views; an unknown
                    // pool type has no cap.
                    if (cache.size > 8) {
                        return
                    }
                }
                "localAppPoolType" -> {
                    // The cap follows the current column count; for example, 4 columns allow
                    // pushing until more than 16 views are held.
                    if (cache.size > (SpanConfig.columnCount * SpanConfig.columnCount)) {
                        return
                    }
                }
                "folderPoolType" -> {
                    if (cache.size > 14) {
                        return
                    }
                }
            }
            cache.push(view)
        }

        fun size(): Int {
            val size = cache.size
            Logger.d("$tag size usedCache=${cache.size}")
            return size
        }

        fun remove(view: View) {
            cache.remove(view)
            Logger.d("$tag isEmpty usedCache=${cache.size}")
        }
    }
}
