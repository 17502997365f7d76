/*
 * Connects the floor framework to the fast-app feature. Refresh requests are handed to an injected
 * IInnerFastAppManager. The adapter and slide-state events both go to one FastAppAdapter that is
 * built on first use. Dependencies come from the application's Kodein container, so the
 * application object must implement DIAware before any injected member is touched.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import android.content.res.Configuration
import androidx.databinding.ViewDataBinding
import com.hihonor.intelligent.app.adapter.FloorAdapter
import com.hihonor.intelligent.contract.floor.CancelableJob
import com.hihonor.intelligent.contract.floor.IFloorClient
import com.hihonor.intelligent.feature.fastapp.contract.IInnerFastAppManager
import com.hihonor.intelligent.feature.fastapp.presentation.adapter.FastAppAdapter
import com.hihonor.servicecore.utils.LogUtils
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import org.kodein.di.instance
import unnamed.AppContextProvider
import unnamed.ClearReason
import unnamed.SlideState

class FastAppFloorClient: IFloorClient, DIAware {
    override val diTrigger: DITrigger? get() = null

    override val diContext: DIContext<*> get() = super.diContext
    /**
     * This is resolved lazily on first use; if the application is not DIAware, the cast throws a
     * ClassCastException at that point.
     */
    override val di: DI by lazy {
        (AppContextProvider.getApplication() as DIAware).di
    }

    /**
     * This is bound through the di property above, so first access also forces that lookup.
     */
    private val fastAppManager: IInnerFastAppManager by instance()

    /**
     * One instance is shared by createAdapter and dispatchSlideStateChangedEvent, so slide events
     * reach the adapter the floor is showing.
     */
    private val fastAppAdapter: FastAppAdapter by lazy {
        FastAppAdapter(AppContextProvider.getAppContext())
    }

    /**
     * The manager takes the callback first and then the force flag; it takes neither the floor id
     * nor the silent flag. Its job is handed on as the floor's cancelable job.
     */
    override fun refresh(innerFloorId: String?, forceRefresh: Boolean, silentRefresh: Boolean, onRefreshCallback: ((Boolean) -> Unit)?): CancelableJob? {
        // If the manager returns no job, the floor gets null and has nothing to cancel.
        val job = fastAppManager.refresh(onRefreshCallback, forceRefresh) ?: return null
        // This wraps the manager's job so callers see only CancelableJob; cancel() forwards
        // straight to it.
        return object : CancelableJob {
            override fun cancel() = job.cancel()
        }
    }

    /**
     * Each call returns the same lazily built adapter instead of a new one.
     */
    override fun createAdapter(): FloorAdapter<Any, ViewDataBinding> = fastAppAdapter as FloorAdapter<Any, ViewDataBinding>

    override fun dispatchJumpHiBoardMode(floorId: String, simulatedId: String, jumpHiDashBoardMode: Int) {
        super.dispatchJumpHiBoardMode(floorId, simulatedId, jumpHiDashBoardMode)
    }

    override fun clearAccountData(clearReason: ClearReason) {

    }

    override fun dispatchSlideStateChangedEvent(state: SlideState, childScrollOffset: Float) {
        fastAppAdapter.dispatchSlideStateChangedEvent(state, childScrollOffset)
    }

    override fun dispatchConfigurationChangedEvent(newConfig: Configuration, changedFlag: Int) {

    }

    /**
     * This only logs the level and releases nothing.
     */
    override fun trimMemory(level: Int) {
        LogUtils.d("trimMemory level=$level")
    }

    override fun destroy() {

    }
}
