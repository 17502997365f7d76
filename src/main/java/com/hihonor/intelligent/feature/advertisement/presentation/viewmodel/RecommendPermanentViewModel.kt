/*
 * Drives one rotating recommendation slot. It decides which recommended card is shown and
 * publishes it through recommendLiveData, or null to hide the slot. Construction subscribes to bus
 * events, lifecycle callbacks and the recommend switch. After that, clicks, exposures, slide-state
 * changes and remote requests move the slot between cards. Requests for a new card go through
 * updateRecommendPermanentLegacy into ResourceFilterChain. A card is shown through
 * updateRecommendPermanent, which builds its view and then swaps currentPermanent,
 * cachedPermanent, adFlagState and the live data inside one main-thread block. While the slot is
 * sliding, an incoming card is parked in cachedPermanent and applied on the next SLIDING to
 * SLIDE_IN change. The fields currentPermanent, cachedPermanent, slideState and isSyncRemoteData
 * are read and written from both IO coroutines and main-thread code.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.databinding.ObservableField
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.hihonor.hos.api.appdownload.callback.IDownOrRecallCallback
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.intelligent.contract.permanent.IPermanentChangeObserver
import com.hihonor.intelligent.contract.permanent.IPermanentManager
import com.hihonor.intelligent.contract.recommend.IRecommendPermanent
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.feature.advertisement.data.database.RecommendPermanentDatabase
import com.hihonor.intelligent.feature.advertisement.domain.model.RecommendPermanent
import com.hihonor.intelligent.switches.domain.model.Switches
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import recall.AgreementChecker
import recall.CancellationToken
import recall.CardAddReporter
import recall.CardTrackDataSource
import recall.CardTrackHelper
import recall.ExposureRepository
import recall.GlobalLiveData
import unnamed.MainThreadExecutor
import recall.NetworkPreference
import recall.NonStandardCardHelper
import recall.PackageChangedEvent
import recall.PageTracker
import recall.PermanentIdExtractor
import recall.PermanentInstallEvent
import recall.PermanentLocalDataSource
import recall.PermanentReporter
import unnamed.PermanentRepository
import recall.ProtocolManager
import recall.RecallReporter
import recall.RecommendDataSource
import recall.RecommendFilters
import recall.RecommendPermanentFactory
import recall.RecommendPermanentHelper
import recall.RecommendRepository
import recall.RecommendTrackDataSource
import recall.RecommendTrackHelper
import recall.RecommendViewCache
import recall.RecommendViewPool
import recall.RefreshTimeChecker
import recall.ResourceDataSource
import recall.ResourceFilterChain
import recall.ResourceRepository
import recall.SceneCardReporter
import unnamed.SlideState
import recall.SwitchesRepository
import com.hihonor.intelligent.feature.manager.TrackManager
import recall.globalContext
import recall.observeForeverSafely

/**
 * State holder for the recommendation slot, built by hand from a context, managers and a
 * LifecycleOwner rather than from an androidx ViewModel. Every coroutine it starts runs in
 * lifecycleOwner.lifecycleScope, mostly on Dispatchers.IO, so that work is cancelled when the
 * owner's lifecycle is destroyed.
 */
