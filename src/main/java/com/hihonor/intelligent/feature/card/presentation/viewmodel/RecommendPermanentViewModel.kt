/*
 * Decides which recommended permanent card the floor shows and publishes it through a LiveData,
 * while keeping the last showable card for later reuse. Package install and remove broadcasts, a
 * System-settings switch observer and permanent-observer callbacks each trigger a re-check or a
 * fetch. fetchRecommendPermanents works out whether data exists from the kept card and the card
 * switch, then posts the answer to RecommendSwitch.existData. updateRecommendPermanent applies a
 * card on the main thread: it checks the push and install rules, moves the serviceId watch to the
 * new card, then sets permanent, the LiveData and the display status. Exposure counts are kept on
 * the card object; a successful count leads to a tracking report and may start a new fetch.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.intelligent.contract.card.recommend.IRecommendPermanent
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.feature.card.domain.model.recommend.RecommendPermanent
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentTrackHelper
import com.hihonor.servicecore.utils.Logger
import com.hihonor.intelligent.contract.card.permanent.observer.IPermanentObserverCallback
import com.hihonor.intelligent.contract.card.permanent.observer.IPermanentObserverManager
import unnamed.Cancelable
import unnamed.DependencyRegistry2
import unnamed.HiBoardState
import unnamed.MainThreadRunner
import unnamed.RecallReporter
import unnamed.SlideState
import kotlinx.coroutines.launch

/**
 * The application context is cast to Application for AndroidViewModel. permanentObserverManager
 * defaults to the registry instance, so callers usually pass only the first five arguments.
 */
