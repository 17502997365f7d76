/*
 * Serves recommended-permanent data and requests by forwarding each interface call to one lazily
 * built RecommendPermanentViewModel, so every caller shares the same view model state.
 * Dependencies come from the Kodein container of the application context, and they are resolved
 * only when the view model is first built.
 */
package com.hihonor.intelligent.feature.card.presentation.manager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.intelligent.contract.card.recommend.IRecommendPermanent
import com.hihonor.intelligent.contract.card.recommend.IRecommendPermanentManager
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.feature.card.presentation.viewmodel.RecommendPermanentViewModel
import com.hihonor.servicecore.utils.Logger
import unnamed.AppContextProvider
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import unnamed.SlideState
import unnamed.Cancelable
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class RecommendPermanentManager : IRecommendPermanentManager, DIAware {
    /**
     * The application context must implement DIAware, or this cast throws a ClassCastException on
     * first access.
     */
    override val di: DI by lazy {
        (AppContextProvider.getContext() as DIAware).di
    }

    private val permanentManager: IPermanentManager by instance()

    private val lifecycleOwner: LifecycleOwner by instance()

    private val trackManager: ITrackerManager by instance()

    private val workSpaceManager: IWorkSpaceManager by instance()

    /**
     * 推荐常驻ViewModel
     */
    private val recommendPermanentViewModel: RecommendPermanentViewModel by lazy {
        // Built once, on the first call to any forwarding method. Building it reads the four
        // injected fields, which resolves them from the container at that moment.
        RecommendPermanentViewModel(
            AppContextProvider.getContext(),
            workSpaceManager,
            permanentManager,
            lifecycleOwner,
            trackManager,
        )
    }

    override fun recommendPermanent(): LiveData<IRecommendPermanent> {
        return recommendPermanentViewModel.getRecommendPermanent()
    }

    override fun remoteRecommendPermanents(
        cyclePoll: Boolean,
        callback: ((isExistData: Boolean) -> Unit)?
    ): Cancelable {
        // The follow-up cycle request and the HiClaw enable check are always switched on here;
        // only cyclePoll and the callback come from the caller.
        return recommendPermanentViewModel.remoteRecommendPermanents(cyclePoll,
            isRequestCycleAfter = true, checkHiClawEnable = true, callback)
    }

    override fun refreshPushRecommendPermanent(callback: ((isExistData: Boolean) -> Unit)?) {
        Logger.d(TAG, "RecommendPermanent RecommendPermanentManager refreshPushRecommendPermanent")
        // Unlike remoteRecommendPermanents, this calls fetchRecommendPermanents with polling off
        // and passes no checkHiClawEnable flag. The wrapper logs the result before handing it on,
        // and with a null callback the result is only logged.
        recommendPermanentViewModel.fetchRecommendPermanents(cyclePoll = false, isRequestCycleAfter = true, callback = { idExistData ->
            Logger.i(
                TAG,
                "RecommendPermanent RecommendPermanentManager refreshPushRecommendPermanent remoteRecommendPermanents isExistData $idExistData"
            )
            callback?.invoke(idExistData)
        })
    }

    override fun requestPushResourceByMessageInstanceId(
        messageSource: String,
        messageInstanceId: String,
        npsFlag: Boolean?,
        npsUrl: String?,
        resourceList: Any?,
        onFinish: (content: String?, appRank: String?, appIdentity: String?, pendingIntent: Int?) -> Unit
    ) {
        // Passes every argument through unchanged, and onFinish is invoked by the view model.
        recommendPermanentViewModel.requestPushResourceByMessageInstanceId(
            messageSource,
            messageInstanceId,
            npsFlag,
            npsUrl,
            resourceList,
            onFinish
        )
    }

    fun dispatchSlideStateChangedEvent(state: SlideState) {
        recommendPermanentViewModel.dispatchSlideStateChangedEvent(state)
    }

    /**
     * Returns the shared instance and creates it if no call has done so yet.
     */
    fun getRecommendViewModel(): RecommendPermanentViewModel {
        return recommendPermanentViewModel
    }

    companion object {
        private const val TAG = "RecommendPermanentManager"
    }
}
