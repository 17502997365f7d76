/*
 * Inflates views ahead of time and keeps them per layout ID in the inherited pools map, tagging
 * each cache with the pool type. asyncInflateView starts one coroutine per requested view on the
 * default dispatcher. Each coroutine suspends until the AsyncLayoutInflater callback stores its
 * view through putView, and asyncInflateView returns once all of them have resumed. Callers later
 * take views with getPooledView.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class FolderViewPool(private val poolType: String) : ViewCacheRegistry() {

    private val tag = "FolderViewPool_${hashCode()}"

    suspend fun asyncInflateView(
        inflater: AsyncLayoutInflater,
        @LayoutRes resId: Int,
        count: Int,
        root: ViewGroup,
        from: String
    ) {
        // Inflation is skipped only when the cache already holds at least count views; partial
        // caches are not topped up, so with 2 cached and count 3, all 3 are inflated again.
        if (hasEnoughViews(count, resId)) {
            Logger.d("$tag asyncLoadView completed with hasFull with=$from")
            return
        }
        buildList {
            repeat(times = count) {
                add(
                    CoroutineScope(DispatcherHolder.defaultDispatcher).async<Boolean> {
                        inflateView(inflater, resId, root, it, from)
                    }
                )
            }
        }.awaitAll()
        Logger.d("$tag asyncLoadView view end count=$count with=$from")
    }

    private suspend fun inflateView(
        inflater: AsyncLayoutInflater,
        @LayoutRes resId: Int,
        root: ViewGroup,
        count: Int,
        from: String
    ): Boolean = suspendCancellableCoroutine { continuation ->
        inflater.inflate(
            resId,
            root
        ) { view, with, _ ->
            Logger.d("$tag asyncLoadView completed index=$count with=$with from=$from")
            // The cache is keyed by the callback's resid argument, and the continuation resumes
            // only after the view has been stored.
            putView(with, view)
            continuation.resume(true)
        }
        Logger.d("$tag asyncLoadView end index=$count from=$from")
    }

    fun hasEnoughViews(count: Int, @LayoutRes resId: Int): Boolean {
        // A missing cache counts as not enough, even when count is zero.
        return pools[resId]?.let { it.size() >= count } ?: false
    }

    fun putView(resId: Int, view: View) {
        pools[resId].let { viewCache ->
            if (viewCache == null) {
                ViewCache(resId, poolType).also {
                    it.release(view)
                    pools[resId] = it
                }
            } else {
                viewCache.release(view)
                pools[resId] = viewCache
            }
        }
    }

    fun recycleView(resId: Int, view: View) {
        pools[resId]?.remove(view)
    }

    fun clearPool() {
        pools.clear()
    }

    fun getPooledView(resId: Int): View? {
        return pools[resId]?.acquire()
    }
}
