/*
 * Keeps the in-memory list of permanent cards and a collapsed view of it in LiveData.
 * DefaultPermanentUseCase handles local storage and remote queries behind that list. Setup starts
 * in init on the main thread: it loads stored cards, widget contents and recall ids, then
 * subscribes to package, widget, switch and collapse-state events. Most public methods launch on
 * lifecycleOwner's lifecycleScope with Dispatchers.IO and read the current list through
 * getLocalPermanents. Their results go back to the main thread through ThreadExecutor or postValue
 * before LiveData changes. refreshPermanents is the central write path: it rebuilds and dedupes
 * the list, notifies PermanentObservable registrants with the new and old lists, refreshes the
 * collapsed view, then subscribes, unsubscribes or uploads card ids.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.contract.permanent.ICardContent
import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.intelligent.contract.permanent.IPermanentAskingRemoteObserver
import com.hihonor.intelligent.contract.permanent.IPermanentChangeObserver
import com.hihonor.intelligent.contract.permanent.IPermanentManager
import com.hihonor.intelligent.contract.permanent.IPermanentNestScrollListener
import com.hihonor.intelligent.contract.permanent.IPermanentPreloadListener
import com.hihonor.intelligent.contract.permanent.IRecallCardsInfo
import com.hihonor.intelligent.feature.permanent.domain.model.CardContent
import com.hihonor.intelligent.feature.permanent.domain.model.Permanent
import com.hihonor.intelligent.feature.permanent.domain.model.RecallCardsInfo
import com.hihonor.intelligent.feature.permanent.domain.model.SmartSpacePermanent
import com.hihonor.intelligent.feature.permanent.domain.model.transformRecommendDialogPermanent
import com.hihonor.intelligent.feature.permanent.domain.model.transformRecommendPermanent
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.LogUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import recall.CardTypeFilter
import recall.CollapseCardsHelper
import recall.CollapseStateHolder
import recall.DefaultPermanentUseCase
import recall.EventMessage
import recall.LiveDataUtils
import recall.LoginStateManager
import unnamed.PackageChangeEvent
import recall.PermanentIdUtils
import recall.PermanentObservable
import unnamed.PermanentRepositoryImpl
import recall.RequestStateManager
import unnamed.SwitchesManager
import recall.ThreadExecutor

/**
 * The class [PermanentManager] is responsible for Permanent card management.
 */
class PermanentManager : IPermanentManager, DIAware {

    companion object {

        /**
         * The constant for notifying direct card deletion url.
         */
        const val NOTIFY_DIRECT_CARD_DELETE_URL: String = "content://com.hihonor.magichome.provider.operation"

        private const val CONTENTPROVIDER_METHOD_NOTIFY_DIRECT_CARD_DELETE = "tempCardDeletedManually"
    }

    /**
     * Resolved on first access, so the lifecycleOwner delegate below only works once
     * DiProvider.instance can supply a LifecycleOwner.
     */
    override val di: DI by lazy {
        DiProvider.instance
    }

    /**
     * Its lifecycleScope hosts nearly all background work here, so those coroutines are cancelled
     * when this owner's lifecycle is destroyed.
     */
    private val lifecycleOwner: LifecycleOwner by instance()

    /**
     * Starts as "no" and is reset to "no" by clearAllPermanents and loadLocalData;
     * refreshPermanents overwrites it only while isAskingRemotePermanent is true.
     */
    private var operateDesc = "no"

    /**
     * Set to true when remotePermanents starts; its value is passed as the second argument of
     * every isAskingRemote call made here.
     */
    private var isAskingRemotePermanent: Boolean = false

    /**
     * Holds the latest collapse refresh launched by refreshCollapsePermanents(permanents,
     * isCreated), so a newer call can cancel a still-running older one.
     */
    private var job: Job? = null

    /**
     * When false and the operation is "add" or "delete", refreshPermanents subscribes or
     * unsubscribes the operated cards instead of uploading the whole id list.
     */
    private var isMoveForward: Boolean = true

    private var permanentNestScrollListener: IPermanentNestScrollListener? = null

    /**
     * Starts false and is flipped once by notifyPreloadDoneState; isCardPreLoadFinished hands out
     * this same mutable instance.
     */
    private val isLoadFinish = MutableLiveData(false)

    val permanentUseCase: DefaultPermanentUseCase = DefaultPermanentUseCase(PermanentRepositoryImpl())

    private val permanentObservable = PermanentObservable()

    private var permanentPreloadListener: IPermanentPreloadListener? = null

    /**
     * The full, ordered, deduplicated card list that refreshPermanents, clearAllPermanents and the
     * recommend appliers write; getLocalPermanents reads it first.
     */
    val innerPermanentsData = InnerPermanentsLiveData(this)

    /**
     * The list the collapsed UI shows; refreshCollapsePermanents fills it either with the full
     * list or with CollapseCardsHelper.collapse output.
     */
    val collapsedPermanentsData = CollapsedPermanentsLiveData(this)