class RecommendPermanentViewModel(
    context: Context,
    val workSpaceManager: IWorkSpaceManager,
    val permanentManager: IPermanentManager,
    val lifecycleOwner: LifecycleOwner,
    val trackManager: ITrackerManager,
    private val permanentObserverManager: IPermanentObserverManager = DependencyRegistry2.permanentObserverManager,
) : AndroidViewModel(context.applicationContext as Application), DefaultLifecycleObserver {

    /** What the floor shows; null hides the card. */
    private val _recommendPermanentLd = RecommendPermanentLiveData()

    /** The last showable card, kept when a later one may not show. */
    private var localRecommendPermanent: IRecommendPermanent? = null

    /** The card last applied, shown or not. */
    var permanent: IRecommendPermanent? = null
        private set

    /**
     * While true, the next card delivered through packageChangeObserver is counted as exposed and
     * its recall result is reported; the flag is cleared after that one use.
     */
    private var isNeedRecallExposure = false
    /**
     * While true, updateRecommendPermanent accepts only push_card cards and the automatic refetch
     * after exposure is skipped; a successful apply resets it to false.
     */
    private var isPushRecommend = false
    private var hasNextUpdateRecommendPermanent: Boolean? = null
    /**
     * Becomes true once a change click on a card that is not non_standard_card has been counted as
     * exposed.
     */
    private var hasRecommendChangeExposure = false
    /**
     * Bound to the main looper, so the settings observer's onChange runs on the main thread, where
     * it writes CARD_SWITCH and launches coroutines.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    private var recommendPermanentChangeObserver: ContentObserver? = null
    private var packageChangeReceiver: BroadcastReceiver? = null

    /**
     * Built on first access. For each card it receives, it clears recallTag, applies the card and,
     * if a recall exposure is pending, counts it and reports the outcome.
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
                            // The recall result code is 1 when counting the exposure failed.
                            RecallReporter.getInstance().reportRecallResult(recommendPermanent.recallOR(), "1")
                        } else {
                            // The recall result code is 0 when the exposure count succeeded.
                            RecallReporter.getInstance().reportRecallResult(recommendPermanent.recallOR(), "0")
                        }
                    }
                    isNeedRecallExposure = false
                }
            }
        }
    }

    /**
     * Registration happens at construction, so each instance holds a package receiver and a
     * settings observer until onCleared removes them.
     */
    init {
        installAndUnInstallObserver()
        registerRecommendPermanentChange()
        lifecycleOwner.lifecycle.addObserver(ResumeObserver(this))
    }

    /** The floor's slide state, as the recommend manager dispatches it. */
    var state: SlideState = SlideState.STATE_SLIDE_INIT
        private set

    /**
     * Only stores the new state; the log reads this.state before the assignment, so it shows the
     * previous value.
     */
    fun dispatchSlideStateChangedEvent(state: SlideState) {
        Logger.i("RecommendPermanentViewModel", "RecommendPermanent dispatchSlideStateChangedEvent state $state, lastSlideState=${this.state}")
        this.state = state
    }

    /**
     * Counts the exposure first. Only after a successful count is the card marked exposed and a
     * follow-up fetch considered; a failed count only logs.
     */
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
                            " isPushRecommendPermanent ${isPushRecommend}" +
                            " isOverlayClosed ${workSpaceManager.isOverlayClosed()}" +
                            " currentState ${lifecycleOwner.lifecycle.currentState}" +
                            " isShowHiBoardMain = ${HiBoardState.hiBoardMainLive.value}"
                )
                // The conditions are read when the posted message runs, so the lifecycle state and
                // HiBoard visibility are those at that later moment, not at exposure time.
                view.post {
                    // No automatic exposure while the lifecycle is STARTED or the HiBoard main page is hidden
                    val isSkipExposure = lifecycleOwner.lifecycle.currentState == Lifecycle.State.STARTED ||
                            HiBoardState.hiBoardMainLive.value == false
                    if (!isManualExposure &&
                        !workSpaceManager.isOverlayClosed() &&
                        !isPushRecommend &&
                        !isSkipExposure
                    ) {
                        // The follow-up fetch runs with cyclePoll false, isRequestCycleAfter true
                        // and checkHiClawEnable false, and its result is discarded.
                        remoteRecommendPermanents(false, true, false) {}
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

    /**
     * Although marked suspend, it runs synchronously. It refreshes existData first, then applies
     * the chosen card through MainThreadRunner. If isUseLocalRecommendPermanent is true and no
     * local card is kept, the argument is used instead.
     */
    suspend fun updateRecommendPermanent(
        recommendPermanent: RecommendPermanent,
        isUseLocalRecommendPermanent: Boolean = false
    ) {
        // This runs before the new card is applied, so the existData it posts reflects the
        // previously kept card; setRecommendPermanentDisplayStatus later posts the value for the
        // applied card.
        syncRemoteRecommendPermanents { isExistData ->
            Logger.i(
                "RecommendPermanentViewModel",
                "RecommendPermanent updateRecommendPermanent remoteRecommendPermanents isExistData $isExistData"
            )
        }
        MainThreadRunner.runOnMainThread {
            val permanent = if (isUseLocalRecommendPermanent) {
                (localRecommendPermanent as? RecommendPermanent) ?: recommendPermanent
            } else {
                recommendPermanent
            }
            // In push mode a card of another type is dropped without any state change, and
            // isPushRecommend stays true.
            if (isPushRecommend && permanent.resourceType != "push_card") {
                Logger.i("RecommendPermanentViewModel", "RecommendPermanent updateRecommendPermanent error")
                return@runOnMainThread
            }
            // The result depends only on CARD_SWITCH not being false. For example, a switch value
            // of null or true gives true for any card.
            val isCanShowRecommendPermanent = isCanShowRecommendPermanent(permanent)
            Logger.i(
                "RecommendPermanentViewModel",
                "RecommendPermanent updateRecommendPermanent " +
                        "isCanShowRecommendPermanent $isCanShowRecommendPermanent"
            )
            // The check runs on the card passed in, even when the local card was chosen above.
            // When it returns true, nothing is applied and the current LiveData value stays.
            if (checkRecommendPermanentRemoveHisAppOnly(recommendPermanent)) {
                return@runOnMainThread
            }
            // This must run before this.permanent is set, because it reads the previous
            // applied serviceId, which the assignment then replaces.
            addServiceIdCardId(this.permanent?.serviceId(), permanent.serviceId)
            this.permanent = permanent
            // A card that may not show puts null into the LiveData and hides it.
            // localRecommendPermanent keeps the last showable card for setSlideInResult and
            // fetchRecommendPermanents.
            _recommendPermanentLd.value = if (isCanShowRecommendPermanent) {
                localRecommendPermanent = permanent
                permanent
            } else {
                null
            }
            hasNextUpdateRecommendPermanent = null
            setRecommendPermanentDisplayStatus(isCanShowRecommendPermanent, permanent)
            isPushRecommend = false
        }
    }

    /**
     * Any package add or remove only re-derives existData; which package changed is not used.
     */
    private fun installAndUnInstallObserver() {
        val filter = IntentFilter(Intent.ACTION_PACKAGE_ADDED).apply {
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            // Package broadcasts carry a package: data URI, so the filter needs this scheme to
            // match them at all.
            addDataScheme("package")
        }
        val packageReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
            syncRemoteRecommendPermanents { isExistData ->
                Logger.i(
                    "RecommendPermanentViewModel",
                    "RecommendPermanent installAndUnInstallObserver " +
                            "remoteRecommendPermanents isExistData $isExistData"
                )
            }
            }
        }
        // The receiver is kept in a field so that onCleared can unregister it from the same
        // application context.
        ContextCompat.registerReceiver(getApplication(), packageReceiver, filter, ContextCompat.RECEIVER_EXPORTED)
        packageChangeReceiver = packageReceiver
    }

    /**
     * Observes only the exact setting URI, since notifyForDescendants is false.
     */
    private fun registerRecommendPermanentChange() {
        recommendPermanentChangeObserver = object : ContentObserver(uiHandler) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                // The switch is refreshed before the sync, so fetchRecommendPermanents sees the
                // new value when deciding existData.
                RecommendSwitch.CARD_SWITCH.value = isRecommendSwitchOn()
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
                    // Only a kept non_standard_card is re-applied to follow the switch; other
                    // cards keep their LiveData value until the next update.
                    if (localRecommendPermanent?.resourceType() == "non_standard_card") {
                        localRecommendPermanent?.let { recommendPermanent -> updateRecommendPermanent(recommendPermanent as RecommendPermanent) }
                    }
                }
            }
        }
        // Registered on the application's resolver; the cast is needed because the field is
        // nullable.
        getApplication<Application>().contentResolver.registerContentObserver(
            Settings.System.getUriFor(RECOMMEND_PERMANENT_SWITCH_KEY),
            false,
            recommendPermanentChangeObserver as ContentObserver
        )
    }

    /**
     * onResult gets false when counting fails, or when the report finds no applied card. Only the
     * standard path marks the card exposed and sets hasRecommendChangeExposure.
     */
    fun recommendChangeClick(
        recommendPermanent: IRecommendPermanent,
        onResult: ((IRecommendPermanent, Boolean) -> Unit)?
    ) {
        if (recommendPermanent.resourceType() == "non_standard_card") {
            viewModelScope.launch {
                updateNonStandardRecommendPermanentExposureNum(recommendPermanent) { updateResult ->
                    Logger.i(
                        "RecommendPermanentViewModel",
                        "RecommendPermanent recommendChangeClick " +
                                "updateNonStandardRecommendPermanentExposureNum updateResult $updateResult"
                    )
                    if (updateResult) {
                        // The report is tracked against the last applied card (permanent), which
                        // is not necessarily the clicked one.
                        reportRecommendPermanentExposure(
                            "non_standard_card", "1", false, false
                        ) { isSuccess -> onResult?.invoke(recommendPermanent, isSuccess) }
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
                        "second_scene_cardcard_servicebanner", "1", false, false
                    ) { isSuccess -> onResult?.invoke(recommendPermanent, isSuccess) }
                    // The report calls onResult synchronously, so onResult has already run when
                    // this flag is set.
                    hasRecommendChangeExposure = true
                } else {
                    onResult?.invoke(recommendPermanent, false)
                }
            }
        }
    }

    /**
     * Read-only view of the backing LiveData. Observers receive null when the card is hidden,
     * despite the non-null type argument.
     */
    @Suppress("UNCHECKED_CAST")
    fun getRecommendPermanent(): LiveData<IRecommendPermanent> = _recommendPermanentLd as LiveData<IRecommendPermanent>

    /**
     * checkHiClawEnable is only logged. The fetch runs in a viewModelScope coroutine, so
     * cancelling the returned handle or clearing the view model before it runs means the callback
     * is never invoked.
     */
    fun remoteRecommendPermanents(
        cyclePoll: Boolean,
        isRequestCycleAfter: Boolean,
        checkHiClawEnable: Boolean,
        callback: ((Boolean) -> Unit)?
    ): Cancelable {
        Logger.i("RecommendPermanentViewModel", "RecommendPermanent remoteRecommendPermanents checkHiClawEnable $checkHiClawEnable")
        return CancellableHandle(viewModelScope.launch { fetchRecommendPermanents(cyclePoll, isRequestCycleAfter, callback) })
    }

    /**
     * The remote source of recommended cards (the stack's repositories and resource filters) is not
     * in this build: data exists when the last local card may show again.
     */
    fun fetchRecommendPermanents(cyclePoll: Boolean, isRequestCycleAfter: Boolean, callback: ((Boolean) -> Unit)?) {
        Logger.i("RecommendPermanentViewModel", "RecommendPermanent fetchRecommendPermanents cyclePoll $cyclePoll isRequestCycleAfter $isRequestCycleAfter")
        // True only when a card is kept and the switch is not false. With no kept card, null ==
        // true gives false; with a kept card and the switch false, it also gives false.
        val isExistData = localRecommendPermanent?.let { isCanShowRecommendPermanent(it) } == true
        // postValue allows calls from any thread; the callback gets the value at once, while
        // LiveData observers see it later.
        RecommendSwitch.existData.postValue(isExistData)
        callback?.invoke(isExistData)
    }

    /**
     * Uses cyclePoll false and isRequestCycleAfter true, which fetchRecommendPermanents only logs.
     */
    private fun syncRemoteRecommendPermanents(callback: (Boolean) -> Unit) = fetchRecommendPermanents(false, true, callback)

    /** No push resource is served by message instance id in this build: onFinish gets no content. */
    fun requestPushResourceByMessageInstanceId(
        messageSource: String,
        messageInstanceId: String,
        npsFlag: Boolean?,
        npsUrl: String?,
        resourceList: Any?,
        onFinish: (String?, String?, String?, Int?) -> Unit
    ) {
        Logger.i("RecommendPermanentViewModel", "RecommendPermanent requestPushResource $messageSource $messageInstanceId")
        // onFinish is called synchronously with all four arguments null.
        onFinish(null, null, null, null)
    }

    /** Entering the main pager asks for the next recommended card. */
    fun enterMainPager(cyclePoll: Boolean, isRequestCycleAfter: Boolean, checkHiClawEnable: Boolean = true, onResult: (Boolean) -> Unit) {
        // Unlike the other callers, checkHiClawEnable defaults to true here; it only reaches the
        // log.
        remoteRecommendPermanents(cyclePoll, isRequestCycleAfter, checkHiClawEnable, onResult)
    }

    /** On slide-in the local card shows again when data exists, and is hidden otherwise. */
    fun setSlideInResult(isExistData: Boolean) {
        // Sets the LiveData value directly, so callers must be on the main thread.
        _recommendPermanentLd.value = if (isExistData) localRecommendPermanent else null
    }

    private fun isCanShowRecommendPermanent(permanent: IRecommendPermanent) = RecommendSwitch.CARD_SWITCH.value != false

    /**
     * Watches the card now shown by its serviceId on the permanent observers (as the older copy's
     * registerRecommendPermanentChange(unreg, reg) does at this point): the previous card's entry is
     * dropped first, and once a card of the shown service is added the next card is asked for.
     */
    private fun addServiceIdCardId(unregServiceId: String?, regServiceId: String?) {
        // The previous serviceId is unregistered before the new one is registered, so each service
        // keeps one entry from this caller. A null id skips its step.
        unregServiceId?.let { permanentObserverManager.unRegisterPermanentChange(FROM_RECOMMEND_PERMANENT, it) }
        regServiceId?.let {
            permanentObserverManager.registerPermanentChange(FROM_RECOMMEND_PERMANENT, it, object : IPermanentObserverCallback {
                override fun addServiceIdCard() {
                    // A card added for the watched service starts a non-cyclic fetch whose result
                    // is ignored.
                    remoteRecommendPermanents(false, false, false) {}
                }
            })
        }
    }

    /**
     * True when the card only names its own app, which is not installed, and offers no recall
     * (download) of it: such a card is not applied and the one shown stays.
     */
    private fun checkRecommendPermanentRemoveHisAppOnly(recommendPermanent: RecommendPermanent): Boolean {
        val packageName = recommendPermanent.showPackageName
        if (packageName.isNullOrEmpty() || recommendPermanent.recallTag != null) return false
        // getPackageInfo throws for an unknown package. For example, a card with a showPackageName
        // that is not installed and a null recallTag gives installed false and a return of true.
        val installed = runCatching {
            getApplication<Application>().packageManager.getPackageInfo(packageName, 0)
        }.isSuccess
        Logger.i("RecommendPermanentViewModel", "RecommendPermanent checkRemoveHisAppOnly $packageName installed $installed")
        return !installed
    }

    /** Whether the recommended card shows now, as the slide-in observers read it. */
    private fun setRecommendPermanentDisplayStatus(isShow: Boolean, permanent: IRecommendPermanent) {
        Logger.i("RecommendPermanentViewModel", "RecommendPermanent displayStatus $isShow ${permanent.cardId()}")
        // Posts to the same existData that fetchRecommendPermanents writes, so whichever post runs
        // last wins.
        RecommendSwitch.existData.postValue(isShow)
    }

    /**
     * A missing setting counts as on because the default is 1; any other stored value, such as 0,
     * counts as off.
     */
    private fun isRecommendSwitchOn() =
        Settings.System.getInt(getApplication<Application>().contentResolver, RECOMMEND_PERMANENT_SWITCH_KEY, 1) == 1

    /** The exposure count lives on the card (RecommendPermanent.exposureNum). */
    private fun updateRecommendPermanentExposureNum(permanent: IRecommendPermanent, exposureNum: Int?, callback: (Boolean) -> Unit) {
        val card = permanent as? RecommendPermanent
        // An explicit exposureNum replaces the count; otherwise the count goes up by one from its
        // current value, or from 0. For example, a count of 2 with null becomes 3.
        card?.exposureNum = exposureNum ?: (card?.exposureNum ?: 0) + 1
        // A card that is not a RecommendPermanent is left unchanged and the callback gets false.
        callback(card != null)
    }

    private fun updateNonStandardRecommendPermanentExposureNum(permanent: IRecommendPermanent, callback: (Boolean) -> Unit) =
        updateRecommendPermanentExposureNum(permanent, null, callback)

    private fun reportRecommendPermanentExposure(
        resourceType: String,
        eventType: String,
        isManualExposure: Boolean,
        isRecall: Boolean,
        onResult: (Boolean) -> Unit
    ) {
        // With no card applied yet, it reports failure without tracking anything.
        val card = permanent ?: return onResult(false)
        Logger.i("RecommendPermanentViewModel", "RecommendPermanent reportExposure $resourceType manual $isManualExposure recall $isRecall")
        // The tracked event carries only event_type, alongside whatever the helper takes from the
        // card.
        PermanentTrackHelper.instance.trackExposure(card, mapOf("event_type" to eventType))
        onResult(true)
    }

    /**
     * The fields are nulled after unregistering so that each unregistration happens only once.
     */
    override fun onCleared() {
        packageChangeReceiver?.let { getApplication<Application>().unregisterReceiver(it) }
        packageChangeReceiver = null
        recommendPermanentChangeObserver?.let { getApplication<Application>().contentResolver.unregisterContentObserver(it) }
        recommendPermanentChangeObserver = null
        super.onCleared()
    }

    companion object {
        /**
         * Key of the System setting that isRecommendSwitchOn reads and the content observer
         * watches.
         */
        private const val RECOMMEND_PERMANENT_SWITCH_KEY = "recommendCardSwitch"
        /**
         * Tag that identifies this caller's entries to permanentObserverManager.
         */
        private const val FROM_RECOMMEND_PERMANENT = "FROM_RECOMMEND_PERMANENT"
    }
}
