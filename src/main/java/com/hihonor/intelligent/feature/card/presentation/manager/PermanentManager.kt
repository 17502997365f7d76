/*
 * Serves the permanent card maps for the expanded and folded views, and serializes the jobs that
 * load and post them. Jobs arrive through executeCollapseCardJob, from callers and from the cold
 * start loader. A collapse state change job launches at once; the others join a copy-on-write
 * queue and run one at a time, and each completion handler starts the next. A running job loads
 * its card set and picks the folded view's map from the collapse switch and collapse state. It may
 * suspend on a banner or guide observer, then posts both maps. Slide-in events register the switch
 * and app update observers.
 */
package com.hihonor.intelligent.feature.card.presentation.manager

import android.view.View
import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.intelligent.contract.card.permanent.IPermanentNestScrollListener
import com.hihonor.intelligent.contract.card.permanent.IPermanentPreloadListener
import com.hihonor.intelligent.contract.card.permanent.observer.CardCollapseDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.feature.card.presentation.manager.event.AnimateEventManager
import com.hihonor.intelligent.feature.card.presentation.manager.event.AppUpdateEventManager
import com.hihonor.intelligent.feature.card.presentation.manager.event.ColdStartEventManager
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.intelligent.feature.card.presentation.manager.event.SlideInEventManager
import com.hihonor.intelligent.feature.card.presentation.manager.event.SwitchChangeEventManager
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.DispatcherHolder
import unnamed.Cancelable
import unnamed.CardHelperUtils
import unnamed.CollapsePermanentHelperUtils
import unnamed.CoroutineScopeUtils
import unnamed.DependencyRegistry2
import unnamed.JobWrapper
import unnamed.LoadPermanentCardSetJobInfo
import unnamed.SlideState
import unnamed.HiBoardState.bannerVisibleLive
import unnamed.AppContext.globalContext
import unnamed.HiBoardState.guideShownLive
import unnamed.isAddCardSource
import unnamed.removeFirstOrNull
import unnamed.resumeSafely
import unnamed.withScope

/**
 * @description 卡片管理
 **/
internal class PermanentManager : IPermanentManager {
    /**
     * Expanded-mode data handed out by initPermanents; each post sets it before
     * collapsedPermanentsData.
     */
    private val innerPermanentsData = InnerPermanentsData()

    /**
     * Folded-mode data, exposed read-only as LiveData through collapsePermanents; while the
     * collapse state is on, it receives the filtered map.
     */
    private val collapsedPermanentsData = CollapsedPermanentsData()

    private var permanentNestScrollListener: IPermanentNestScrollListener? = null
    private var permanentPreloadListener: IPermanentPreloadListener? = null

    override fun initPermanents(): ExternalLiveData<LinkedHashMap<IPermanent, List<IPermanent>>> {
        return innerPermanentsData
    }

    override fun collapsePermanents(): LiveData<LinkedHashMap<IPermanent, List<IPermanent>>> {
        return collapsedPermanentsData
    }

    /**
     * toMutableList gives the caller a new list, so edits to the result do not change the event
     * manager's ids.
     */
    override suspend fun getPermanentCardIds(): MutableList<String>? {
        return PermanentEventManager.instance.getPermanentCardIds().toMutableList()
    }

    override val permanentCardList: MutableList<String>
        get() = PermanentEventManager.instance.getPermanentTargets()

    override val permanentServiceListForMulti: MutableList<String>
        get() = PermanentEventManager.instance.getPermanentServiceTargets()

    override fun deleteOperatePermanent() {
        PermanentEventManager.instance.deleteOperatePermanent()
    }

    override fun getTargetPermanentCard(
        view: View,
        header: IPermanent?,
        fromSource: String?
    ): IPermanent? {
        return PermanentEventManager.instance.getTargetPermanentCard(view, header, fromSource)
    }

    override fun getPositionByCardId(cardId: String, callback: ((Int, Int, Int) -> Unit)?) {
        AnimateEventManager.instance.getPositionByCardId(cardId, callback)
    }

    override fun getPositionStartScreen(callback: ((Int) -> Unit)?) {
        AnimateEventManager.instance.getPositionStartScreen(callback)
    }