    /**
     * Created lazily on first use, which is the observeForever registration in init; the same
     * instance is kept for the manager's lifetime.
     */
    private val appObserver: Observer<PackageChangeEvent> by lazy {
        Observer<PackageChangeEvent> { event ->
            if (event == null) {
                // A null event is ignored without logging.
                return@Observer
            }
            LogUtils.d("Permanent AppUpdateBroadcastReceiver onReceive $event")
            // Any Throwable raised while dispatching is logged here instead of propagating back
            // into the event bus delivery.
            try {
                // Only package added and removed actions trigger onPackageChange; every other
                // action is silently ignored.
                when (event.action) {
                    "android.intent.action.PACKAGE_REMOVED", "android.intent.action.PACKAGE_ADDED" -> onPackageChange(event)
                }
            } catch (e: Throwable) {
                LogUtils.e(e)
            }
        }
    }

    /**
     * Local cache of the widget contents, observed by the UI.
     */
    private val widgetContentCache = MutableLiveData<List<ICardContent>>()

    /**
     * Serializes the updates of [widgetContentCache].
     */
    private val updateMutex: Mutex = Mutex()

    /**
     * Recall card information, keyed by card id.
     */
    val recallCardIdsCache = ConcurrentHashMap<String, IRecallCardsInfo>()

    /**
     * Keyed by action, so registering a second observer for the same action replaces the first
     * one.
     */
    private val permanentAskingRemoteMap = ConcurrentHashMap<String, IPermanentAskingRemoteObserver>()

    init {
        // Runs on the main thread because observeForever and LiveData.setValue may only be called
        // there; the three loads themselves move to IO inside.
        ThreadExecutor.runOnMain {
            loadLocalData()
            loadLocalWidgetContents()
            loadRecallCardIds()
            LiveEventBus.get("event_package_changed", PackageChangeEvent::class.java).observeForever(appObserver)
            LiveEventBus.get("widget_content_update", CardContent::class.java).observeForever {
                updateWidgetContent(it)
            }
            // A new SwitchesChangeHandler is built for each switches emission, so it carries no
            // state between emissions.
            SwitchesManager.switches().observeForever { switches ->
                SwitchesChangeHandler(this).onSwitchesChanged(switches)
            }
            LiveDataUtils.observe(CollapseStateHolder.collapseStateChanged()) { isCollapseState ->
                CollapseStateHandler(this).onCollapseStateChanged(isCollapseState)
            }
        }
    }

    /**
     * The function [notifyPermanentAskingRemote] is responsible for notifying the permanent asking remote.
     */
    fun notifyPermanentAskingRemote() {
        // Posted to the main thread; only the observer registered under "FROM_RECOMMEND_PERMANENT"
        // is told, always with false as the first argument and the current asking flag as the
        // second.
        ThreadExecutor.postOnMain {
            val askingRemoteObserver = permanentAskingRemoteMap["FROM_RECOMMEND_PERMANENT"]
            askingRemoteObserver?.isAskingRemote(false, isAskingRemotePermanent)
        }
    }

    /**
     * Mutates permanents in place, applying smart-space "add"/"delete" operations and, on the
     * first request, restoring cards currently in innerPermanentsData. cardIds mirrors permanents
     * index for index, so indexOf on it finds the element to remove. Example: cloud [A,B],
     * operations add C then delete A gives [C,A,B] then [C,B]; with first request and inner list
     * [X(index -1), Y, B], X is prepended and Y appended, giving [X,C,B,Y].
     */
    private fun compositePermanents(
        permanents: MutableList<IPermanent>,
        smartSpacePermanents: List<Permanent>,
        isFirstGetCardList: Boolean,
    ) {
        val cardIds = ArrayList<String>()
        val serviceIds = ArrayList<String>()
        permanents.forEach { permanent ->
            cardIds.add(permanent.cardId())
            permanent.serviceId()?.let { serviceId ->
                serviceIds.add(serviceId)
            }
        }
        if (smartSpacePermanents.isNotEmpty()) {
            smartSpacePermanents.forEach { smartSpacePermanent ->
                when (smartSpacePermanent.getOperateDesc()) {
                    "add" -> {
                        // An "add" for a card already present is ignored, so repeated operations
                        // do not duplicate cards.
                        if (!cardIds.contains(smartSpacePermanent.getCardId())) {
                            cardIds.add(0, smartSpacePermanent.getCardId())
                            smartSpacePermanent.serviceId()?.let { serviceId ->
                                serviceIds.add(serviceId)
                            }
                            permanents.add(0, smartSpacePermanent)
                        }
                    }

                    "delete" -> {
                        // A "delete" for a card that is not present is a no-op.
                        if (cardIds.contains(smartSpacePermanent.getCardId())) {
                            permanents.removeAt(
                                cardIds.indexOf(
                                    smartSpacePermanent.getCardId(),
                                ),
                            )
                            smartSpacePermanent.serviceId()?.let { serviceId ->
                                serviceIds.remove(serviceId)
                            }
                            cardIds.remove(smartSpacePermanent.getCardId())
                        }
                    }

                    else -> {
                        LogUtils.e("smart space permanent unkown operate")
                    }
                }
            }
        }
        // Cards only known locally are kept on the first request; an index of -1 puts them at the
        // front, any other index at the end, and cards already present are skipped.
        if (isFirstGetCardList) {
            innerPermanentsData.value?.forEach { permanent ->
                LogUtils.i("PermanentManager remotePermanents compositePermanents isFirstGetCardList Operate Permanent $permanent")
                if (!cardIds.contains(permanent.cardId())) {
                    if (permanent.getCardIndex() == -1) {
                        // 索引为-1的卡片补充到LIST的开头
                        cardIds.add(0, permanent.cardId())
                        permanent.serviceId()?.let { serviceId ->
                            serviceIds.add(0, serviceId)
                        }
                        permanents.add(0, permanent)
                    } else {
                        cardIds.add(permanent.cardId())
                        permanent.serviceId()?.let { serviceId ->
                            serviceIds.add(serviceId)
                        }
                        permanents.add(permanent)
                    }
                }
            }
        }
    }

