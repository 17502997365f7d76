/*
 * Supplies a floor whose IconServiceCardAdapter is built on first use and reused afterwards.
 * requestCache loads nothing: it logs, reports true to the callback and returns no Cancelable.
 */
package unnamed

import androidx.databinding.ViewDataBinding
import com.hihonor.intelligent.feature.iconservicecard.presentation.adapter.IconServiceCardAdapter
import com.hihonor.servicecore.utils.Logger

class IconServiceCardFloorClient : IconCacheController {

    private val adapterLazy = lazy {
        IconServiceCardAdapter()
    }

    override fun requestCache(
        dataOnly: Boolean,
        forceRefresh: Boolean,
        doAdd: ((Boolean) -> Unit)?
    ): Cancelable? {
        Logger.d(TAG, "refresh -> dataOnly: %s", dataOnly)
        doAdd?.invoke(true)
        return null
    }

    @Suppress("UNCHECKED_CAST")
    override fun getAdapter(): FloorAdapter<Any, ViewDataBinding> {
        Logger.d(TAG, "createAdapter ->")
        // Unchecked cast to the generic FloorAdapter type the interface requires.
        return adapter as FloorAdapter<Any, ViewDataBinding>
    }

    private val adapter: IconServiceCardAdapter
        get() = adapterLazy.value

    companion object {
        private const val TAG = "IconServiceCardFloorClient"
    }
}