    override fun getPositionEndScreen(callback: ((Int, Int) -> Unit)?) {
        AnimateEventManager.instance.getPositionEndScreen(callback)
    }

    override fun getPositionByServiceId(serviceId: String, callback: ((Int, Int, Int) -> Unit)?) {
        AnimateEventManager.instance.getPositionByServiceId(serviceId, callback)
    }

    override fun setPermanentNestScrollListener(permanentNestScrollListener: IPermanentNestScrollListener?) {
        this.permanentNestScrollListener = permanentNestScrollListener
    }

    override fun setPermanentPreloadListener(permanentPreloadListener: IPermanentPreloadListener?) {
        this.permanentPreloadListener = permanentPreloadListener
    }

    override fun getPermanentNestScrollListener(): IPermanentNestScrollListener? {
        return permanentNestScrollListener
    }

    override fun getPermanentPreloadListener(): IPermanentPreloadListener? {
        return permanentPreloadListener
    }

    override fun remotePermanents(fromSource: String, callback: ((Boolean) -> Unit)?): Cancelable {
        return SlideInEventManager.instance.loadSlideInData(fromSource, callback)
    }

    /**
     * 注册开关和主动更新监听
     */
    private fun registerAppStatusAndSwitchObserver() {
        // Runs on slide-in. Removing slideStateObserver afterwards means only the first slide-in
        // after construction performs this registration, since init is the only place the observer
        // is registered.
        AppUpdateEventManager.getInstance().resetObserver()
        SwitchChangeEventManager.getInstance().registerObservers()
        DependencyRegistry2.serviceSlideStateDispatcher?.removeObserver(slideStateObserver)
    }

    /**
     * 滑入滑出期间监听状态
     */
    private val slideStateObserver: SlideStateObserver = object : SlideStateObserver() {
        override fun onSlideStateEvent(slideState: SlideState, value: Float, extra: String?) {
            if (SlideState.STATE_SLIDE_IN == slideState) {
                registerAppStatusAndSwitchObserver()
            }
        }
    }

    /**
     * Holds pending jobs that wait for the running one to finish; it is also the lock around
     * queueing and the executing-job check.
     */
    private val toBeUpdateLoadPermanentCardSetAndPostDataJobInfo: CopyOnWriteArrayList<LoadPermanentCardSetJobInfo> =
        CopyOnWriteArrayList()

    init {
        // 注册滑入滑出监听
        DependencyRegistry2.serviceSlideStateDispatcher?.registerObserver(slideStateObserver)
        // executeCollapseCardJob is passed as the callback, so cold start jobs take the same
        // immediate-or-queue path as external calls.
        ColdStartEventManager.getInstance().load(this::executeCollapseCardJob)
    }

    override fun executeCollapseCardJob(loadPermanentCardSetAndPostDataJobInfo: LoadPermanentCardSetJobInfo) {
        synchronized(toBeUpdateLoadPermanentCardSetAndPostDataJobInfo) {
            // A collapse state change job launches at once and is not stored as the executing job,
            // so it can run alongside a queued job; the queue is still pumped afterwards.
            if (loadPermanentCardSetAndPostDataJobInfo.invokeFrom == "collapse_state_change") {
                Logger.d(TAG, "executeCollapseCardJob execute collapse_state_change jobInfo")
                handlePermanentCardSetAndPostData(loadPermanentCardSetAndPostDataJobInfo)
            } else {
                toBeUpdateLoadPermanentCardSetAndPostDataJobInfo.add(
                    loadPermanentCardSetAndPostDataJobInfo
                )
            }
            executeCollapseCardJob()
        }
    }

    /**
     * Job wrapper of the queued job now running; null or inactive means the next queued job may
     * start.
     */
    private var executingLoadPermanentCardSetAndPostDataJob: JobWrapper<LoadPermanentCardSetJobInfo>? =
        null