    /**
     * Notifies that the preload is finished.
     *
     */
    fun notifyPreloadDoneState() {
        // Only a false value is flipped, so the update fires once; setValue means this must be
        // called on the main thread.
        if (isLoadFinish.value == false) {
            isLoadFinish.value = true
        }
    }

    /**
     * Replaces the cached widget content that has the same className with the new one and persists
     * it; nothing is cached or saved while signed out.
     */
    private fun updateWidgetContent(content: CardContent) {
        // 未登录时不处理数据
        if (!LoginStateManager.isSignIn()) {
            LogUtils.i("updateWidgetContent not sign, return")
            return
        }

        LogUtils.d("updateWidgetContent className=%s", content.className())
        // This scope is not tied to lifecycleOwner, so the update continues even after the owner's
        // lifecycle ends.
        CoroutineScope(Dispatchers.IO).launch {
            // The lock covers the read-modify-write of widgetContentCache, so two concurrent
            // updates cannot both start from the same old list and lose one entry.
            updateMutex.lock()
            try {
                val currentList = widgetContentCache.value ?: emptyList<ICardContent>()
                // Example: cache [W1(class a), W2(class b)] plus new content of class a gives [W2,
                // new a], so each className appears at most once and the newest entry is last.
                val newList = currentList.filterNot { cardContent ->
                    cardContent.className() == content.className()
                }.toMutableList()
                newList.add(content)
                // setValue is switched to Main so observers see the new list synchronously before
                // the save; postValue from IO could coalesce updates.
                withContext(Dispatchers.Main) {
                    widgetContentCache.value = newList
                }
                // Saved while still holding the lock, so stored order matches cache order for
                // concurrent updates.
                permanentUseCase.saveWidgetContent(content)
            } finally {
                updateMutex.unlock()
            }
        }
    }

