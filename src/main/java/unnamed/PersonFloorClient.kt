package unnamed

import androidx.databinding.ViewDataBinding

import com.hihonor.intelligent.feature.person.presentation.adapter.PersonFloorAdapter
import com.hihonor.servicecore.utils.Logger

class PersonFloorClient: IconCacheController {
    override fun getAdapter(): FloorAdapter<Any, ViewDataBinding> {
        Logger.d("PersonFloorClient", "createAdapter")
        // Unchecked cast of the shared adapter to the generic floor adapter type.
        return getPersonFloorAdapter() as FloorAdapter<Any, ViewDataBinding>
    }

    override fun requestCache(
        force: Boolean,
        ignoreError: Boolean,
        callback: ((Boolean) -> Unit)?,
    ): Cancelable? {
        // Reports success at once and returns null, so there is nothing to cancel.
        Logger.d("PersonFloorClient", "refresh")
        callback?.invoke(true)
        return null
    }

    override fun clearWithReason(clearReason: ClearReason) {
        super.clearWithReason(clearReason)
        // After the base clear, also drops the data held by the shared adapter.
        getPersonFloorAdapter().setItems(emptyList())
    }

    override fun clearLocalCache() {
        super.clearLocalCache()
    }

    fun getPersonFloorAdapter(): PersonFloorAdapter = personFloorAdapter

    /** The big person floor's functions (its container, view pager and height) are the adapter's. */
    val personFunction: PersonFloorAdapter
        get() = personFloorAdapter

    companion object {
        /** Created on first use and kept, so every client and clear reaches the same adapter. */
        private val personFloorAdapter: PersonFloorAdapter by lazy {
            PersonFloorAdapter(appContext, ModeReporter.mineLifecycleOwner, HomeStateViewModel())
        }
    }
}