class RecommendPermanentViewModel(
    val context: Context,
    val workSpaceManager: IWorkSpaceManager,
    val permanentManager: IPermanentManager,
    val lifecycleOwner: LifecycleOwner,
    val trackManager: TrackManager
) {
    /**
     * 轮播上屏当前卡片
     */
    var currentPermanent: IRecommendPermanent? = null

    /**
     * Card that arrived while slideState was STATE_SLIDING. It is set by
     * updateRecommendPermanentIfSliding, applied by dispatchSlideStateChangedEvent on the SLIDING
     * to SLIDE_IN change, and reset to null by updateRecommendPermanent once a card is actually
     * published.
     */
    private var cachedPermanent: RecommendPermanent? = null

    /**
     * Gates the banner deep link, the service-center openings and the more button; each caller
     * passes its own dialog code when the agreement is not yet accepted.
     */
    private val agreementChecker by lazy {
        AgreementChecker()
    }

    /**
     * Single database instance shared by every data source built in the lazy properties below.
     */
    private val database by lazy {
        RecommendPermanentDatabase.getInstance()
    }

    /**
     * These helpers and repositories are created on first use. SYNCHRONIZED makes the first access
     * build exactly one instance even when an IO coroutine and main-thread code reach the property
     * at the same time.
     */
    private val cardTrackHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CardTrackHelper(lifecycleOwner, CardTrackDataSource())
    }

    private val recommendRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RecommendRepository(lifecycleOwner, trackManager, RecommendDataSource(database))
    }

    private val trackHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RecommendTrackHelper(lifecycleOwner, permanentManager, RecommendTrackDataSource(database))
    }

    private val filterHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        NonStandardCardHelper(trackManager, PermanentLocalDataSource(database))
    }

    /**
     * exposureRepository, filterHelper and permanentRepository each wrap their own
     * PermanentLocalDataSource, but all three read the same database.
     */
    private val exposureRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ExposureRepository(PermanentLocalDataSource(database))
    }

    private val permanentRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        PermanentRepository(lifecycleOwner, trackManager, PermanentLocalDataSource(database))
    }

    private val resourceRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ResourceRepository(lifecycleOwner, trackManager, ResourceDataSource())
    }

    /**
     * Starts at STATE_SLIDE_INIT and changes only through dispatchSlideStateChangedEvent. The
     * switch observer re-requests or re-shows a card only in STATE_SLIDE_IN, and
     * updateRecommendPermanent defers cards while it is STATE_SLIDING.
     */
    private var slideState: SlideState = SlideState.STATE_SLIDE_INIT

    /**
     * 是否正在从远端同步数据
     */
    private var isSyncRemoteData: Boolean = false

    /**
     * Set to true inside the recall-page result callback and read by the adCallback that
     * recallPermanent passes to addCardToPermanent, where it only decides whether a log line is
     * written.
     */
    private var isRecallResultReceived = false

    /**
     * True only while the published card's resourceType is "ad_card" (case-insensitive);
     * updateAdFlag is the only writer here.
     */
    val adFlagState = ObservableField<Boolean>(false)

    /**
     * 当前轮播卡片将要显示的数据
     */
    val recommendLiveData = PermanentLiveData()

    /**
     * Reacts to a card being installed or uninstalled. It reports the change and drops the cached
     * view for that card id. Only when that id matches the shown card, ignoring case, does it
     * switch off ad checking and request a replacement card without forcing, not as a user action,
     * and without ad data.
     */
    private val installObserver by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Observer<PermanentInstallEvent> { event ->
            if (event != null) {
                LogUtils.i("RecommendPermanent RecommendPermanentViewModel installAndUnInstallObserver recommendPermanent ${event.permanent()}")
                PermanentReporter.reportPermanentChange("FIRST_FLOOR", event.permanent())
                RecommendViewCache.removeCard(event.permanent().cardId())
                val cardId = event.permanent().cardId()
                // When currentPermanent is null the comparison is against null and is false, so no
                // request is made.
                if (cardId.equals(currentPermanent?.cardId(), true)) {
                    currentPermanent?.setCheckAdRecommendPermanent(false)
                    remoteRecommendPermanents(false, false, false) { }
                }
            }
        }
    }

    /**
     * Only the exact string "AGREEMENT_CONFIRM" starts the skeleton. The constructor also starts
     * it when the protocol is already signed, so either path can place the skeleton.
     */
    private val protocolObserver by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Observer<String> { protocol ->
            if (protocol == "AGREEMENT_CONFIRM") {
                LogUtils.i("RecommendPermanent protocolObserver initSkeletonRecommendPermanent")
                initSkeletonRecommendPermanent()
            } else {
                LogUtils.i("RecommendPermanent protocolObserver not sign ,not init recommendPermanentView skeleton")
            }
        }
    }

    /**
     * Watches package installs. When the newly added package matches, ignoring case, the
     * recallPackageName of the card currently in recommendLiveData, that card is inserted into the
     * permanents. Any Throwable in this handling is logged and swallowed so the bus delivery is
     * not broken.
     */
    private val packageChangedObserver by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Observer<PackageChangedEvent> { event ->
            LogUtils.d("RecommendPermanent -> AppUpdateBroadcastReceiver onReceive $event")
            if (event == null) {
                return@Observer
            }
            try {
                if ("android.intent.action.PACKAGE_ADDED".equals(event.action(), true)) {
                    val recommendPermanent = recommendLiveData.value
                    if (recommendPermanent != null) {
                        val recallPackageName = recommendPermanent.recallPackageName()
                        if (recallPackageName != null && recallPackageName.equals(event.packageName(), true)) {
                            // The insert runs on IO with both callbacks null, so no UI callback
                            // fires. addCardToPermanent still hands the insert result back to the
                            // main thread for handleInsertResult's toast, reports and cache
                            // clean-up.
                            lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                                addCardToPermanent(recommendPermanent, null, null)
                            }
                            LogUtils.d("recall_recommendPermanent recommendPermanentData.value = ${recommendLiveData.value}")
                        }
                    }
                }
            } catch (e: Throwable) {
                LogUtils.e(e)
            }
        }
    }

    /**
     * All bus and global LiveData subscriptions are made inside one main-thread block, because
     * LiveData observers must be added on the main thread. The protocol check and the switch
     * source below run directly on the constructing thread.
     */
    init {
        MainThreadExecutor.runOnMainThread {
            // The three bus observers use observeForever, which is never removed automatically, so
            // the onDestroy callback below removes them explicitly. Without that, the bus would
            // keep this instance reachable after its owner is destroyed.
            LiveEventBus.get("install_and_uninstall_permanent", PermanentInstallEvent::class.java)
                .observeForever(installObserver)
            LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java)
                .observeForever(protocolObserver)
            LiveEventBus.get("event_package_changed", PackageChangedEvent::class.java)
                .observeForever(packageChangedObserver)

            val slideEventLiveData = GlobalLiveData.slideEventType()
            val slideEventObserver = Observer<String> { eventType ->
                LogUtils.i("RecommendPermanent slide event $eventType")
            }
            // The slide-event and screen-state observers are bound to lifecycleOwner through a
            // posted task, so they are added on a later main-loop pass and removed automatically
            // when the owner is destroyed. Both only log.
            MainThreadExecutor.post {
                slideEventLiveData.observe(lifecycleOwner, slideEventObserver)
            }
            val screenStateLiveData = GlobalLiveData.screenStateLiveData()
            val screenStateObserver = Observer<Boolean> { state ->
                LogUtils.i("RecommendPermanent screen state $state")
            }
            MainThreadExecutor.post {
                screenStateLiveData.observe(lifecycleOwner, screenStateObserver)
            }
            // On every resume, refreshRecommendPermanentStatus re-checks whether the shown card
            // should be restored or replaced.
            lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    refreshRecommendPermanentStatus()
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    LiveEventBus.get("install_and_uninstall_permanent", PermanentInstallEvent::class.java)
                        .removeObserver(installObserver)
                    LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java)
                        .removeObserver(protocolObserver)
                    LiveEventBus.get("event_package_changed", PackageChangedEvent::class.java)
                        .removeObserver(packageChangedObserver)
                }
            })
            observeForeverSafely(GlobalLiveData.popStateLiveData(), Observer<Any?> {
                LogUtils.i("RecommendPermanent pop state $it")
            })
            observeForeverSafely(GlobalLiveData.verticalIndexLiveData(), Observer<Any?> {
                LogUtils.i("RecommendPermanent verticalIndex $it")
            })
            // Marks the shown card's ad info as exposed only when the bus value is exactly true
            // and the card's type is one of the seven that isRecommendCardType accepts.
            observeForeverSafely(GlobalLiveData.adExposureLiveData(), Observer<Any?> {
                if (it == true && isRecommendCardType()) {
                    LogUtils.i("RecommendPermanent exposure ad")
                    recommendLiveData.value?.setExposureAdInfo(true)
                }
            })
        }
        // With the protocol already signed, the skeleton card is requested at once. Otherwise the
        // slot waits for protocolObserver to receive "AGREEMENT_CONFIRM".
        if (ProtocolManager.isProtocolSigned()) {
            LogUtils.i("RecommendPermanent protocol has signed initSkeletonRecommendPermanent")
            initSkeletonRecommendPermanent()
        }

        // Keeps the slot in step with the "recommendCardSwitch" state. "off" (case-insensitive)
        // stores the visible card in currentPermanent and hides the slot. Any other state acts
        // only during STATE_SLIDE_IN: with no current card it forces a remote request; otherwise
        // it re-shows currentPermanent when the type's own switch is on. For example, after
        // switching off while showing a banner and back on while slid in, the ad switch decides
        // whether the banner returns.
        recommendLiveData.addSource(SwitchesRepository.switchesLiveData(), lifecycleOwner, Observer<Switches?> { switches ->
            if (switches != null) {
                val switchState = switches.switchState("recommendCardSwitch")
                LogUtils.i("RecommendPermanent RecommendPermanentViewModel addSource $switchState slideState $slideState currentShowRecommendPermanent $currentPermanent")
                if (switchState.equals("off", true)) {
                    // Falls back to the existing currentPermanent when the live data is already
                    // null, so a second "off" does not lose the stored card.
                    currentPermanent = recommendLiveData.value ?: currentPermanent
                    recommendLiveData.value = null
                } else if (slideState == SlideState.STATE_SLIDE_IN) {
                    if (currentPermanent == null) {
                        // The default isRequestAdRemoteData of true applies here, so unlike the
                        // other internal refreshes this forced request also asks for ad data.
                        remoteRecommendPermanents(true, false, callback = { })
                    } else {
                        // Only nps_card is governed by the recommend-card switch; every other
                        // type, including skeleton and original, is governed by the ad switch.
                        val isSwitchOn = if ("nps_card".equals(currentPermanent?.resourceType(), true)) {
                            RecommendPermanentHelper.isRecommendCardSwitchOn()
                        } else {
                            RecommendPermanentHelper.isRecommendAdSwitchOn()
                        }
                        recommendLiveData.value = if (isSwitchOn) currentPermanent else null
                    }
                }
            }
        })
    }

    /**
     * Chooses the resource id that goes into the add-card statistic. For "ad_card" it is the ad's
     * adId, or null when the instance is not a RecommendPermanent. For "original" and "skeleton"
     * it is the type string itself. For every other type it is serviceId.
     */
    private fun reportAddCardStat(recommendPermanent: IRecommendPermanent) {
        val resourceId = when (recommendPermanent.resourceType()) {
            "ad_card" -> {
                (recommendPermanent as? RecommendPermanent)?.ad()?.adId
            }

            "original", "skeleton" -> {
                recommendPermanent.resourceType()
            }

            else -> {
                recommendPermanent.serviceId()
            }
        }
        CardAddReporter.report("1", "H00", resourceId, recommendPermanent.cardId(), recommendPermanent.classifyInfo(), "1", "add")
    }

    /**
     * Passes the NPS result to trackHelper together with the non-standard card filter built with
     * false; onFinish is forwarded unchanged.
     */
    fun handleNpsResult(
        messageInstanceId: String,
        npsFlag: Boolean?,
        npsUrl: String?,
        resourceList: Any?,
        onFinish: ((String?, String?, String?, Int?) -> Unit)?
    ) {
        trackHelper.handleNpsResult(messageInstanceId, npsFlag, npsUrl, resourceList, RecommendFilters.nonStandardCardFilter(false), onFinish)
    }

    /**
     * Turns off the ad re-check flag only while the overlay is closed; otherwise the flag is left
     * as it is.
     */
    private fun disableCheckAdIfOverlayClosed(permanent: IRecommendPermanent) {
        if (workSpaceManager.isOverlayClosed()) permanent.setCheckAdRecommendPermanent(false)
    }

    /**
     * Publishes a card in three stages. First, during a slide the card is only cached. Second, a
     * content view is built, and if none can be built another card is requested. Third, the shared
     * state is switched on the main thread. isUseLastRecommendPermanent is true when an already
     * chosen card is shown again, which stops saveRefreshTime from recording a fresh refresh.
     */
    private suspend fun updateRecommendPermanent(
        recommendPermanent: RecommendPermanent,
        isUseLastRecommendPermanent: Boolean = false
    ) {
        if (updateRecommendPermanentIfSliding(recommendPermanent)) {
            return
        }
        // A card without a view is never published. A non-forced, non-user request without ad data
        // is started instead, and the current card stays visible until something else replaces it.
        val contentView = RecommendViewCache.createContentView(recommendPermanent)
        if (contentView == null) {
            LogUtils.i("RecommendPermanent updateRecommendPermanent contentView is null")
            remoteRecommendPermanents(false, false, false) { }
            return
        }
        recommendPermanent.setContentView(contentView)

        // The view id is the new content view's hashCode as a string, so it changes every time a
        // view is rebuilt for the same card, for example in recreateRecommendView.
        recommendPermanent.setViewId(contentView.hashCode().toString())

        LogUtils.i("RecommendPermanent updateRecommendPermanent recommendPermanent $recommendPermanent contentView $contentView ")

        // Order matters inside this block. registerRecommendPermanentChange must read the old
        // currentPermanent before it is overwritten, and cachedPermanent is cleared in the same
        // step so a later slide-in does not re-publish a card that has already been replaced.
        MainThreadExecutor.runNow {
            val lastPermanent = currentPermanent
            registerRecommendPermanentChange(lastPermanent?.serviceId(), recommendPermanent.serviceId())
            currentPermanent = recommendPermanent
            cachedPermanent = null
            updateAdFlag(recommendPermanent)
            saveRefreshTime(!isUseLastRecommendPermanent, recommendPermanent)
            recommendLiveData.value = recommendPermanent
        }
    }

    /**
     * Records the current time in milliseconds under REFRESH_RECORD, but only for a newly chosen
     * banner, card_service or second_scene_card. Any other type, and any re-show (delRemote
     * false), leaves the stored timestamp unchanged.
     */
    private fun saveRefreshTime(delRemote: Boolean, recommendPermanent: RecommendPermanent) {
        if (delRemote) {
            when (recommendPermanent.resourceType) {
                "banner", "card_service", "second_scene_card" -> {
                    SPUtils.save(
                        globalContext,
                        "REFRESH_RECORD",
                        "update.advertisement.refreshTime",
                        System.currentTimeMillis()
                    )
                }
            }
        }
    }

    /**
     * While sliding, this stores the card, including null, which clears the cache, and returns
     * true so the caller stops. In any other slide state it returns false and leaves the cache
     * untouched.
     */
    fun updateRecommendPermanentIfSliding(recommendPermanent: RecommendPermanent?): Boolean {
        if (slideState == SlideState.STATE_SLIDING) {
            cachedPermanent = recommendPermanent
            LogUtils.i(" updateRecommendPermanent sliding return ")
            return true
        }
        return false
    }

    /**
     * Records clicks that later affect exposure handling. The banner group sets the clicked flag,
     * which makes handleExposureResult skip counting the next exposure, and also sets the ad
     * re-check flag. non_standard_card sets only the re-check flag and reports. scene_card only
     * reports. Every other type is ignored.
     */
    fun handleOperateClick(permanent: IRecommendPermanent?) {
        if (permanent == null) return
        val resourceType = permanent.resourceType()
        LogUtils.i("RecommendPermanent handleOperateExposure permanent resourceType $resourceType")
        when (resourceType) {
            "banner", "card_service", "second_scene_card" -> {
                permanent.setClicked(true)
                permanent.setCheckAdRecommendPermanent(true)
            }
            "non_standard_card" -> {
                permanent.setCheckAdRecommendPermanent(true)
                SceneCardReporter.reportOperate(true, permanent)
            }
            "scene_card" -> {
                SceneCardReporter.reportOperate(true, permanent)
            }
        }
    }

    /**
     * Computes the exposure number to store for a card: the larger of its own count plus one and
     * the highest count across the three candidate sources, with local permanents excluded. For
     * example, own count 2 and source maxima 4, 1 and 3 give maxCount 4; 2+1=3 is not greater, so
     * 4 is returned. With own count 5, 6 is returned instead.
     */
    private suspend fun getRecommendPermanentExposureNum(recommendPermanent: IRecommendPermanent): Int {
        var maxExposureNum = recommendPermanent.exposureNum()
        LogUtils.i("RecommendPermanent getRecommendPermanentExposureNum exposureNum $maxExposureNum recommendPermanent $recommendPermanent")
        val refuseCardIds = PermanentIdExtractor.cardIds(
            permanentManager.getLocalPermanents()
        )
        val countRemote = recommendRepository.getSecondSceneMaxExposureNum(
            maxExposureNum, refuseCardIds,
            RecommendFilters.secondSceneCardFilter()
        )
        val countAd = exposureRepository.getBannerMaxExposureNum(
            maxExposureNum, refuseCardIds,
            RecommendFilters.bannerFilter()
        )
        val countService = exposureRepository.getCardServiceMaxExposureNum(
            maxExposureNum, refuseCardIds,
            RecommendFilters.cardServiceFilter()
        )
        val maxCount = maxOf(countRemote, maxOf(countAd, countService))
        maxExposureNum += 1
        return if (maxExposureNum > maxCount) {
            maxExposureNum
        } else {
            maxCount
        }
    }

    /**
     * Routes an exposure by card type. The banner group can add to the stored exposure count.
     * nps_card and scene_card only report. non_standard_card updates its exposure record and
     * reports, on IO. ad_card marks its ad info as exposed. A null permanent or an unknown type is
     * only logged.
     */
    fun handleOperateExposure(
        rootView: View,
        isExposureThree: Boolean,
        permanent: IRecommendPermanent?,
        wholeVisible: Boolean,
        userScrollEnterTime: Long,
    ) {
        if (permanent == null) {
            LogUtils.i("RecommendPermanent handleOperateExposure permanent is null")
            return
        }
        LogUtils.i("RecommendPermanent handleOperateExposure permanent resourceType ${permanent.resourceType()}")
        when (permanent.resourceType()) {
            "banner", "card_service", "second_scene_card" -> {
                disableCheckAdIfOverlayClosed(permanent)
                handleExposureResult(
                    permanent,
                    wholeVisible,
                    isExposureThree,
                    rootView
                )
            }

            "nps_card" -> {
                trackHelper.reportNpsExposure(
                    permanent,
                    currentPermanent,
                    userScrollEnterTime
                )
            }

            "non_standard_card" -> {
                disableCheckAdIfOverlayClosed(permanent)
                // Runs on IO because the local permanent list and filterHelper are backed by the
                // database. The exposure report is sent only after the update call returns.
                lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    val refuseCardIds = PermanentIdExtractor.cardIds(
                        permanentManager.getLocalPermanents()
                    )
                    filterHelper.updateNonStandardCardExposure(
                        refuseCardIds,
                        permanent,
                        RecommendFilters.nonStandardCardFilter(true)
                    )
                    SceneCardReporter.reportExposure(false, permanent, userScrollEnterTime.toString())
                }
            }
            "scene_card" ->
                SceneCardReporter.reportExposure(false, permanent, userScrollEnterTime.toString())

            "ad_card" -> permanent.setExposureAdInfo(true)
            else -> LogUtils.i("RecommendPermanent handleOperateExposure permanent resourceType is invalid")
        }
    }

    /**
     * Decides whether an exposure counts. If the card was clicked and the overlay is not closed,
     * the click flag is consumed and this exposure is skipped. A card that is not wholly visible
     * is skipped without clearing the flag. Otherwise the flag is cleared and the count is updated
     * asynchronously. With the overlay closed a clicked card still counts: clicked true, overlay
     * closed and wholly visible lead to the update.
     */
    private fun handleExposureResult(
        permanent: IRecommendPermanent,
        wholeVisible: Boolean,
        isExposureThree: Boolean,
        rootView: View
    ) {
        if (permanent.isClicked() && !workSpaceManager.isOverlayClosed()) {
            LogUtils.i("RecommendPermanent handleOperateExposure getRecommendPermanentExposureNum is clicked")
            permanent.setClicked(false)
            RecommendPermanentHelper.onExposureSkipped(permanent.resourceType())
            return
        }

        if (!wholeVisible) {
            LogUtils.i("RecommendPermanent handleOperateExposure getRecommendPermanentExposureNum is no whole visible")
            RecommendPermanentHelper.onExposureSkipped(permanent.resourceType())
            return
        }
        permanent.setClicked(false)
        updateRecommendPermanentExposureNum(permanent) { isUpdated ->
            LogUtils.i("RecommendPermanent handleOperateExposure exposureNum updated $isUpdated ${permanent.resourceType()} isExposureThree $isExposureThree rootView ${rootView.id}")
        }
    }

    /**
     * Compares the type ignoring case, so "AD_CARD" also sets the flag to true.
     */
    private fun updateAdFlag(recommendPermanent: RecommendPermanent) {
        adFlagState.set(recommendPermanent.resourceType().equals("ad_card", true))
        LogUtils.d("RecommendPermanent isAdType = ${adFlagState.get()}")
    }

    /**
     * Despite its name, this only sends an event report with the user's scroll-enter time through
     * cardTrackHelper; it inserts nothing.
     */
    fun addServiceIdCard(
        recommendPermanent: IRecommendPermanent,
        eventType: String,
        userScrollEnterTime: String?,
    ) {
        cardTrackHelper.reportEventWithTime(recommendPermanent, eventType, userScrollEnterTime)
    }

    fun reportRecommendEvent(recommendPermanent: IRecommendPermanent, eventType: String) {
        cardTrackHelper.reportEvent(recommendPermanent, eventType)
    }

    /**
     * Uses exact, case-sensitive comparisons. scene_card, nps_card, skeleton and any unknown type
     * give false, and so does an empty slot.
     */
    fun isRecommendCardType(): Boolean {
        return recommendLiveData.value?.resourceType()?.let { type ->
            type == "card_service" || type == "banner" || type == "second_scene_card"
                    || type == "original" || type == "push_card" || type == "non_standard_card"
                    || type == "ad_card"
        } ?: false
    }

    /**
     * view.tag is expected to carry the click callback. If it holds anything else, the safe cast
     * yields null and the action still runs without a callback. Each branch is chosen by the type
     * of the card currently in recommendLiveData, not by anything passed in.
     */
    @Suppress("UNCHECKED_CAST")
    fun recommendButtonClick(view: View) {
        if (DoubleClickUtils.isDoubleClick() && agreementChecker.isAgreed()) return
        val callback: ((IRecommendPermanent?, Boolean) -> Unit)? =
            view.tag as? ((IRecommendPermanent?, Boolean) -> Unit)
        recommendLiveData.value?.let { recommendPermanent ->
            LogUtils.i("RecommendPermanent recommendButtonClick recommendPermanent $recommendPermanent")
            // Link types (nps_card, banner) open a page. ad_card only notifies the callback. Add
            // types either insert directly (card_service, second_scene_card) or go through recall
            // handling. Any other type opens the service center.
            when (recommendPermanent.resourceType()) {
                "nps_card" -> {
                    RecommendPermanentHelper.openNpsPage(context, recommendPermanent.npsUrl())
                    callback?.invoke(
                        recommendPermanent,
                        false
                    )
                }

                "banner" -> {
                    if (agreementChecker.isAgreed()) {
                        RecommendPermanentHelper.openDeepLink(context, recommendPermanent.deepLink())
                        callback?.invoke(
                            recommendPermanent,
                            false
                        )
                    } else {
                        agreementChecker.showAgreementDialog(10, onResult = { })
                    }
                }

                "ad_card" -> {
                    callback?.invoke(
                        recommendPermanent,
                        false
                    )
                }

                "card_service", "second_scene_card" -> {
                    reportAddCardStat(recommendPermanent)
                    addCardToPermanent(recommendPermanent, callback)
                }

                "push_card", "non_standard_card", "scene_card" -> {
                    reportAddCardStat(recommendPermanent)
                    recallPermanent(recommendPermanent, callback)
                }

                else -> {
                    if (agreementChecker.isAgreed()) {
                        RecommendPermanentHelper.openServiceCenter(context, "RecommendPermanentFloor")
                        callback?.invoke(recommendPermanent, false)
                    } else {
                        agreementChecker.showAgreementDialog(8, onResult = { })
                    }
                }
            }
        } ?: run {
            if (agreementChecker.isAgreed()) {
                RecommendPermanentHelper.openServiceCenter(context, "RecommendPermanentFloor")
                callback?.invoke(recommendLiveData.value, false)
            } else {
                agreementChecker.showAgreementDialog(8, onResult = { })
            }
        }
    }

    /**
     * The agreement is checked before the double-click guard. The tag callback, a no-argument
     * function, runs before the service center opens; a tag of any other type is ignored.
     */
    @Suppress("UNCHECKED_CAST")
    fun moreButtonClick(view: View) {
        if (agreementChecker.isAgreed()) {
            if (DoubleClickUtils.isDoubleClick()) return
            val callback = view.tag as? () -> Unit
            callback?.invoke()
            RecommendPermanentHelper.openServiceCenter(
                globalContext,
                "RecommendMoreButton"
            )
        } else {
            agreementChecker.showAgreementDialog(6, onResult = { })
        }

    }

    /**
     * 点击添加和刷新按钮
     */
    @Suppress("UNCHECKED_CAST")
    fun recommendChangeClick(view: View) {
        // Handles the refresh button. The banner group first stores a higher exposure count and
        // requests a new card only when that write succeeded. non_standard_card refreshes within
        // its own source. Every other type requests a new card directly.
        // trackHelper.reportResourceLeave runs synchronously at the end, before any of the
        // asynchronous work finishes.
        if (DoubleClickUtils.isDoubleClick()) return
        val callback: ((IRecommendPermanent?, Boolean) -> Unit)? =
            view.tag as? ((IRecommendPermanent?, Boolean) -> Unit)
        recommendLiveData.value?.let { recommendPermanent ->
            val resourceType = recommendPermanent.resourceType()
            LogUtils.i("RecommendPermanent recommendChangeClick permanent resourceType $resourceType")
            when (resourceType) {
                "banner", "card_service", "second_scene_card" -> {
                    // The callback runs on the IO dispatcher. On success the callback later
                    // receives the card chosen by the filter chain; on failure it receives the old
                    // card with false.
                    updateRecommendPermanentExposureNum(recommendPermanent) { isUpdated ->
                        if (isUpdated) {
                            updateRecommendPermanentLegacy(
                                "push_card", "1", false, false,
                                refreshCallback = { permanent, isSuccess, _ ->
                                    callback?.invoke(permanent, isSuccess)
                                }
                            )
                        } else {
                            callback?.invoke(recommendPermanent, false)
                        }
                    }
                }

                "non_standard_card" -> {
                    lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        val refuseCardIds = PermanentIdExtractor.cardIds(
                            permanentManager.getLocalPermanents()
                        )
                        filterHelper.refreshNonStandardCard(
                            refuseCardIds,
                            recommendPermanent,
                            RecommendFilters.nonStandardCardFilter(true)
                        ) { isRefreshed: Boolean ->
                            if (isRefreshed) {
                                // Only a successful refresh checks whether the candidate pool has
                                // run out and needs a remote sync.
                                checkLastOneItemScene(false)
                            }
                            callback?.invoke(recommendPermanent, isRefreshed)
                        }
                    }
                }

                else -> {
                    updateRecommendPermanentLegacy(
                        "push_card", "1", false, false,
                        refreshCallback = { _, isSuccess, _ ->
                            callback?.invoke(recommendPermanent, isSuccess)
                        }
                    )
                    // For "original", no pool check is made after requesting a new card.
                    if (resourceType != "original") {
                        checkLastOneItemScene(false)
                    }
                }
            }
            trackHelper.reportResourceLeave(resourceType)
        }
    }

    /**
     * 请求远端数据
     * forceRequest 是否强制请求
     * isUserAction 是否由用户操作触发
     * isRequestAdRemoteData 是否请求广告远端数据
     */
    fun remoteRecommendPermanents(
        forceRequest: Boolean,
        isUserAction: Boolean,
        isRequestAdRemoteData: Boolean = true,
        callback: ((Boolean) -> Unit)?,
    ): CancellationToken? {
        // Applies, in order, the switch check, the refresh-time check and the network check before
        // anything is launched. Each early exit calls the callback on the main thread and returns
        // null, so callers must accept a null token. The switch-off report is sent only when ad
        // data was requested.
        if (!RecommendPermanentHelper.isRecommendCardSwitchOn()) {
            LogUtils.i("RecommendPermanent remoteRecommendPermanents recommendCardSwitchState is off")
            if (isRequestAdRemoteData) {
                RecommendPermanentHelper.reportSwitchOff(lifecycleOwner, trackManager, "7")
            }
            MainThreadExecutor.runOnMainThread { callback?.invoke(true) }
            return null
        }

        val slideEvent = GlobalLiveData.slideEventType().value
        // A null slide event is treated as "user_slide_in_event", which never matches, so the
        // bottom-booth path needs both the bottom_transparent_event and a known bottom source key.
        val isFromSourcePushBottomBooth = "bottom_transparent_event".equals(slideEvent ?: "user_slide_in_event", true) &&
                trackHelper.bottomSourceMap().containsKey(GlobalLiveData.bottomSourceKey())
        LogUtils.i("RecommendPermanent remoteRecommendPermanents isFromSourcePushBottomBooth $isFromSourcePushBottomBooth")
        // Requests from the bottom booth skip both the refresh-time check and the network check
        // below.
        if (!isFromSourcePushBottomBooth) {
            // A user action outside the refresh window is answered with true and no request,
            // unless a skeleton is showing, which is always allowed to refresh.
            if (isUserAction && !RefreshTimeChecker.isRecommendRefreshTime() && currentPermanent?.resourceType() != "skeleton") {
                LogUtils.i("RecommendPermanent remoteRecommendPermanents refreshRecommendDataTime is false")
                MainThreadExecutor.runOnMainThread { callback?.invoke(true) }
                return null
            }
            val isWifiOnly = NetworkPreference.requestNetworkType() == 1
            // Only the Wi-Fi-only preference combined with no connection blocks the request. With
            // the other preference, the request goes ahead even when offline.
            if (!NetworkStateManager.isConnected() && isWifiOnly) {
                LogUtils.d("RecommendPermanent network connect fail")
                MainThreadExecutor.runOnMainThread { callback?.invoke(false) }
                return null
            }
        }

        // The work runs in a fixed order: a new card is requested through the filter chain with
        // scene "3", a forced call then resets isSyncRemoteData and syncs recommend data, and only
        // when the algorithm refresh time has come is the algorithm and topic sync run. That first
        // request launches its own coroutine in lifecycleScope, so cancelling the returned token
        // does not stop it.
        val job: Job = lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            PageTracker.setCurrentPage("PRIMARY_FIRST_FLOOR")

            updateRecommendPermanentLegacy("push_card", "3", isFromSourcePushBottomBooth, isRequestAdRemoteData, resultCallback = callback)

            if (forceRequest) {
                isSyncRemoteData = false
                recommendRepository.syncRemoteData()
            }
            if (!RefreshTimeChecker.isAlgorithmRefreshTime()) {
                return@launch
            }
            isSyncRemoteData = false
            val recommendResponse = permanentRepository.syncAlgorithmAndTopic(true)
            // The algorithm and topic refresh time is written only when the first element of the
            // sync result is false.
            if (!recommendResponse.first) {
                SPUtils.save(
                    globalContext,
                    "REFRESH_RECORD",
                    "update.advertisement.algorithmAndTopic.refreshTime",
                    System.currentTimeMillis()
                )
            }
        }
        // The returned token only cancels this job; work already started in other coroutines keeps
        // running.
        return object : CancellationToken {
            override fun cancel() {
                job.cancel()
            }
        }
    }

    /**
     * An empty card id is treated like a missing one. Nothing is inserted, adCallback receives
     * false, and insertCallback is never called. Otherwise the permanent manager's result is
     * handled on the main thread by handleInsertResult.
     */
    private fun addCardToPermanent(
        recommendPermanent: IRecommendPermanent,
        insertCallback: ((IRecommendPermanent?, Boolean) -> Unit)?,
        adCallback: ((Boolean) -> Unit)? = null,
    ) {
        val cardId = recommendPermanent.cardId().let { if (it.isEmpty()) null else it }
        cardId?.let {
            LogUtils.i("RecommendPermanent addCardToPermanent cardId $it")
            permanentManager.insertRecommendPermanent(
                recommendPermanent
            ) { type: Int, permanent: IPermanent? ->
                MainThreadExecutor.runOnMainThread {
                    handleInsertResult(
                        type,
                        recommendPermanent,
                        permanent,
                        insertCallback,
                        adCallback
                    )
                }
            }
        } ?: run {
            adCallback?.invoke(false)
        }
    }

    /**
     * An insert result of 1 shows the card-quantity-exceeded toast and reports false to both
     * callbacks. Any other value is treated as success: ad checking is switched off, both
     * callbacks receive true, the add is reported, the cached view is dropped, the candidate pool
     * is checked, and a resource leave is recorded.
     */
    private fun handleInsertResult(
        insertResult: Int,
        recommendPermanent: IRecommendPermanent,
        permanent: IPermanent?,
        insertCallback: ((IRecommendPermanent?, Boolean) -> Unit)?,
        adCallback: ((Boolean) -> Unit)?,
    ) {
        if (insertResult != 1) {
            recommendPermanent.setCheckAdRecommendPermanent(false)
            adCallback?.invoke(true)
            insertCallback?.invoke(recommendPermanent, true)

            PermanentReporter.reportAddPermanent("FIRST_FLOOR", "PERMANENT", recommendPermanent, permanent)
            PermanentReporter.reportRecommendAdd(
                "FIRST_FLOOR",
                recommendPermanent,
                true
            )
            RecommendViewCache.removeCard(recommendPermanent.cardId())
            checkLastOneItemScene(false)
            trackHelper.reportResourceLeave(recommendPermanent.resourceType())
        } else {
            ToastUtils.showMessage(
                globalContext,
                globalContext.resources.getString(com.hihonor.hiboard.R.string.card_quantity_exceeded_toast),
                Toast.LENGTH_SHORT
            )
            adCallback?.invoke(false)
            insertCallback?.invoke(recommendPermanent, false)
        }
    }

    /**
     * Syncs remote data when the candidate pool is exhausted. isSyncRemoteData blocks overlapping
     * syncs. The remaining banner, card-service and second-scene candidates are counted, with
     * local permanents excluded. A sync is needed when that count is 0, or 1 when
     * isRemoteRecommendChange is true; every call shown here passes false.
     */
    fun checkLastOneItemScene(isRemoteRecommendChange: Boolean) {
        if (isSyncRemoteData) {
            LogUtils.i("RecommendPermanent RecommendPermanentViewModel checkLastOneItemScene isSyncRemoteData")
            return
        }

        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val localPermanents = PermanentIdExtractor.cardIds(
                permanentManager.getLocalPermanents()
            )
            val countRemote = recommendRepository.filterSecondSceneCards(localPermanents, RecommendFilters.secondSceneCardFilter())
            val countAd = exposureRepository.filterBanners(localPermanents, RecommendFilters.bannerFilter())
            val countService = exposureRepository.filterCardServices(localPermanents, RecommendFilters.cardServiceFilter())
            val count = countRemote.size + countAd.size + countService.size
            val isNeedRefreshData = if (isRemoteRecommendChange) {
                count == 1
            } else {
                count == 0
            }
            LogUtils.i("RecommendPermanent checkLastOneItemScene isNeedRefreshData $isNeedRefreshData isRemoteRecommendChange $isRemoteRecommendChange")
            if (!isNeedRefreshData) {
                return@launch
            }
            isSyncRemoteData = true
            val algorithmTopicData = recommendRepository.syncRemoteData()
            val adData = permanentRepository.syncAdData()
            // && binds tighter than ||, so the flag is cleared when both first values are true or
            // when either second value is false. For example, first values false and true with
            // both seconds true leave it set, blocking later checks until
            // remoteRecommendPermanents' job resets it.
            if (algorithmTopicData.first && adData.first || !algorithmTopicData.second || !adData.second) {
                LogUtils.d("RecommendPermanent: set isSyncRemoteData to false")
                isSyncRemoteData = false
            }
        }
    }

    /**
     * 分发轮播卡片状态改变的事件
     */
    fun dispatchSlideStateChangedEvent(state: SlideState) {
        // Saves the previous state before overwriting it, because the cache replay below depends
        // on the exact SLIDING to SLIDE_IN change. Entering SLIDE_IN from any other state does not
        // replay the cache. A slide-out reports a leave for the current type, or "original" when
        // no card is set.
        val lastSlideState = slideState
        slideState = state
        LogUtils.i("RecommendPermanent dispatchSlideStateChangedEvent state $state, lastSlideState=$lastSlideState")
        if (SlideState.STATE_SLIDE_OUT == state) {
            trackHelper.reportResourceLeave(currentPermanent?.resourceType() ?: "original")
        }
        if (slideState == SlideState.STATE_SLIDE_IN &&
            lastSlideState == SlideState.STATE_SLIDING) {
            // The cache is not cleared here. updateRecommendPermanent clears it on the main thread
            // once it publishes, or refills it if sliding has started again.
            cachedPermanent?.let {
                lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    LogUtils.i("dispatchSlideStateChangedEvent refreshRecommendPermanent use cache")
                    updateRecommendPermanent(it)
                }
            }
        }
    }

    /**
     * A skeleton card is placed only when a network is connected at that moment; offline, the slot
     * is left as it is.
     */
    fun initSkeletonRecommendPermanent() {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            if (NetworkUtils.isNetworkConnected(globalContext)) {
                RecommendPermanentFactory.createSkeleton().let { recommendPermanent ->
                    updateRecommendPermanent(recommendPermanent)
                }
            }
        }
    }

    fun refreshRecommendPermanentStatus() {
        LogUtils.d("RecommendPermanent RecommendPermanentViewModel refreshRecommendPermanentStatus ${GlobalLiveData.permanentStateLiveData().value}")
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Nothing to do if the shown card is already a permanent, if currentPermanent is
            // still what the live data shows, or if the recommend switch is off.
            val existPermanets = PermanentIdExtractor.cardIdArray(permanentManager.getLocalPermanents())
            if (existPermanets.contains(currentPermanent?.cardId())) {
                LogUtils.i("RecommendPermanent RecommendPermanentViewModel refreshRecommendPermanentStatus ${currentPermanent?.cardId()} is Exist Permanent")
                return@launch
            } else if ((currentPermanent != null && currentPermanent == recommendLiveData.value) ||
                !RecommendPermanentHelper.isRecommendCardSwitchOn()) {
                LogUtils.i("RecommendPermanent RecommendPermanentViewModel refreshRecommendPermanentStatus return")
                return@launch
            }

            // A current card that is not a RecommendPermanent, or no card at all, is replaced by a
            // freshly created original card. Passing true keeps saveRefreshTime from recording
            // this re-show as a new refresh.
            val curPermanent = (currentPermanent as? RecommendPermanent) ?: RecommendPermanentFactory.createOriginal()
            updateRecommendPermanent(curPermanent, isUseLastRecommendPermanent = true)
        }
    }

    /**
     * Moves the permanent-change registration, keyed by service id under
     * "FROM_RECOMMEND_PERMANENT", from the previously shown card to the new one. When either id is
     * null, only the other half is done.
     */
    fun registerRecommendPermanentChange(unregPermanent: String?, regPermanent: String?) {
        unregPermanent?.let {
            permanentManager.unRegisterPermanentChange(
                "FROM_RECOMMEND_PERMANENT",
                unregPermanent
            )
        }
        regPermanent?.let {
            permanentManager.registerPermanentChange(
                "FROM_RECOMMEND_PERMANENT",
                regPermanent,
                object : IPermanentChangeObserver {
                    // Fires when the watched card's service is added as a permanent. Unless a
                    // remote wait is in progress, it records currentPermanent as the added card,
                    // where currentPermanent is read at callback time and not at registration
                    // time. It then syncs recommend data on IO and requests a replacement card
                    // without ad data.
                    override fun addServiceIdCard() {
                        val isWaitingRemote = RecommendPermanentHelper.isWaitingRemote()
                        LogUtils.i("RecommendPermanent registerRecommendPermanentChange addServiceIdCard serviceId $this isWaitingRemote $isWaitingRemote")
                        if (!RecommendPermanentHelper.isWaitingRemote()) {
                            RecommendPermanentHelper.setAddedPermanent(currentPermanent)
                            lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                                recommendRepository.syncRemoteData()
                            }
                            remoteRecommendPermanents(false, false, false) { }
                        }
                    }
                }
            )
        }
    }

    /**
     * Handles the add types that may involve recalling an app. A type "2" card with a recall tag,
     * whose recall package is not installed, opens the download or recall page only when the
     * ability code is exactly 200; this branch never inserts the card. Every other case inserts
     * the card, and a type "3" card with a recall tag is first saved as a local recall card.
     */
    private fun recallPermanent(
        recommendPermanent: IRecommendPermanent,
        insertCallback: ((IRecommendPermanent?, Boolean) -> Unit)?
    ) {
        val operationResource: OperationResource? = recommendPermanent.recallOR()
        val recallTag = recommendPermanent.recallTag()
        if (recallTag != null && recommendPermanent.type() == "2" &&
            !HonorCardUtils.isExistOfApp(context, recommendPermanent.recallPackageName())
        ) {
            LogUtils.i("recall_recommendPermanent: recall Widget recallPackageName = ${recommendPermanent.recallPackageName()}")
            val abilityCode: Int? = operationResource?.checkAppDownOrRecallAbility()
            RecallReporter.getInstance().reportRecallAbility(abilityCode, recommendPermanent)
            if (operationResource == null || abilityCode == null || abilityCode != 200) {
                LogUtils.i("recall_recommendPermanent checkAppDownOrRecallAbility failed")
            } else {
                operationResource.openAppDownOrRecallPage(object : IDownOrRecallCallback {
                    override fun onResult(code: Int?, msg: String?, data: String?) {
                        LogUtils.d("recall_recommendPermanent -> downloadOperationService onResult code: $code data is: $data msg is:$msg")
                        // This callback only sets the flag and sends the recall page and result
                        // reports; it does not insert the card or invoke insertCallback.
                        isRecallResultReceived = true
                        RecallReporter.getInstance().reportRecallPage(operationResource, recommendPermanent, abilityCode, data)
                        RecallReporter.getInstance().reportRecallResult(code, data, recommendPermanent)
                    }
                })
            }
        } else {
            if (recommendPermanent.recallTag() != null && recommendPermanent.type() == "3") {
                LogUtils.d("recall_recommendPermanent: recall JS")
                val cardId = recommendPermanent.cardId()
                // A missing hosBizInfo is saved as an empty string and a missing list index as 0.
                val hosBizInfo = recommendPermanent.hosBizInfo() ?: ""
                val recallListIndex = recommendPermanent.recallListIndex() ?: 0
                permanentManager.saveLocalRecallCard(cardId, hosBizInfo, recallListIndex, recommendPermanent.recallOR())
            }
            // The adCallback only decides whether to log; the insert outcome reaches the caller
            // through insertCallback.
            addCardToPermanent(
                recommendPermanent = recommendPermanent,
                insertCallback = insertCallback,
                adCallback = { _ ->
                    if (!isRecallResultReceived) {
                        LogUtils.i("recall_recommendPermanent checkAppDownOrRecallAbility failed date is null")
                    }
                }
            )
        }
    }

    /**
     * An empty slot reports size "S", as does a card whose size() is null.
     */
    fun getSize(): String {
        val recommendPermanent = recommendLiveData.value
        return recommendPermanent?.size() ?: "S"
    }

    /**
     * An empty slot, or a card without a name, shows the service-center string.
     */
    fun getCardName(): String {
        return recommendLiveData.value?.cardName() ?: globalContext.resources.getString(
            com.hihonor.hiboard.R.string.popMenu_service_center_new
        )
    }

    /**
     * Falls back to the generic recommend description when there is no card or no brief.
     */
    fun getDescription(): String {
        return recommendLiveData.value?.brief() ?: globalContext.resources.getString(
            com.hihonor.hiboard.feature_advertisement.R.string.recommend_permanent_des
        )
    }

    /**
     * The type is compared ignoring case. card_service, scene_card, second_scene_card, push_card
     * and non_standard_card get the "add" label. banner, nps_card, every other type and an empty
     * slot get the "go" label.
     */
    fun getButtonText(): String {
        return recommendLiveData.value?.let {
            if (it.resourceType().equals("banner", true)
                || it.resourceType().equals("nps_card", true)
            ) {
                globalContext.resources.getString(
                    com.hihonor.hiboard.feature_advertisement.R.string.recommend_card_go
                )
            } else if (it.resourceType().equals("card_service", true)
                || it.resourceType().equals("scene_card", true)
                || it.resourceType().equals("second_scene_card", true)
                || it.resourceType().equals("push_card", true)
                || it.resourceType().equals("non_standard_card", true)
            ) {
                globalContext.resources.getString(
                    com.hihonor.hiboard.feature_advertisement.R.string.recommend_card_add
                )
            } else {
                globalContext.resources.getString(
                    com.hihonor.hiboard.feature_advertisement.R.string.recommend_card_go
                )
            }
        } ?: globalContext.resources.getString(
            com.hihonor.hiboard.feature_advertisement.R.string.recommend_card_go
        )

    }

    /**
     * Returns at once. The filter info is built inside the IO coroutine, so it captures
     * currentPermanent and the local card ids as they are when the coroutine runs, not when the
     * call was made. The result reaches the caller only through the two callbacks handed to
     * ResourceFilterChain.
     */
    fun updateRecommendPermanentLegacy(
        requestType: String?,
        sceneType: String?,
        isFromSourcePushBottomBooth: Boolean,
        isRequestAdRemoteData: Boolean,
        refreshCallback: ((IRecommendPermanent?, Boolean, String?) -> Unit)? = null,
        resultCallback: ((Boolean) -> Unit)? = null,
    ) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val filterInfo = getResourceFilterInfo(requestType, isFromSourcePushBottomBooth, isRequestAdRemoteData)
            ResourceFilterChain.filter(filterInfo, sceneType, refreshCallback, resultCallback)
        }
    }

    /**
     * Bundles the helpers, repositories, lifecycle owner and manager with the request options. It
     * is suspend because it reads the local permanent ids, which are passed as the card ids the
     * chain works with.
     */
    private suspend fun getResourceFilterInfo(
        eventType: String?,
        isFromSourcePushBottomBooth: Boolean,
        isRequestAdRemoteData: Boolean
    ): ResourceFilterChain.FilterInfo {
        return ResourceFilterChain.FilterInfo(
            filterHelper,
            trackHelper,
            recommendRepository,
            exposureRepository,
            resourceRepository,
            cardTrackHelper,
            lifecycleOwner,
            permanentManager,
            eventType,
            PermanentIdExtractor.cardIds(permanentManager.getLocalPermanents()),
            isFromSourcePushBottomBooth,
            isRequestAdRemoteData,
            currentPermanent
        )
    }

    /**
     * Banners are keyed by bannerUid and the other types by cardId. The new number comes from
     * getRecommendPermanentExposureNum. Only banner, card_service and second_scene_card are
     * written; any other type gives false without a write. The callback is invoked on the IO
     * dispatcher.
     */
    private fun updateRecommendPermanentExposureNum(
        recommendPermanent: IRecommendPermanent,
        callback: ((Boolean) -> Unit)?,
    ) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val exposureNum = getRecommendPermanentExposureNum(recommendPermanent)
            val resourceType = recommendPermanent.resourceType()
            val cardId =
                if (resourceType.equals("banner", true)) {
                    recommendPermanent.bannerUid()
                } else {
                    recommendPermanent.cardId()
                }
            LogUtils.i("RecommendPermanent updateRecommendPermanentExposureNum resourceType $resourceType resourceId $cardId exposureNum $exposureNum")
            val result = when (resourceType) {
                "banner" -> {
                    exposureRepository.updateBannerExposureNum(cardId, exposureNum)
                }

                "card_service" -> {
                    exposureRepository.updateCardServiceExposureNum(cardId, exposureNum)
                }

                "second_scene_card" -> {
                    recommendRepository.updateSecondSceneExposureNum(cardId, exposureNum)
                }

                else -> false
            }
            callback?.invoke(result)
        }
    }

    /**
     * Clears the shared view pool and republishes the current card so that a new content view is
     * built. Nothing happens when there is no current card. As a normal update, this may record a
     * fresh refresh time for the banner group and is deferred if the slot is sliding.
     */
    fun recreateRecommendView() {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            currentPermanent?.let {
                RecommendViewPool.clear()
                updateRecommendPermanent(it as RecommendPermanent)
            }
        }
    }
}