    /**
     * Clears in-memory lists immediately and storage asynchronously; the LiveData writes require a
     * main-thread caller.
     */
    override fun clearAllPermanents() {
        isMoveForward = true
        operateDesc = "no"
        // Observers get the empty new list together with the previous list before the LiveData is
        // cleared, so they can diff what was removed.
        permanentObservable.notifyChange(null, ArrayList(), innerPermanentsData.value ?: ArrayList())
        innerPermanentsData.value = ArrayList()
        collapsedPermanentsData.value = ArrayList()
        // Local permanents, widget contents, operate records, smart-space records and recall cards
        // are all deleted from storage in sequence.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            permanentUseCase.deleteLocalPermanents()
            permanentUseCase.deleteLocalWidgetContents()
            permanentUseCase.deleteAllOperatePermanents()
            permanentUseCase.deleteSmartSpacePermanents()
            permanentUseCase.deleteRecallCards()
        }
    }

    override suspend fun getCardIdPermanent(cardId: String?): IPermanent? {
        // First card whose id matches ignoring case, or null when none match or no list is
        // available.
        return getLocalPermanents()?.firstOrNull { it.cardId().equals(cardId, true) }
    }

    override suspend fun getClassNamePermanent(className: String?): IPermanent? {
        return getLocalPermanents()?.firstOrNull { it.className().equals(className, true) }
    }

    /**
     * The in-memory list wins; storage is only queried when the LiveData is null or empty, so an
     * intentionally empty list still triggers a storage read.
     */
    override suspend fun getLocalPermanents(): List<IPermanent>? {
        val localPermanents = innerPermanentsData.value
        return if (localPermanents.isNullOrEmpty()) {
            permanentUseCase.getLocalPermanents()
        } else {
            localPermanents
        }
    }

    suspend fun getLocalOperatePermanents(operateDesc: String): List<Permanent> {
        return permanentUseCase.getLocalOperatePermanents(operateDesc)
    }

    /**
     * Type "2" cards contribute "package/class" only when both parts are non-blank, type "3" cards
     * contribute their card id, and all other types are skipped.
     */
    override fun getPermanentCardList(): List<String> {
        return mutableListOf<String>().apply {
            innerPermanentsData.value?.forEach { permanent ->
                if (permanent.type() == "2") {
                    val packageName = permanent.packageName()
                    val className = permanent.className()
                    if (!className.isBlank() && !packageName.isNullOrBlank()) {
                        add("$packageName/$className")
                    }
                } else if (permanent.type() == "3") {
                    add(permanent.cardId())
                }
            }
        }
    }

    override suspend fun getPermanentCardIds(): List<String> {
        return PermanentIdUtils.getCardIds(getLocalPermanents()).toList()
    }

    override suspend fun getPermanentServiceIds(): List<String> {
        return PermanentIdUtils.getServiceIds(getLocalPermanents())
    }

    /**
     * Like getPermanentCardList but keyed on service ids: a type "2" card may contribute both its
     * service id and "package/class", and a type "3" card only its service id.
     */
    override fun getPermanentServiceListForMulti(): List<String> {
        return mutableListOf<String>().apply {
            innerPermanentsData.value?.forEach { permanent ->
                if (permanent.type() == "2") {
                    val packageName = permanent.packageName()
                    val className = permanent.className()
                    permanent.serviceId()?.let { add(it) }
                    if (!className.isBlank() && !packageName.isNullOrBlank()) {
                        add("$packageName/$className")
                    }
                } else if (permanent.type() == "3") {
                    permanent.serviceId()?.let { add(it) }
                }
            }
        }
    }

    override fun refreshCollapsePermanents() {
        // Runs on Main; nothing happens when no local cards exist, so an emptied list leaves the
        // collapsed view as it was.
        CoroutineScope(Dispatchers.Main).launch {
            val permanents = getLocalPermanents()
            if (!permanents.isNullOrEmpty()) {
                refreshCollapsePermanents(permanents)
            }
        }
    }

    /**
     * Central write path: builds the new full list, publishes it, refreshes the collapsed view and
     * syncs it remotely. The RefreshPermanentsCallback built here receives the success flag of
     * whichever remote call runs. It touches LiveData directly, so it must be called on the main
     * thread.
     */
    override fun refreshPermanents(
        permanents: List<IPermanent>,
        operatePermanents: List<IPermanent>,
        operateDesc: String,
        isMoveForward: Boolean,
        bootTime: Int,
    ) {
        LogUtils.d("PermanentManager refreshPermanents operateDesc $operateDesc")
        // The operation is only recorded while a remote request is marked in progress.
        if (isAskingRemotePermanent) {
            this.operateDesc = operateDesc
        }
        this.isMoveForward = isMoveForward
        val newPermanents = ArrayList<IPermanent>()
        newPermanents.addAll(permanents)

        LogUtils.i("collapseCards permanents.size = " + permanents.size + ", operatePermanents = " + operatePermanents)
        if (operateDesc != "add") {
            innerPermanentsData.value?.apply {
                // The incoming permanents plus the operated cards are taken to replace the head of
                // the current list, and anything past that point is kept. Example: current size
                // 10, permanents 6, operated 1 gives operateIndex 7, so current items 7 to 9 are
                // appended. For "add" the incoming list is used as is.
                val operateIndex = permanents.size + operatePermanents.size
                if (size > operateIndex) {
                    newPermanents.addAll(subList(operateIndex, size))
                }
            }
        }

        // Keeps the first card for each getCardKey value and drops later duplicates, preserving
        // order.
        val seen = HashSet<String>()
        val filteredList = newPermanents.filter { permanent ->
            // Use the Set's add method to try to insert the key. If add returns true, the key was not present in the set.
            seen.add(permanent.getCardKey())
        }

        val copyList = filteredList.toMutableList()
        LogUtils.d("collapseCards: copyList = ${copyList.size}: $copyList")

        // Observers are notified with the new and old lists before the LiveData changes, so the
        // old list is still the current value at that moment.
        permanentObservable.notifyChange(null, copyList, innerPermanentsData.value ?: ArrayList())
        innerPermanentsData.value = copyList
        // "move" shows the incoming list in the collapsed view without recomputing; "add" forces
        // the expanded path via isCreated; anything else recomputes from the deduplicated list.
        if (operateDesc == "move") {
            collapsedPermanentsData.value = permanents
        } else if (operateDesc == "add") {
            refreshCollapsePermanents(permanents, true)
        } else {
            refreshCollapsePermanents(copyList)
        }
        val localCardId = PermanentIdUtils.getCardIds(copyList)

        val callback = RefreshPermanentsCallback(operateDesc, operatePermanents, this@PermanentManager, copyList, localCardId)
        // Only a non-forward "add" or "delete" uses per-card subscribe/unsubscribe with bootTime;
        // every other case uploads the full id list.
        if (!isMoveForward && ("add" == operateDesc || "delete" == operateDesc)) {
            if ("add" == operateDesc) {
                cardsSubscribe(bootTime, operatePermanents, callback)
            } else {
                cardsUnSubscribe(operatePermanents, callback)
            }
        } else {
            uploadMyPermanents(localCardId, callback)
        }
    }

    /**
     * The new observer immediately receives, on the main thread, false and the current asking
     * flag.
     */
    override fun registerAskingRemotePermanent(
        action: String,
        permanentAskingRemoteObserver: IPermanentAskingRemoteObserver,
    ) {
        permanentAskingRemoteMap[action] = permanentAskingRemoteObserver
        ThreadExecutor.postOnMain {
            permanentAskingRemoteObserver.isAskingRemote(false, isAskingRemotePermanent)
        }
    }

    override fun registerPermanentChange(action: String, args: String, permanentChangeObserver: IPermanentChangeObserver) {
        // The initial snapshot is delivered asynchronously on the main thread. A list of exactly
        // 50 cards yields onChange(null). Otherwise only cards CardTypeFilter supports as
        // "PERMANENT" are passed, and a missing local list also yields null.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val localPermanents = getLocalPermanents()
            if (localPermanents != null && localPermanents.size == 50) {
                ThreadExecutor.postOnMain {
                    permanentChangeObserver.onChange(null)
                }
                return@launch
            }
            val list = localPermanents?.filter {
                CardTypeFilter.isSupported("PERMANENT", it)
            }
            ThreadExecutor.postOnMain {
                permanentChangeObserver.onChange(list)
            }
        }
        // Registration happens before the snapshot arrives, so the observer may get a notifyChange
        // before its initial onChange.
        permanentObservable.register(action, args, permanentChangeObserver)
    }

    /**
     * Marks a remote request in progress, fetches cloud cards, merges them with smart-space
     * operations and, on the first request, with local cards. The merged result is applied on the
     * main thread; the returned canceller wraps the job.
     */
    override fun remotePermanents(source: String?, callback: ((Boolean) -> Unit)?): Cancelable {
        isMoveForward = true
        isAskingRemotePermanent = true
        notifyPermanentAskingRemote()
        val remoteJob = lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Only the first request of the session keeps local-only cards during
            // compositePermanents.
            val isFirstGetCardList = RequestStateManager.getRequestTimes() == 1

            // 拿到所有智慧空间的数据
            val smartSpacePermanents = getSmartSpacePermanents()
            LogUtils.i(
                "PermanentManager remotePermanents smartSpacePermanents size ${smartSpacePermanents.size} " +
                    "isFirstRequest $isFirstGetCardList",
            )
            // The cloud query runs concurrently with the operate query; the operate query is only
            // started when smart-space records exist.
            val remoteResult = async { RemotePermanentsQuery(this@PermanentManager).run() }
            val movedPermanents = ArrayList<Permanent>()
            if (smartSpacePermanents.size > 0) {
                val operateResult = async { OperatePermanentsQuery(this@PermanentManager).run() }
                movedPermanents.addAll(operateResult.await())
            }
            val cloudPermanentQueryResult = remoteResult.await()
            val listCloudPermanentResult = ArrayList<IPermanent>()
            // The callback gets true only for a Success that is not marked failed; any other
            // result reports false. A matching recovery event is posted on the bus tagged with
            // source in both cases.
            if (cloudPermanentQueryResult is DefaultPermanentUseCase.PermanentResult.Success) {
                listCloudPermanentResult.addAll(cloudPermanentQueryResult.permanents)
                callback?.invoke(!cloudPermanentQueryResult.isFailed)
                if (!cloudPermanentQueryResult.isFailed) {
                    LiveEventBus.get("personal_recovery_click", EventMessage::class.java)
                        .post(EventMessage(source, "personal_recovery_success"))
                } else {
                    LiveEventBus.get("personal_recovery_click", EventMessage::class.java)
                        .post(EventMessage(source, "personal_recovery_failed"))
                }
            } else {
                callback?.invoke(false)
                LiveEventBus.get("personal_recovery_click", EventMessage::class.java)
                    .post(EventMessage(source, "personal_recovery_failed"))
            }
            compositePermanents(listCloudPermanentResult, movedPermanents, isFirstGetCardList)
            LogUtils.i("original value (old setResource): $listCloudPermanentResult")
            // A cancelled job stops here, so results from a cancelled request are never applied.
            if (!isActive) {
                return@launch
            }
            ThreadExecutor.runOnMain(RemotePermanentsApplier(this@PermanentManager, isFirstGetCardList, listCloudPermanentResult))
            // Remote sync only runs when there were no smart-space records to merge.
            if (smartSpacePermanents.isEmpty()) {
                permanentUseCase.syncRemotePermanents()
            }
            // Recall cleanup uses whatever innerPermanentsData holds at this moment on the IO
            // thread.
            detectRecall(innerPermanentsData.value)
        }
        return PermanentManagerJobCanceller(remoteJob)
    }

    override fun removePermanent(permanent: IPermanent) {
        LogUtils.d("PermanentManager removePermanent $permanent")
        // Every card sharing the removed card's id is dropped; if no list is loaded nothing
        // happens.
        val permanents = innerPermanentsData.value?.toMutableList()?.filter {
            it.cardId() != permanent.cardId()
        }
        // Goes through refreshPermanents as a forward "delete", so the full remaining id list is
        // uploaded rather than unsubscribing the single card.
        permanents?.let { p ->
            refreshPermanents(p.toList(), listOf(permanent), "delete", isMoveForward = true)
        }
    }

    override fun refreshCollapsePermanents(permanents: List<IPermanent>, isCreated: Boolean) {
        // Only one collapse refresh runs at a time; a running one is cancelled before the new one
        // starts.
        if (job?.isActive == true) {
            job?.cancel()
        }
        job = lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val switch = SwitchesManager.switches().value?.switchState("collapseCardsSwitch")
            LogUtils.i(
                "Permanent PermanentManager collapseCards refreshCollapsePermanents $switch " +
                    "isCollapseState ${CollapseStateHolder.isCollapseState().value} " +
                    "tempJumpFromSource ${CollapseStateHolder.tempJumpFromSource()}",
            )
            // With the switch off the full list is shown, the collapse index set to -1 and the
            // collapse state to true. All writes use postValue because this runs on IO.
            if (switch.equals("off", ignoreCase = true)) {
                collapsedPermanentsData.postValue(innerPermanentsData.value ?: ArrayList())
                CollapseStateHolder.collapseIndex().postValue(-1)
                CollapseStateHolder.isCollapseState().postValue(true)
            } else if (CollapseStateHolder.isCollapseState().value == true) {
                if ("server_center_add_card_event".equals(CollapseStateHolder.tempJumpFromSource(), ignoreCase = true) ||
                    "push_transparent_event".equals(CollapseStateHolder.tempJumpFromSource(), ignoreCase = true) ||
                    "bottom_transparent_event".equals(CollapseStateHolder.tempJumpFromSource(), ignoreCase = true) ||
                    "jump_bottom_booth".equals(CollapseStateHolder.tempJumpFromSource(), ignoreCase = true) ||
                    isCreated
                ) {
                    CollapseStateHolder.isCollapseState().postValue(false)
                    collapsedPermanentsData.postValue(innerPermanentsData.value ?: ArrayList())
                    CollapseStateHolder.setTempJumpFromSource(null)
                } else {
                    collapsedPermanentsData.postValue(CollapseCardsHelper.collapse(permanents))
                }
            } else {
                // Outside collapsed state CollapseCardsHelper.collapse still runs, but the full
                // list is posted and the jump source cleared.
                CollapseCardsHelper.collapse(permanents)
                collapsedPermanentsData.postValue(innerPermanentsData.value ?: ArrayList())
                CollapseStateHolder.setTempJumpFromSource(null)
            }
        }
    }

    /**
     * The subscription runs on IO; the caller returns immediately and learns the outcome through
     * call.
     */
    private fun cardsSubscribe(bootTime: Int, localOperatePermanents: List<IPermanent>, call: (Boolean) -> Unit) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            CardsSubscribeJob(call, this@PermanentManager, bootTime, localOperatePermanents).run()
        }
    }

    private fun cardsUnSubscribe(localOperatePermanents: List<IPermanent>, call: (Boolean) -> Unit) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            CardsUnSubscribeJob(call, this@PermanentManager, localOperatePermanents).run()
        }
    }

    /**
     * The current list is handed to RecallCacheCleanup on IO.
     */
    private fun detectRecall(list: List<IPermanent>?) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            RecallCacheCleanup(list, this@PermanentManager).run()
        }
    }

    /**
     * The position is computed on IO and delivered through callback.
     */
    override fun getPositionStartScreen(callback: ((Int) -> Unit)?) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            PositionStartScreenCoroutine(callback, this@PermanentManager).run()
        }
    }

    /**
     * Same pattern as getPositionStartScreen, using PositionEndScreenCoroutine.
     */
    override fun getPositionEndScreen(callback: ((Int) -> Unit)?) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            PositionEndScreenCoroutine(callback, this@PermanentManager).run()
        }
    }

    /**
     * Appends recommended cards whose service ids are not yet local, up to the remaining capacity.
     * onFinish gets 1 with empty lists when the list is already full, else 0 with the added card
     * ids and distinct service ids.
     */
    override fun insertRecommendDialogPermanent(
        recommendDialogPermanents: List<IPermanent>,
        onFinish: (number: Int, cardIds: List<String>, serviceIds: List<String>) -> Unit,
    ) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val localPermanents = getLocalPermanents()
            // 获取本地permanent列表
            val permanents = localPermanents?.toMutableList() ?: ArrayList()

            val localServiceIds = PermanentIdUtils.getServiceIds(permanents)
            // Remaining capacity; zero or negative means nothing can be added.
            val maxAddCardNum = 50 - permanents.size
            if (maxAddCardNum <= 0) {
                onFinish.invoke(1, ArrayList(), ArrayList())
                return@launch
            }
            val changePermanents = mutableListOf<Permanent>()
            val filterPermanents = recommendDialogPermanents.filter { !localServiceIds.contains(it.serviceId()) }
            filterPermanents.forEach {
                val permanent = it.transformRecommendDialogPermanent()
                permanent.setRecommendDialogAdd(true)
                changePermanents.add(permanent)
            }
            // Excess candidates are dropped from the end. Example: 48 local cards and 5 new
            // candidates give capacity 2, so only the first 2 are added.
            val finalListSize = changePermanents.size.coerceAtMost(maxAddCardNum)
            val addedPermanents = changePermanents.subList(0, finalListSize)
            permanents.addAll(addedPermanents)
            // The enlarged list is applied on the main thread, but onFinish is invoked right after
            // from IO without waiting for it.
            ThreadExecutor.runOnMain(RecommendDialogPermanentsApplier(this@PermanentManager, permanents, addedPermanents))
            val cardIds = mutableListOf<String>()
            val serviceIds = mutableListOf<String>()
            addedPermanents.forEach {
                cardIds.add(it.getCardId())
                it.getServiceId()?.let { serviceId ->
                    if (!serviceIds.contains(serviceId)) {
                        serviceIds.add(serviceId)
                    }
                }
            }
            onFinish.invoke(0, cardIds, serviceIds)
        }
    }

    /**
     * The callback gets 0 and the transformed card when fewer than 50 cards exist, otherwise 1 and
     * null; it is invoked on the IO thread.
     */
    override fun insertRecommendPermanent(recommendPermanent: IPermanent, callback: ((Int, IPermanent?) -> Unit)?) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val localPermanents = getLocalPermanents()

            // 获取本地permanent列表
            val permanents = localPermanents?.toMutableList() ?: ArrayList()
            if (permanents.size < 50) {
                val permanent = recommendPermanent.transformRecommendPermanent()
                permanent.setAdvertisementAdd(true)
                permanents.add(permanent)
                ThreadExecutor.runOnMain(RecommendPermanentApplier(this@PermanentManager, permanents, permanent))
                callback?.invoke(0, permanent)
            } else {
                callback?.invoke(1, null)
            }
        }
    }

    override fun isCardPreLoadFinished(): MutableLiveData<Boolean> {
        return isLoadFinish
    }

    /**
     * Reports true with the first matching card id only if that card is also supported as
     * "PERMANENT"; otherwise false with an empty id.
     */
    override fun isExistServiceIdPermanent(serviceId: String, callback: ((Boolean, String) -> Unit)?) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val localPermanents = getLocalPermanents()
            localPermanents?.forEach { permanent ->
                if (permanent.serviceId() == serviceId && CardTypeFilter.isSupported("PERMANENT", permanent)) {
                    callback?.invoke(true, permanent.cardId())
                    return@launch
                }
            }
            callback?.invoke(false, "")
        }
    }

    /**
     * The deletion work runs on IO and nothing is reported back to the caller.
     */
    override fun notifyDeleteIronPermanent(smartSpacePermanent: IPermanent) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            NotifyDeleteIronPermanentJob(smartSpacePermanent).run()
        }
    }

    override fun permanentWidgetContents(): LiveData<List<ICardContent>> {
        return widgetContentCache
    }

    override fun permanents(): LiveData<List<IPermanent>> {
        return innerPermanentsData
    }

    /**
     * The in-memory cache is updated before the storage write, so readers of recallCardIdsCache
     * see the card first.
     */
    override fun saveLocalRecallCard(cardId: String, hosBizInfo: String, setDayTime: Int, operationResource: OperationResource?) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            recallCardIdsCache[cardId] = RecallCardsInfo(cardId, operationResource, setDayTime)
            permanentUseCase.saveRecallCard(cardId, hosBizInfo, setDayTime)
            LogUtils.i("recall_recommendPermanent: saveLocalRecallCard recallPermanentCardsCache = ${recallCardIdsCache.toString()}")
        }
    }

    /**
     * Returns the live map itself, so changes made here by save and delete calls are visible to
     * holders of the result.
     */
    override fun getRecallCardIds(): ConcurrentHashMap<String, IRecallCardsInfo> {
        return recallCardIdsCache
    }

    /**
     * Stored on IO; remotePermanents later reads these records through getSmartSpacePermanents.
     */
    override fun saveSmartSpacePermanents(smartSpacePermanents: List<IPermanent>) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            permanentUseCase.saveSmartSpacePermanents(smartSpacePermanents)
        }
    }

    override suspend fun getSmartSpacePermanents(): List<SmartSpacePermanent> {
        return permanentUseCase.getSmartSpacePermanents()
    }

    override suspend fun getShowClassNameSmartPermanent(showClassName: String?): IPermanent? {
        return permanentUseCase.getShowClassNameSmartPermanent(showClassName)
    }

    override suspend fun getShowPackageNamePermanent(showPackageName: String?): List<IPermanent> {
        return permanentUseCase.getShowPackageNamePermanent(showPackageName)
    }

    /**
     * Removes the stored smart-space record by widget class name on IO.
     */
    override fun deleteSmartSpacePermanent(widgetClassName: String) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            permanentUseCase.deleteSmartSpacePermanent(widgetClassName)
        }
    }

    /**
     * The lookup runs on IO and results arrive through callback.
     */
    override fun getPositionByCardId(cardId: String, callback: ((Int, Int) -> Unit)?) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            PositionByCardIdTask(callback, this@PermanentManager, cardId).run()
        }
    }

    /**
     * Same pattern as getPositionByCardId, keyed by service id.
     */
    override fun getPositionByServiceId(serviceId: String, callback: ((Int, Int, Int) -> Unit)?) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            PositionByServiceIdTask(callback, this@PermanentManager, serviceId).run()
        }
    }

    /**
     * Only the mapping for action is dropped; other actions keep their observers.
     */
    override fun unRegisterAskingRemotePermanent(action: String) {
        permanentAskingRemoteMap.remove(action)
    }

    /**
     * Removes the change observer registered under this action and args pair.
     */
    override fun unRegisterPermanentChange(action: String, args: String) {
        permanentObservable.unregister(action, args)
    }

    /**
     * Resets operateDesc and isMoveForward from IO, then hands success or error handling back to
     * the main thread.
     */
    private fun loadLocalData() {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // 加载本地数据
            operateDesc = "no"
            isMoveForward = true
            when (val localPermanentsResult = permanentUseCase.loadLocalPermanents()) {
                is DefaultPermanentUseCase.PermanentResult.Error -> {
                    ThreadExecutor.runOnMain(LocalPermanentsErrorHandler(this@PermanentManager))
                }

                is DefaultPermanentUseCase.PermanentResult.Success -> {
                    ThreadExecutor.runOnMain(LocalPermanentsSuccessHandler(this@PermanentManager, localPermanentsResult))
                }
            }
        }
    }

    /**
     * postValue is used because this runs on IO.
     */
    private fun loadLocalWidgetContents() {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // 加载本地数据并写到缓存中
            val localWidgetContents = permanentUseCase.getLocalWidgetContents()
            widgetContentCache.postValue(localWidgetContents.toList())
        }
    }

    /**
     * Entries are added by card id; ones already present from earlier saves are overwritten.
     */
    private fun loadRecallCardIds() {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // 加载本地数据并写到缓存中
            permanentUseCase.getRecallCardsInfos()?.forEach {
                recallCardIdsCache[it.cardId()] = it
            }
        }
    }

    /**
     * Handles an added or removed package: when a local permanent belongs to that package,
     * notifies the permanent observers and refreshes the collapsed permanents.
     * @param event The package change event.
     */
    private fun onPackageChange(event: PackageChangeEvent) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // The first lookup only checks whether any card belongs to the package, ignoring case;
            // if one does, the full list is fetched again, otherwise the coroutine ends.
            val finalLocalPermanents = getLocalPermanents()?.firstOrNull { it.packageName().equals(event.packageName, true) }?.let {
                getLocalPermanents() ?: ArrayList()
            } ?: return@launch
            // The same list is passed as both new and old, with the package action as the change
            // reason.
            permanentObservable.notifyChange(
                event.action,
                finalLocalPermanents,
                finalLocalPermanents,
            )
            refreshCollapsePermanents(finalLocalPermanents)
        }
    }

    /**
     * Persists the operate records on IO without touching in-memory lists.
     */
    fun saveLocalOperatePermanent(permanents: List<IPermanent>) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            permanentUseCase.saveLocalOperatePermanents(permanents)
        }
    }

    /**
     * Writes storage only; innerPermanentsData is not changed here.
     */
    fun saveLocalPermanents(permanents: List<IPermanent>) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            permanentUseCase.saveLocalPermanents(permanents)
        }
    }

    /**
     * Unlike clearAllPermanents, only stored permanents and widget contents are deleted; LiveData,
     * operate, smart-space and recall data stay.
     */
    override fun clearLocalCache() {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            permanentUseCase.deleteLocalPermanents()
            permanentUseCase.deleteLocalWidgetContents()
        }
    }

    /**
     * The collapsed view that refreshCollapsePermanents and refreshPermanents fill.
     */
    override fun collapsePermanents(): LiveData<List<IPermanent>> {
        return collapsedPermanentsData
    }

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    override fun addPermanentNestScrollListener(listener: IPermanentNestScrollListener) {
        permanentNestScrollListener = listener
    }

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    override fun addPermanentPreloadListener(listener: IPermanentPreloadListener) {
        permanentPreloadListener = listener
    }

    override fun getPermanentNestScrollListener(): IPermanentNestScrollListener? {
        return permanentNestScrollListener
    }

    override fun getPermanentPreloadListener(): IPermanentPreloadListener? {
        return permanentPreloadListener
    }

    /**
     * Clears all stored operate records on IO.
     */
    override fun deleteAllOperatePermanent() {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            permanentUseCase.deleteAllOperatePermanents()
        }
    }

    /**
     * Removes the card from both the recall cache and storage.
     */
    override fun deleteCurrentCardId(cardId: String) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            recallCardIdsCache.remove(cardId)
            permanentUseCase.deleteRecallCard(cardId)
            LogUtils.i("recall_recommendPermanent: deleteCurrentCardId recallPermanentCardsCache = ${recallCardIdsCache.toString()}")
        }
    }

    /**
     * Uploads the full card id array on IO and reports the result through uploadResult.
     */
    private fun uploadMyPermanents(cardIds: Array<String>, uploadResult: (Boolean) -> Unit) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            UploadPermanentsTask(uploadResult, this@PermanentManager, cardIds).run()
        }
    }
}