    /**
     * Completion handler attached to each executing job; it runs under the queue lock, so its
     * reset and restart cannot interleave with a new submission.
     */
    private inner class CollapseJobCompletion : (Throwable?) -> Unit {
        override fun invoke(cause: Throwable?) {
            synchronized(toBeUpdateLoadPermanentCardSetAndPostDataJobInfo) {
                // The field is cleared only if no active job is stored, so a job started in
                // between by another caller is not forgotten.
                if (executingLoadPermanentCardSetAndPostDataJob?.job?.isActive != true) {
                    executingLoadPermanentCardSetAndPostDataJob = null
                }
                if (toBeUpdateLoadPermanentCardSetAndPostDataJobInfo.isEmpty()) {
                    Logger.i(TAG, "executeCollapseCardJob toBeUpdateLoadRemoteAppJobInfo isEmpty")
                } else {
                    executeCollapseCardJob()
                }
            }
        }
    }

    /**
     * Called only under the queue lock; JVM monitors are reentrant, so a completion handler that
     * kotlinx runs at once for an already finished job can re-enter it on the same thread.
     */
    private fun executeCollapseCardJob() {
        val executing = executingLoadPermanentCardSetAndPostDataJob
        // Only one queued job runs at a time: while the stored job is active, new ones stay in the
        // queue until its completion handler pumps the queue again.
        if (executing?.job?.isActive == true) {
            Logger.i(TAG, "executeCollapseCardJob executingLoadPermanentCardSetAndPostDataJob isActive true")
            return
        }
        // Example: with queue [A, B] and nothing active, this starts A and leaves [B]; B then
        // starts from A's completion handler.
        val toBeUpdateJob = toBeUpdateLoadPermanentCardSetAndPostDataJobInfo.removeFirstOrNull()
        if (toBeUpdateJob != null) {
            Logger.i(TAG, "executeCollapseCardJob execute jobInfo $toBeUpdateJob")
            executingLoadPermanentCardSetAndPostDataJob = handlePermanentCardSetAndPostData(toBeUpdateJob)
        } else {
            Logger.i(TAG, "executeCollapseCardJob toBeUpdateJob is null")
        }
        executingLoadPermanentCardSetAndPostDataJob?.job?.invokeOnCompletion(CollapseJobCompletion())
    }

    private fun handlePermanentCardSetAndPostData(jobInfo: LoadPermanentCardSetJobInfo): JobWrapper<LoadPermanentCardSetJobInfo> {
        // loadPermanentCardSet receives the launched scope; a null result ends the job without
        // posting anything or invoking the drag callback.
        return CoroutineScopeUtils.launchRunnable(jobInfo) {
            val permanentCardSetData: LinkedHashMap<IPermanent, List<IPermanent>> =
                jobInfo.loadPermanentCardSet(this)
                    ?: return@launchRunnable

            // do/while(false) runs once and lets the first branch break past the normal collapse
            // handling.
            do {
                // The switch value is compared to off without regard to case, so OFF and Off also
                // take the first branch.
                val switchState = CardHelperUtils.getFinalCollapseCardSwitchState()
                Logger.i(
                    TAG,
                    "Permanent handlePermanentCardSetAndPostData $switchState isCollapseState ${CardCollapseDispatcher.isCollapseState} invokeFrom = ${jobInfo.invokeFrom}"
                )
                // 开关关闭，或折叠状态下的添卡来源：发送未过滤的数据并派发折叠状态
                if (switchState.equals("off", ignoreCase = true) ||
                    (CardCollapseDispatcher.isCollapseState && isAddCardSource(jobInfo.invokeFrom))
                ) {
                    postLocalPermanentCardSetData(permanentCardSetData, permanentCardSetData, jobInfo.invokeFrom)
                    CardHelperUtils.shownCardCount.postValue(-1)
                    // Passes true whenever the switch is off, otherwise false, which is the case
                    // of an add-card source under the collapse state.
                    CardCollapseDispatcher.dispatchCollapseState(switchState.equals("off", ignoreCase = true))
                    jobInfo.expandForDragExistCallback?.invoke()
                    break
                }
                // The filtered map is computed on every pass, but only the collapsed branch uses
                // it.
                val collapseFilter = CollapsePermanentHelperUtils.collapseFilter(globalContext, permanentCardSetData)
                if (!CardCollapseDispatcher.isCollapseState) {
                    // Suspends until the expand observer resumes: at once if the guide is not
                    // shown or the banner is visible, otherwise when bannerVisibleLive turns true.
                    loadExecuteExpandAnimateObserver()
                    postLocalPermanentCardSetData(permanentCardSetData, permanentCardSetData, jobInfo.invokeFrom)
                } else {
                    // Suspends until guideShownLive is false, then posts the full map to the
                    // expanded view and the filtered map to the folded view.
                    loadManualCollapseAnimateObserver()
                    postLocalPermanentCardSetData(permanentCardSetData, collapseFilter, jobInfo.invokeFrom)
                }
                jobInfo.expandForDragExistCallback?.invoke()
            } while (false)
        }
    }

