/*
 * Serves the person floor to the floor manager using an adapter fetched from DI. Refresh loads
 * nothing and reports success at once, and slide events pass to the adapter. Configuration,
 * destroy and account-clear hooks do nothing, and trimMemory only logs.
 */
package com.hihonor.intelligent.feature.person.presentation

import android.content.res.Configuration
import androidx.databinding.ViewDataBinding
import com.hihonor.intelligent.app.adapter.FloorAdapter
import com.hihonor.intelligent.contract.floor.CancelableJob
import com.hihonor.intelligent.contract.floor.IFloorClient
import com.hihonor.intelligent.feature.person.presentation.adapter.PersonFloorAdapter
import com.hihonor.servicecore.utils.LogUtils
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import org.kodein.di.instance
import unnamed.AppContextProvider
import unnamed.ClearReason
import unnamed.SlideState

class PersonFloorClient : IFloorClient, DIAware {
    override val di: DI by lazy { (AppContextProvider.getAppContext() as DIAware).di }
    /**
     * The adapter is resolved on first access, so a missing binding fails when createAdapter or a
     * slide event first touches it.
     */
    private val personFloorAdapter: PersonFloorAdapter by instance()
    override fun refresh(
        type: String?,
        isForceRefresh: Boolean,
        needBindData: Boolean,
        callback: ((Boolean) -> Unit)?
    ): CancelableJob? {
        LogUtils.d("refresh")
        // The callback runs synchronously with true before refresh returns, and the null return
        // leaves the caller no job to cancel.
        callback?.let {
            it(true)
        }
        return null
    }

    override fun createAdapter(): FloorAdapter<Any, ViewDataBinding> {
        LogUtils.d("createAdapter")
        // Generic types are erased at runtime, so this cast does not check the adapter's type
        // arguments.
        return personFloorAdapter as FloorAdapter<Any, ViewDataBinding>
    }

    override fun dispatchConfigurationChangedEvent(newConfig: Configuration, diffConfig: Int) {
    }

    override fun dispatchSlideStateChangedEvent(state: SlideState, progress: Float) {
        personFloorAdapter.dispatchSlideStateChangedEvent(state, progress)
    }


    override fun dispatchJumpHiBoardMode(packageName: String, param: String, position: Int) {
        // Uses the interface's default handling.
        super.dispatchJumpHiBoardMode(packageName, param, position)
    }

    override fun destroy() {
    }

    override fun clearAccountData(clearReason: ClearReason) {
    }

    override fun trimMemory(level: Int) {
        LogUtils.d("trimMemory level=$level")
    }

    override val diContext: DIContext<*>
        get() = super.diContext
    override val diTrigger: DITrigger?
        get() = null

}
