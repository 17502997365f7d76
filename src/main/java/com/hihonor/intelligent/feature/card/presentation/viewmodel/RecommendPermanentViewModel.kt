package com.hihonor.intelligent.feature.card.presentation.viewmodel

import android.app.Application
import android.content.Intent
import android.database.ContentObserver
import android.provider.Settings
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.hihonor.intelligent.contract.card.recommend.IRecommendPermanent
import com.hihonor.intelligent.feature.card.domain.model.recommend.RecommendPermanent
import com.hihonor.servicecore.utils.Logger
import hiboard.ExposureCallback
import unnamed.HiBoardState
import unnamed.SlideState
import hiboard.PermanentStateHolder
import hiboard.RecommendStatistics
import hiboard.RemoteConfigCoord
import kotlinx.coroutines.launch

class RecommendPermanentViewModel(
    application: Application
) : AndroidViewModel(application), DefaultLifecycleObserver {

    private val remoteConfigCoord by lazy { RemoteConfigCoord() }

    private val recommendStatisticsReporter: (Int, Int, Int?) -> Unit = { first, second, third ->
        RecommendStatistics.getInstance().reportExposureStatistics(first, second, third)
    }

    private val recallStatisticsReporter: (Int, Int, Int?) -> Unit = { first, second, third ->
        RecommendStatistics.getInstance().reportExposureStatistics(first, second, third)
    }

    private val exposureStatisticsReporter: (Int, Int, Int?) -> Unit = { first, second, third ->
        RecommendStatistics.getInstance().reportExposureStatistics(first, second, third)
    }

    /**
     * The Observer is created on first access, so viewModelScope is only used after construction.
     */
    private val packageChangeObserver by lazy {
        Observer<IRecommendPermanent> { recommendPermanent ->
            viewModelScope.launch {
                Logger.i(
                    "RecommendPermanentViewModel",
                    "recall_recommendPermanent ${recommendPermanent.recallPackageName()} ADDED success"
                )
                (recommendPermanent as RecommendPermanent).recallTag = null
                updateRecommendPermanent(recommendPermanent)
                if (isNeedRecallExposure) {
                    updateRecommendPermanentExposureNum(recommendPermanent, null) { isSuccess ->
                        if (!isSuccess) {
                            // A failed exposure-count update is reported as recall "1" and a
                            // successful one as "0".
                            RecommendStatistics.getInstance().reportRecall(recommendPermanent.recallOR(), "1")
                        } else {
                            RecommendStatistics.getInstance().reportRecall(recommendPermanent.recallOR(), "0")
                        }
                    }
                    // The flag is cleared as soon as the count update is started, before its
                    // callback runs, so later package events in this observer never report the
                    // recall again.
                    isNeedRecallExposure = false
                }
            }
        }
    }

    init {
        installAndUnInstallObserver()
        registerRecommendPermanentChange()
    }

    /** The floor's slide state, as the recommend manager dispatches it. */
    var state: SlideState = SlideState.STATE_SLIDE_INIT
        private set

    fun dispatchSlideStateChangedEvent(state: SlideState) {
        Logger.i("RecommendPermanentViewModel", "RecommendPermanent dispatchSlideStateChangedEvent state $state, lastSlideState=${this.state}")
        this.state = state
    }

    fun handleSecondCardServiceBannerExposure(
        recommendPermanent: IRecommendPermanent,
        isManualExposure: Boolean,
        view: View
    ) {
        updateRecommendPermanentExposureNum(recommendPermanent, null) { updateResult ->
            if (updateResult) {
                PermanentStateHolder.onExposed(recommendPermanent)
                Logger.i(
                    "RecommendPermanentViewModel",
                    "RecommendPermanent handleSecondCardServiceBannerExposure isManualExposure $isManualExposure" +
                            " isPushRecommendPermanent ${pushRecommendState.get().isPushRecommend()}" +
                            " isOverlayClosed ${overlayState.isOverlayClosed()}" +
                            " currentState ${lifecycleOwner.lifecycle.currentState}" +
                            " isShowHiBoardMain = ${HiBoardState.isShowHiBoardMain().value}"
                )
                // The skip check runs inside view.post, so it reads the lifecycle and HiBoard
                // state when the posted block runs, not when the count update finished.
                view.post {
                    // No automatic exposure while the lifecycle is STARTED or the HiBoard main page is hidden
                    val isSkipExposure = lifecycleOwner.lifecycle.currentState == Lifecycle.State.STARTED ||
                            HiBoardState.isShowHiBoardMain().value == false
                    // Automatic refresh happens only when none of these hold: manual exposure,
                    // closed overlay, active push recommendation, or a skipped state.
                    if (!isManualExposure &&
                        !overlayState.isOverlayClosed() &&
                        !pushRecommendState.get().isPushRecommend() &&
                        !isSkipExposure
                    ) {
                        refreshRecommendPermanentExposure(false, true, false) {}
                    }
                }
            } else {
                Logger.i(
                    "RecommendPermanentViewModel",
                    "RecommendPermanent handleSecondCardServiceBannerExposure  fail"
                )
            }
        }
    }

    suspend fun updateRecommendPermanent(
        recommendPermanent: RecommendPermanent,
        isUseLocalRecommendPermanent: Boolean = false
    ) {
        // The remote sync is started before the main-thread block. Its callback only logs, so the
        // code below does not wait for its data.
        syncRemoteRecommendPermanents { isExistData ->
            Logger.i(
                "RecommendPermanentViewModel",
                "RecommendPermanent updateRecommendPermanent remoteRecommendPermanents isExistData $isExistData"
            )
        }
        runOnMainThread {
            // If the local copy is missing or is not a RecommendPermanent, the passed card is used
            // instead.
            val permanent = if (isUseLocalRecommendPermanent) {
                (localRecommendPermanent as? RecommendPermanent) ?: recommendPermanent
            } else {
                recommendPermanent
            }
            // While a push recommendation is active, only a "push_card" is accepted. This early
            // return skips resetPushRecommend, so the push state stays set until a push card gets
            // through.
            if (pushRecommendState.get().isPushRecommend() && permanent.resourceType != "push_card") {
                Logger.i("RecommendPermanentViewModel", "RecommendPermanent updateRecommendPermanent error")
                return@runOnMainThread
            }
            val isCanShowRecommendPermanent = isCanShowRecommendPermanent(permanent)
            Logger.i(
                "RecommendPermanentViewModel",
                "RecommendPermanent updateRecommendPermanent " +
                        "isCanShowRecommendPermanent $isCanShowRecommendPermanent"
            )
            // This must run before saveLocalRecommendPermanent, because it reads the previous
            // local serviceId, which the save then replaces.
            addServiceIdCardId(localRecommendPermanent?.serviceId(), permanent.serviceId)
            updateCurrentRecommendPermanent(permanent)
            if (checkRecommendPermanentRemoveHisAppOnly(recommendPermanent)) {
                return@runOnMainThread
            }
            // Only a showable card is saved locally. Otherwise observers get null, which hides the
            // card, and the previous local copy is kept.
            _recommendPermanentLd.value = if (isCanShowRecommendPermanent) {
                saveLocalRecommendPermanent(permanent)
                permanent
            } else {
                null
            }
            hasNextUpdateRecommendPermanent = null
            setRecommendPermanentDisplayStatus(isCanShowRecommendPermanent, permanent)
            pushRecommendState.get().resetPushRecommend()
        }
    }

    private fun installAndUnInstallObserver() {
        packageReceiver.registerAction(
            Intent.ACTION_PACKAGE_ADDED,
            Intent.ACTION_PACKAGE_REMOVED
        ) {
            // Any package add or remove triggers a remote re-sync, and the result is only logged.
            syncRemoteRecommendPermanents { isExistData ->
                Logger.i(
                    "RecommendPermanentViewModel",
                    "RecommendPermanent installAndUnInstallObserver " +
                            "remoteRecommendPermanents isExistData $isExistData"
                )
            }
        }
    }

    private fun registerRecommendPermanentChange() {
        // The observer is built on uiHandler, so onChange is delivered on that handler's thread.
        recommendPermanentChangeObserver = object : ContentObserver(uiHandler) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                syncRemoteRecommendPermanents { isExistData ->
                    Logger.i(
                        "RecommendPermanentViewModel", "RecommendPermanent registerRecommendPermanentChange " +
                                "remoteRecommendPermanents isExistData $isExistData"
                    )
                }
                addServiceIdCard()
            }

            private fun addServiceIdCard() {
                viewModelScope.launch {
                    // Only a local card of type "non_standard_card" is added as a service-id card.
                    if (localRecommendPermanent?.resourceType() == "non_standard_card") {
                        localRecommendPermanent?.let { recommendPermanent ->
                            recommendRepository.get().addServiceIdCard(recommendPermanent)
                        }
                    }
                }
            }
        }
        // With notifyForDescendants false, only changes to this exact settings URI trigger
        // onChange.
        getApplication<Application>().contentResolver.registerContentObserver(
            Settings.System.getUriFor(RECOMMEND_PERMANENT_SWITCH_KEY),
            false,
            recommendPermanentChangeObserver as ContentObserver
        )
    }

    fun recommendChangeClick(
        recommendPermanent: IRecommendPermanent,
        onResult: ((IRecommendPermanent, Boolean) -> Unit)?
    ) {
        // Non-standard cards update their count inside a coroutine, while other cards call the
        // update directly.
        if (recommendPermanent.resourceType() == "non_standard_card") {
            viewModelScope.launch {
                updateNonStandardRecommendPermanentExposureNum(recommendPermanent) { updateResult ->
                    Logger.i(
                        "RecommendPermanentViewModel",
                        "RecommendPermanent recommendChangeClick " +
                                "updateNonStandardRecommendPermanentExposureNum updateResult $updateResult"
                    )
                    // On every path onResult gets exactly one call: with the report result, or
                    // with false when the count update failed.
                    if (updateResult) {
                        reportRecommendPermanentExposure(
                            "non_standard_card", "1", false, false,
                            object : ExposureCallback {
                                override fun onExposureResult(isSuccess: Boolean) {
                                    onResult?.invoke(recommendPermanent, isSuccess)
                                }
                            }
                        )
                    } else {
                        onResult?.invoke(recommendPermanent, false)
                    }
                }
            }
        } else {
            updateRecommendPermanentExposureNum(recommendPermanent, null) { updateResult ->
                Logger.i(
                    "RecommendPermanentViewModel",
                    "RecommendPermanent recommendChangeClick " +
                            "updateRecommendPermanentExposureNum updateResult $updateResult"
                )
                if (updateResult) {
                    PermanentStateHolder.onExposed(recommendPermanent)
                    reportRecommendPermanentExposure(
                        "second_scene_cardcard_servicebanner", "1", false, false,
                        object : ExposureCallback {
                            override fun onExposureResult(isSuccess: Boolean) {
                                onResult?.invoke(recommendPermanent, isSuccess)
                            }
                        }
                    )
                    // This is set only for standard cards whose count update succeeded. It is set
                    // right after the report is requested, before its callback.
                    hasRecommendChangeExposure = true
                } else {
                    onResult?.invoke(recommendPermanent, false)
                }
            }
        }
    }
}
