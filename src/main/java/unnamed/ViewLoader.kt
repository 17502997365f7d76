/*
 * Suspending View loading per item and parent key, with package preloading and a non-suspending
 * readiness check.
 */
package unnamed

import android.view.View

interface ViewLoader {
    suspend fun loadView(item: RelatableItem, parent: String): View?

    fun preloadPackages(packageNames: List<String>)

    suspend fun loadViewOrFallback(item: RelatableItem, parent: String): View?

    fun isViewReady(item: RelatableItem?, parent: String): Boolean
}
