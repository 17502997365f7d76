/*
 * Provides the floor client for the permanent "more" floor, which serves a single adapter taken
 * from the application's DI container. The di property resolves lazily from the application
 * context, and the adapter is then injected from it. Refresh and cache requests load nothing and
 * report success straight away. Configuration changes go on to the adapter, and slide,
 * account-clear and destroy events are ignored.
 */
package com.hihonor.intelligent.feature.more.permanent.presentation

import android.content.res.Configuration
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.floor.CancelableJob
import com.hihonor.intelligent.contract.floor.IFloorClient
import com.hihonor.intelligent.feature.more.permanent.presentation.adpter.MorePermanentFloorAdapter
import com.hihonor.servicecore.utils.LogUtils
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import unnamed.AppContextProvider
import unnamed.Cancelable
import unnamed.ClearReason
import unnamed.FloorAdapter
import unnamed.IconCacheController
import unnamed.SlideState

internal class MorePermanentFloorClient : IFloorClient, IconCacheController, DIAware {
    /**
     * Casting the application context to DIAware throws a ClassCastException if the application
     * does not implement it, and the first DI lookup fails with it.
     */
    override val di: DI by lazy { (AppContextProvider.get() as DIAware).di }

    private val morePermanentFloorAdapter by instance<MorePermanentFloorAdapter>()

    override fun refresh(source: String?,
                         force: Boolean,
                         isSilent: Boolean,
                         callback: ((Boolean) -> Unit)?): CancelableJob? {
        LogUtils.d("refresh")
        // The callback runs synchronously with true on the caller's thread, and the null return
        // means there is no job to cancel.
        callback?.let { it(true) }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(): FloorAdapter<Any, ViewDataBinding> {
        LogUtils.d("createAdapter")
        // Generic types are erased, so this cast is not checked at runtime against the adapter's
        // real type arguments.
        return morePermanentFloorAdapter as FloorAdapter<Any, ViewDataBinding>
    }

    /** The board's floor list (CardRepository2) asks for the floor's adapter and data in these forms. */
    override fun getAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> = createAdapter()

    override fun requestCache(prefetch: Boolean, forceLoad: Boolean, callback: ((Boolean) -> Unit)?): Cancelable? {
        // Prefetch becomes the isSilent flag and forceLoad becomes force, so this also ends in an
        // immediate true callback.
        refresh(null, forceLoad, prefetch, callback)
        return null
    }

    override fun dispatchSlideStateChangedEvent(state: SlideState, slideOffset: Float) {

    }

    override fun dispatchConfigurationChangedEvent(newConfig: Configuration, view: Int) {
        morePermanentFloorAdapter.dispatchConfigurationChangedEvent(newConfig, view)
    }

    override fun clearAccountData(clearReason: ClearReason) {

    }

    override fun destroy() {

    }

    override fun trimMemory(level: Int) {
        LogUtils.d("trimMemory level=$level")
    }
}