    internal suspend fun postLocalPermanentCardSetData(
        permanentCardSetData: LinkedHashMap<IPermanent, List<IPermanent>>,
        collapsePermanentCardSetData: LinkedHashMap<IPermanent, List<IPermanent>>,
        fromSource: String?
    ) {
        Logger.d(
                TAG,
                "postLocalPermanentCardSetData fromSource $fromSource permanentCardSetData \n " +
                        "${CardHelperUtils.joinPermanentMapEntries(permanentCardSetData)} \n " +
                        "collapsePermanentCardSetData \n ${CardHelperUtils.joinPermanentMapEntries(collapsePermanentCardSetData)}"
            )
        // Both setValue calls run in withScope on DispatcherHolder.delayDispatcher, expanded
        // before folded. The expanded map's card-set key refresh and cleanup therefore finish
        // before the folded observers are updated.
        withScope(DispatcherHolder.delayDispatcher) {
            innerPermanentsData.setValue(permanentCardSetData)
            collapsedPermanentsData.setValue(collapsePermanentCardSetData)
        }
    }

    /**
     * The observer fields keep the latest observer of each kind, so the next load call can detach
     * it; the continuation fields tell whether that observer still has a suspended caller.
     */
    internal var executeExpandAnimateObserver: Observer<Boolean>? = null
    internal var manualCollapseAnimateObserver: Observer<Boolean>? = null
    private var executeExpandAnimateContinuation: CancellableContinuation<Boolean>? = null
    private var manualCollapseAnimateContinuation: CancellableContinuation<Boolean>? = null

    /**
     * 加载展开动画监听器
     */
    internal suspend fun loadExecuteExpandAnimateObserver() = suspendCancellableCoroutine<Boolean> { continuation ->
        executeExpandAnimateObserver?.let {
            // An old observer whose continuation is still waiting stays attached to resume it.
            if (executeExpandAnimateContinuation?.isActive != true) {
                bannerVisibleLive.removeObserver(it)
            }
        }
        // Cases: guide not shown resumes at once; guide shown with the banner visible resumes at
        // once; guide shown with the banner hidden waits on bannerVisibleLive.
        if (guideShownLive.value == true) {
            if (bannerVisibleLive.value == true) {
                continuation.resumeSafely(true)
            } else {
                // Saved so a later call can see whether this observer's caller is still waiting
                // before it removes the observer.
                executeExpandAnimateContinuation = continuation
                executeExpandAnimateObserver = ExpandAnimateObserver(continuation, this).also {
                    bannerVisibleLive.observe(DependencyRegistry2.serviceLifecycleOwner, it)
                }
            }
        } else {
            continuation.resumeSafely(true)
        }
    }

    /**
     * 加载手动折叠动画监听器
     */
    internal suspend fun loadManualCollapseAnimateObserver() = suspendCancellableCoroutine<Boolean> { continuation ->
        manualCollapseAnimateObserver?.let {
            // Same rule as the expand loader: the old observer is removed only when its
            // continuation is no longer active.
            if (manualCollapseAnimateContinuation?.isActive != true) {
                guideShownLive.removeObserver(it)
            }
        }
        // A shown guide means waiting until it turns false; a false or unset value resumes at
        // once.
        if (guideShownLive.value == true) {
            manualCollapseAnimateContinuation = continuation
            manualCollapseAnimateObserver = ManualCollapseObserver(continuation, this).also {
                guideShownLive.observe(DependencyRegistry2.serviceLifecycleOwner, it)
            }
        } else {
            continuation.resumeSafely(true)
        }
    }

    companion object {
        private const val TAG = "PermanentManager"
    }
}
