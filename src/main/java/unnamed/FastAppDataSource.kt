/*
 * Connects a floor list to the fast app feature: the adapter is created lazily on the application
 * context, and refresh and cache clearing go to FastAppDiModule.fastAppManager.
 */
package unnamed

import androidx.databinding.ViewDataBinding
import com.hihonor.intelligent.feature.fastapp.presentation.adapter.FastAppAdapter

class FastAppDataSource: IconCacheController {
    val fastAppAdapter by lazy { FastAppAdapter(AppContext.application) }

    override fun getAdapter(): FloorAdapter<Any, ViewDataBinding> {
        return fastAppAdapter as FloorAdapter<Any, ViewDataBinding>
    }

    override fun requestCache(useCache: Boolean, firstPull: Boolean, onRefreshing: ((isRefreshing: Boolean) -> Unit)?): Cancelable? {
        // Returns the manager's handle so the caller can cancel the refresh.
        return FastAppDiModule.fastAppManager.refresh(onRefreshing, useCache)
    }

    override fun clearLocalCache() {
        FastAppDiModule.fastAppManager.clearLocalCache()
    }

}
