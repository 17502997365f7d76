/*
 * Exposes one recommendation view model through the manager contract, resolving its collaborators
 * from the DI container that the application context provides. The view model is created lazily on
 * first use, and every public method delegates to it. Push refresh requests the top item without
 * selecting the first one and only reports whether data exists. Remote fetches also loop and hand
 * back a Cancelable to the caller.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.manager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.hihonor.intelligent.contract.permanent.IPermanentManager
import com.hihonor.intelligent.contract.recommend.IRecommendPermanent
import com.hihonor.intelligent.contract.recommend.IRecommendPermanentManager
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.feature.advertisement.presentation.viewmodel.RecommendPermanentViewModel
import com.hihonor.servicecore.utils.LogUtils
import unnamed.AppContextHolder
import unnamed.Cancelable
import org.kodein.di.DI
import unnamed.DiAware
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import unnamed.SlideState
import org.kodein.di.instance

class RecommendPermanentManager : IRecommendPermanentManager, DiAware {
    /**
     * The application context must implement DiAware, or the cast throws ClassCastException the
     * first time any injected field is read.
     */
    override val di: DI by lazy { (AppContextHolder.get() as DiAware).di }
    /**
     * Each `by instance()` field is resolved from di when it is first read, not when the manager
     * is constructed.
     */
    private val permanentManager: IPermanentManager by instance()
    private val lifecycleOwner: LifecycleOwner by instance()
    private val trackManager: ITrackerManager by instance()
    private val workSpaceManager: IWorkSpaceManager by instance()

    /**
     * SYNCHRONIZED keeps a single view model even if two threads touch it first at the same time.
     * Building it reads all four injected fields, which triggers their DI resolution.
     */
    private val recommendPermanentViewModel: RecommendPermanentViewModel by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED
    ) {
        RecommendPermanentViewModel(
            AppContextHolder.get(),
            workSpaceManager,
            permanentManager,
            lifecycleOwner,
            trackManager
        )
    }

    /**
     * Hands outside callers the same lazily built instance that the interface methods use.
     */
    val recommendViewModel: RecommendPermanentViewModel
        get() = recommendPermanentViewModel

    override fun refreshPushRecommendPermanent(callback: ((Boolean) -> Unit)?) {
        LogUtils.d("RecommendPermanent RecommendPermanentManager refreshPushRecommendPermanent")
        // The returned Cancelable is dropped, so the caller cannot cancel this refresh. Unlike
        // remoteRecommendPermanents, this call does not pass doLoop.
        recommendPermanentViewModel.remoteRecommend(
            isSelectFirst = false,
            requestTop = true
        ) {
            LogUtils.i("RecommendPermanent RecommendPermanentManager refreshPushRecommendPermanent remoteRecommendPermanents isExistData $it")
            // The Boolean is logged as isExistData. With a null callback, the result is only
            // logged.
            callback?.invoke(it)
        }
    }

    /**
     * Slide state goes straight to the view model; the manager keeps none of it.
     */
    fun dispatchSlideStateChangedEvent(state: SlideState) {
        recommendPermanentViewModel.onSlideStateChanged(state)
    }

    override fun recommendPermanent(): LiveData<IRecommendPermanent> {
        return recommendPermanentViewModel.getRecommendPermanent()
    }

    override fun remoteRecommendPermanents(
        isSelectFirst: Boolean,
        callback: ((Boolean) -> Unit)?
    ): Cancelable {
        // doLoop = true here. The Cancelable is the caller's only handle for stopping the request.
        return recommendPermanentViewModel.remoteRecommend(
            isSelectFirst = isSelectFirst,
            requestTop = true,
            doLoop = true,
            callback = callback
        )
    }

    override fun requestPushResourceByMessageInstanceId(
        messageInstanceId: String,
        npsFlag: Boolean?,
        npsUrl: String?,
        resourceList: Any?,
        onFinish: ((String, String, String, Int) -> Unit)?
    ): Unit {
        // All arguments, nulls included, are forwarded unchanged.
        recommendPermanentViewModel.requestPushResource(
            messageInstanceId,
            npsFlag,
            npsUrl,
            resourceList,
            onFinish
        )
    }
}
