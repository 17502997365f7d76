/*
 * Holds the in-memory state behind a phone card screen: an honor-side `Data` snapshot, a family
 * list and the current push content. It refreshes that state through `MyPhoneUseCase`, then
 * rebuilds the card queues for positions 1 to 3 through `CardLoopHelper`. Callers must run
 * `loadLocalData` first, because it fills the caches from stored service items and sets
 * `firstLoadDone`; `updateData` discards every call until then. `innerUpdateData` decides which
 * sides to refresh, then either starts `doUpdate` or folds the request into the `UpdateItem`
 * already running. `doUpdate` runs the honor and space refreshes in one cancellable job, and honor
 * results go through `handleHonorRefreshResult` into the empty-local or existing-local handlers
 * that choose each position's card.
 */
package com.hihonor.contentcard.myphone.presentation.manager

import android.view.View
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hihonor.contentcard.myphone.domain.model.Data
import com.hihonor.contentcard.myphone.domain.model.FamilyData
import com.hihonor.contentcard.myphone.domain.model.MinePushContentData
import com.hihonor.contentcard.myphone.domain.model.MyHonorResponse
import com.hihonor.contentcard.myphone.domain.model.PushData
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.StorageStatus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CardDataUtils
import unnamed.CardLoopHelper
import unnamed.ClickCardStore
import unnamed.DataEntity
import unnamed.DataHelper
import unnamed.DispatcherHolder
import unnamed.ExpoRecord
import unnamed.ExpressTriggerType
import unnamed.FamilyCardHelper
import unnamed.MainThreadRunner
import unnamed.MyPhoneRefreshHelper
import unnamed.MyPhoneUseCase
import unnamed.PriorityHelper
import unnamed.PushChannel
import unnamed.PushDataMapper
import unnamed.PushFocusHelper
import unnamed.PushParam
import unnamed.logDataChanges

/**
 * Shared through `getInstance`; every field below is process-wide state read and written from the
 * default dispatcher, the delay dispatcher and the main thread.
 */
class MyPhoneManager {

    companion object {
        private const val TAG = "MyPhoneManager"
        /**
         * Milliseconds `refreshHonorSingleCard` waits before requesting a single honor card; the
         * wait is a cancellable `delay`.
         */
        private const val MIN_DELAY = 500L
        /**
         * Kotlin's default `lazy` is synchronized, so concurrent first calls to `getInstance`
         * still build only one instance.
         */
        private val instanceLazy = lazy { MyPhoneManager() }
        fun getInstance(): MyPhoneManager = instanceLazy.value
    }

    //region 数据

    private var honorDataCache: Data? = null
    /**
     * Read-only view of `honorDataCache`. It changes only through `setHonorData`, which also posts
     * the value to `honorDataLiveData`.
     */
    val honorData: Data?
        get() = honorDataCache
    /**
     * Set by `handlePushData` and `dealLocalHonorData`, cleared by `clearPushData`. While it is
     * non-null, `dealRefreshWhenLocalEmpty` re-switches position 1 if that position shows
     * "FAMILY_ABNORMAL".
     */
    var pushContent: MinePushContentData? = null
        private set
    /**
     * The single refresh job; `doUpdate` cancels the previous one before launching the next.
     */
    private var updateJob: Job? = null
    /**
     * The request being processed, or null when idle. `innerUpdateData` checks it to choose
     * between starting `doUpdate` and merging into the running request in `updateWhenUpdating`.
     */
    private var updateItem: UpdateItem? = null
    private val repositoryLazy: Lazy<MyPhoneUseCase> = lazy {
        MyPhoneUseCase.getInstance()
    }
    private val repository: MyPhoneUseCase get() = repositoryLazy.value
    /**
     * Becomes true only at the end of `loadLocalData`. It makes that method run once and lets
     * `updateData` proceed.
     */
    private var firstLoadDone = false

    /**
     * Written with `postValue`, so setters can run off the main thread; observers may see only the
     * latest of several quick posts.
     */
    private val honorDataMutable = MutableLiveData<Data?>()
    val honorDataLiveData: LiveData<Data?>
        get() = honorDataMutable

    /**
     * Copy-on-write list, so `familyList` readers iterating it are not disturbed by a concurrent
     * `setFamilyList`.
     */
    private val familyListCache = CopyOnWriteArrayList<FamilyData>()
    val familyList: List<FamilyData>
        get() = familyListCache
    private val familyListData = MutableLiveData<List<FamilyData>>()
    val familyListLiveData: LiveData<List<FamilyData>>
        get() = familyListData

    /**
     * Receives the side whose data changed; `notifyCallback` always calls it on the main thread.
     */
    var callback: ((PushChannel) -> Unit)? = null

    //endregion

    //region public

    // 荣耀侧无需整体刷新时，只刷新用户最近点击的荣耀侧卡片
    private suspend fun dealHonorSideUpdate(
        allowHonor: Boolean,
        needHonorRefresh: Boolean,
        lastClickItem: Pair<String?, String?>?
    ) {
        // Refreshes only the last clicked honor card when four things hold: honor requests are
        // allowed, no full honor refresh is due, the click came from "MY_HONOR_SIDE" and the click
        // carries an interface name. For example, ("MY_HONOR_SIDE", "reqSystemData") with
        // `needHonorRefresh` false awaits `refreshHonorSingleCard("reqSystemData")`, including its
        // 500 ms delay, before the caller continues.
        val isHonorClick = lastClickItem?.first == "MY_HONOR_SIDE"
        if (allowHonor && !needHonorRefresh && isHonorClick && lastClickItem != null) {
            val interfaceName = lastClickItem.second
            if (interfaceName != null) {
                refreshHonorSingleCard(interfaceName)
            }
        }
    }

    /**
     * Picks the position-1 card and stores the queue. A validated push focus card wins. Without
     * one, the current card is kept unless there is none, or it is unavailable in `newData` and is
     * not "FAMILY_ABNORMAL"; in those cases the queue head is taken. For example, with no focus,
     * current "A" unavailable and queue [B, C], the result is B, so a switch follows.
     */
    private suspend fun dealPos1ChangedNormal(
        newCardFocus: String?,
        current: String?,
        newCardQueue: List<String>,
        newData: Data
    ) {
        val newCard =
            if (newCardFocus == null) {
                if (current == null) {
                    newCardQueue.firstOrNull()
                } else if (!CardDataUtils.isCardAvailable(newData, current)
                    && current != "FAMILY_ABNORMAL"
                ) {
                    newCardQueue.firstOrNull()
                } else {
                    current
                }
            } else {
                newCardFocus
            }
        val needSwitchCard = newCard != current
        Logger.i(
            TAG,
            "MY_PHONE dealPos1ChangedNormal current=$current, newCard=$newCard, newCardQueue=$newCardQueue"
        )
        // The queue is stored even when no switch happens, so later switches draw from the new
        // order.
        CardLoopHelper.setFirstCardQueue(newCardQueue)
        if (needSwitchCard) {
            // Card switches are always dispatched on `delayDispatcher`, the same context
            // `loadLocalData` uses for `switchCard`.
            withContext(DispatcherHolder.delayDispatcher) {
                switchCardWithPosition(1)
            }
        }
    }

    /**
     * Records the item and replaces any running job with a new one on the default dispatcher. The
     * honor refresh runs before the space refresh, in sequence. Cancellation is cooperative:
     * `refreshHonorData` checks `isActive` after its request, so a replaced job does not apply a
     * stale honor response.
     */
    fun doUpdate(currentItem: UpdateItem) {
        Logger.i(TAG, "MY_PHONE doUpdate updateItem=$currentItem")
        this.updateItem = currentItem
        updateJob?.cancel()
        updateJob = CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            if (currentItem.isHonorAllowed) refreshHonorData(currentItem)
            if (currentItem.isSpaceAllowed) refreshSmartSpaceData()
            // Clears the marker only if it still equals the item this job began with, so a newer
            // request recorded by a later `doUpdate` stays in place.
            if (updateItem == currentItem) {
                updateItem = null
            }
        }
    }

    /**
     * Applies one full honor response and returns whether the position-1 or position-2 card lists
     * changed. Every failure path returns false. An empty local cache counts as changed.
     */
    private suspend fun handleHonorRefreshResult(
        item: UpdateItem,
        response: MyHonorResponse
    ): Boolean {

        // 是否走荣耀侧业务闭环
        val needLoop = item.pushParam?.isFocusRequired ?: false
        val focusCard = if (needLoop) item.pushParam?.focusCard else null
        // When the push asked for a focus card, the item's push parameter is dropped once this
        // attempt ends, whether it fails or the cards have been handled, so the focus is not
        // applied again.
        val doOnUnFocusOrSuccess: (() -> Unit)? = if (needLoop) {
            { item.setPushParam(null) }
        } else {
            null
        }
        if (!response.isSuccess()) {
            doOnUnFocusOrSuccess?.invoke()
            // An unauthorized response clears the queues and marks honor as not signed. Any other
            // failure clears them only when the provider reports it is unsupported. Remaining
            // failures leave state as it is.
            if (response.isUnauthorized()) {
                CardLoopHelper.resetCardQueues()
                BorderManager.instance.setHonorSign(false)
            } else if (!BorderManager.instance.isHonorProviderSupported()) {
                CardLoopHelper.resetCardQueues()
                BorderManager.instance.setHonorVersionSupport(false)
            }
            return false
        }
        val newData = response.data
        if (newData == null) {
            Logger.e(TAG, "MY_PHONE refreshHonorData newData is null!")
            doOnUnFocusOrSuccess?.invoke()
            return false
        }

        //成功请求到荣耀侧卡片数据
        MyPhoneRefreshHelper.setMyHonorRefreshed()
        // A successful response marks honor as both signed and version-supported, undoing flags
        // set by earlier failures.
        BorderManager.instance.setHonorSign(true)
        BorderManager.instance.setHonorVersionSupport(true)
        //保存新数据
        val oldData = honorData
        setHonorData(newData)
        notifyCallback(PushChannel.HonorSide)
        // With no previous data there is nothing to diff, so queues are built from scratch and the
        // result is reported as changed.
        val isDataChanged = if (oldData == null) {
            dealRefreshWhenLocalEmpty(newData, focusCard)
            true
        } else {
            dealRefreshWhenLocalExist(oldData, newData, item)
        }
        doOnUnFocusOrSuccess?.invoke()
        return isDataChanged
    }

    /**
     * Accepts a raw push only when the space state is normal, the content is non-empty, the event
     * time is valid and the family matches. It then stores the raw text under "PUSH", stores a
     * device record when a family id exists, keeps the parsed content and re-switches position 1.
     * Any exception, including a JSON parse failure, is logged and the push is dropped.
     */
    suspend fun handlePushData(content: String) {
        try {
            val spaceState = BorderManager.instance
            if (!spaceState.isSpaceNormal()) {
                Logger.i(
                    TAG,
                    "MY_PHONE handlePushData spaceState is ${spaceState.getSpaceStateValue()}, discard"
                )
                return
            }
            if (content.isEmpty()) {
                Logger.i(TAG, "MY_PHONE handlePushData: push content is empty.")
                return
            }
            val pushDataAdapter = MoshiUtils.moshiBuild.adapter(MinePushContentData::class.java)
            val pushContentTemp = pushDataAdapter.fromJson(content)
            // 匹配推送事件的触发时间，过期不处理
            if (pushContentTemp?.templateContent?.eventBody?.isEventTimeValid() == false) {
                Logger.i(TAG, "MY_PHONE handlePushData: push msg is time out.")
                return
            }
            // 判断推送是否匹配
            if (!matchPushMsg(pushContentTemp)) {
                Logger.i(TAG, "MY_PHONE handlePushData push msg does not matched.")
                return
            }
            // 入库
            repository.syncSpaceData(DataEntity(dataSource = "PUSH", data = content))
            val pushFamilyId = pushContentTemp?.getTemplateFamilyId()
            // A device record is built only when the parsed push carries a template family id.
            if (pushContentTemp != null && pushFamilyId != null) {
                val pushData = PushData(
                    pushFamilyId,
                    content,
                    1,
                    pushContentTemp.getTemplateMessageId()
                )
                repository.syncSpaceDevices(PushDataMapper.convertPushData(pushData))
            }
            pushContent = pushContentTemp
            // The switch runs only for parsed content, on the delay dispatcher.
            withContext(DispatcherHolder.delayDispatcher) {
                if (pushContentTemp != null) {
                    switchCardWithPosition(1)
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "MY_PHONE handlePushData error=$e")
        }
    }

    /**
     * Decides which sides need a refresh and whether each is permitted, then runs or merges the
     * request. Honor runs when a refresh is due, no data is cached, the trigger forces it or the
     * push requires it, but only if `allowRequestHonor` permits. Space runs when forced, due,
     * required by the push, or the last click was a space family card, but only if
     * `allowRequestSpace` permits.
     */
    suspend fun innerUpdateData(
        triggerType: ExpressTriggerType = ExpressTriggerType.Resume,
        pushParam: PushParam? = null,
        callback: ((Boolean) -> Unit)? = null
    ) {
        // The callback travels inside the item, so a later forced request can attach its own
        // callback to it.
        val newItem = UpdateItem(triggerType, callback = callback)

        val isForce = newItem.isForce
        // honor侧是否需要刷新，满足任意条件即可
        val needHonorRefresh =
            if (MyPhoneRefreshHelper.isMyHonorNeedRefresh() || honorData == null || isForce
                || pushParam?.isHonorRequired == true
            ) {
                true
            } else {
                false
            }
        //荣耀侧权限及push是否允许请求
        val allowHonorByPermissionAndPush =
            BorderManager.instance.allowRequestHonor(pushParam?.isHonorAllowedByPush == true)

        //荣耀侧push焦点卡处理
        val filterHonorPushData = PushFocusHelper.filterPushCard(
            pushParam, "MY_HONOR_SIDE"
        )

        // The last click is taken and cleared, so it steers only this one update.
        val lastClickItem = ClickCardStore.instance.getAndClearLastCard()
        dealHonorSideUpdate(allowHonorByPermissionAndPush, needHonorRefresh, lastClickItem)
        // When honor is due but not permitted, the refresh time is still posted through
        // `MyPhoneRefreshHelper`, though no request is made.
        if (needHonorRefresh && !allowHonorByPermissionAndPush) {
            MyPhoneRefreshHelper.postCurrentTime()
        }

        // 空间侧是否需要刷新，满足任意条件即可
        val needSpaceByConditions = isForce
                || MyPhoneRefreshHelper.shouldRefreshSmartSpace()
                || pushParam?.isSpaceRequired == true
        // 用户最近点击的是空间侧家人卡
        val needSpaceByClickCard =
            lastClickItem?.first == "SMART_SPACE_FAMILY"
        // A forced trigger is passed on as push permission for the space side.
        val allowSmartByPermissionAndPush =
            BorderManager.instance.allowRequestSpace(
                isForce || pushParam?.isSpaceAllowedByPush == true
            )
        val needSpaceRefresh =
            (needSpaceByConditions || needSpaceByClickCard) && allowSmartByPermissionAndPush

        //空间侧push焦点卡处理
        val filterSpacePushData = PushFocusHelper.filterPushCard(
            filterHonorPushData, "SMART_SPACE_FAMILY"
        )

        newItem.setPushParam(filterSpacePushData)
        newItem.setHonorAllowed(needHonorRefresh && allowHonorByPermissionAndPush)
        newItem.setSpaceAllowed(needSpaceRefresh)
        Logger.i(
            TAG, "MY_PHONE updateData"
                    + " needHonor=$needHonorRefresh, allowHonor=$allowHonorByPermissionAndPush,"
                    + " needSpace=$needSpaceByConditions, allowSpace=$allowSmartByPermissionAndPush"
        )

        // When the item reports its conditions unmet, the caller gets false and no job starts.
        if (newItem.isConditionNotMet) {
            Logger.i(TAG, "MY_PHONE updateData condition not meet, return")
            callback?.invoke(false)
            return
        }
        // With nothing running, the item starts at once; otherwise `updateWhenUpdating` decides
        // whether to merge, drop or restart.
        if (updateItem == null) {
            Logger.i(TAG, "MY_PHONE updateData current is idle, continue directly")
            doUpdate(newItem)
        } else {
            updateWhenUpdating(newItem, callback)
        }
    }

    /**
     * 首次加载时，加载本地数据
     */
    suspend fun loadLocalData() {
        // Runs once. The flag is set only at the end, so an exception midway leaves it false and a
        // later call starts over.
        if (firstLoadDone) {
            return
        }
        val spaceState = BorderManager.instance
        val honorState = spaceState.getHonorStateValue()
        val spaceStateValue = spaceState.getSpaceStateValue()
        Logger.d(TAG, "MY_PHONE loadLocalData begin, honorState=$honorState, spaceState=$spaceStateValue")

        val serviceItems = repository.getServiceList()
        // 荣耀侧数据
        val honorData =
            if (honorState == "NORMAL") {
                serviceItems.firstOrNull { it.dataSource == "MY_HONOR_SIDE" }?.data
            } else {
                null
            }
        val parsedHonorData = DataHelper.parseHonorData(honorData)
        // 本地家人卡
        val localFamilyListJson = serviceItems.firstOrNull {
            it.dataSource == "SMART_SPACE_FAMILY"
        }?.data
        val localFamilyList = DataHelper.parseFamilyList(localFamilyListJson)

        // 本地push数据
        val localPushContent =
            serviceItems.firstOrNull { it.dataSource == "PUSH" }?.data
        var pushContent: MinePushContentData? = null
        // A stored push is kept only when it has an event body, its event time is valid and the
        // space state is normal. Otherwise it is removed from the repository and not used.
        if (localPushContent != null) {
            pushContent = DataHelper.parsePushData(localPushContent)
            val eventBody = pushContent?.templateContent?.eventBody
            val eventBodyIsExist = eventBody != null
            val inTime = eventBody?.isEventTimeValid() ?: false
            val spaceNormalState = BorderManager.instance.isSpaceNormal()
            val pushIsValid = eventBodyIsExist && inTime && spaceNormalState
            if (pushIsValid) {
                // 合法，走正常逻辑
                Logger.d(TAG, "MY_PHONE loadLocalData pushBody exist and time confirm")
            } else {
                // 非法，移除push
                Logger.w(
                    TAG, "MY_PHONE loadLocalData pushJson exist, but eventBody exist=$eventBodyIsExist, withInTime=$inTime," +
                            " spaceNormalState=$spaceNormalState"
                )
                repository.unbindDevice("PUSH")
                pushContent = null
            }
        }
        // Honor data and push content go first, because `dealLocalHonorData` builds the position-1
        // queue. The family list follows, and then all three positions are switched on the delay
        // dispatcher.
        dealLocalHonorData(parsedHonorData, pushContent)
        setFamilyList(localFamilyList)
        withContext(DispatcherHolder.delayDispatcher) {
            switchCard(true)
        }
        firstLoadDone = true

    }

    /**
     * If a space refresh is due, it runs first and an empty family list rejects the push. The push
     * matches when any cached family has the push's family id.
     */
    private suspend fun matchPushMsg(pushMinePushContentData: MinePushContentData?): Boolean {
        if (MyPhoneRefreshHelper.shouldRefreshSmartSpace()) {
            // 需要时先刷新空间侧家人数据
            refreshSmartSpaceData()
            if (familyList.isEmpty()) {
                Logger.i(TAG, "MY_PHONE new request family list is null or empty")
                return false
            }
        }
        val pushFamilyId = pushMinePushContentData?.templateContent
            ?.eventBody?.familyInfo?.familyId
        val matched = familyList.any { it.familyId == pushFamilyId }
        return matched
    }

    /**
     * Uses the retry request when forced or when nothing is cached; otherwise it uses a single
     * request. A null response or a cancelled job returns false without touching state.
     */
    private suspend fun refreshHonorData(item: UpdateItem): Boolean {
        Logger.i(TAG, "MY_PHONE refreshHonorData begin, updateItem=$item")
        val res: MyHonorResponse? = if (item.isForce || honorData == null) {
            // 强制刷新或荣耀侧数据为空时，使用带重试的请求
            repository.getDataFromMyHonorWithRetry()
        } else {
            repository.getDataFromMyHonor()
        }
        if (res == null) {
            Logger.e(TAG, "MY_PHONE refreshHonorData response is null!")
            return false
        }
        // `doUpdate` may have cancelled this job while the request was in flight; the check keeps
        // the old job from overwriting data the new job will fetch.
        val isCancel = !coroutineContext.isActive
        Logger.i(TAG, "MY_PHONE refreshHonorData isCancel=$isCancel, res=$res")

        if (isCancel) return false
        // The refresh time is posted only for a response that will actually be applied.
        MyPhoneRefreshHelper.postCurrentTime()
        return handleHonorRefreshResult(item, res)
    }

    /**
     * Fetches one interface's data with retry and merges it into the cached snapshot. Without a
     * cached snapshot there is nothing to merge into, so it returns early. It mirrors the failure
     * handling of full refreshes, persists the merged response under "MY_HONOR_SIDE", and runs the
     * existing-data handler with no item, which means no focus card and no pull-down.
     */
    suspend fun refreshHonorSingleCard(interfaceName: String?) {
        if (interfaceName == null || honorData == null) {
            Logger.d(
                TAG, "MY_PHONE refreshHonorSingleCard method=$interfaceName, local exist=${honorData != null}"
            )
            return
        }
        delay(MIN_DELAY)
        Logger.i(TAG, "MY_PHONE refreshHonorSingleCard begin, method=$interfaceName")
        val response = repository.getDataFromMyHonorWithRetry(interfaceName)
        if (response == null) {
            Logger.e(TAG, "MY_PHONE refreshHonorSingleCard response is null!")
            return
        }
        Logger.i(TAG, "MY_PHONE refreshHonorSingleCard res=$response")
        MyPhoneRefreshHelper.postCurrentTime()

        if (!response.isSuccess()) {
            if (response.isUnauthorized()) {
                CardLoopHelper.resetCardQueues()
                BorderManager.instance.setHonorSign(false)
            } else if (!BorderManager.instance.isHonorProviderSupported()) {
                CardLoopHelper.resetCardQueues()
                BorderManager.instance.setHonorVersionSupport(false)
            }
            return
        }
        // The local snapshot is re-read after the delay and the request, so the merge uses
        // whatever is cached at this point.
        val honorDataLocal = honorData
        val honorDataNew = response.data
        if (honorDataLocal == null || honorDataNew == null) {
            Logger.e(
                TAG, "MY_PHONE refreshHonorSingleCard" +
                        " exist: ${honorDataLocal != null}, ${honorDataNew != null}"
            )
            return
        }
        BorderManager.instance.setHonorSign(true)
        BorderManager.instance.setHonorVersionSupport(true)
        // For "reqSystemData" with no system data in the reply, the local snapshot is kept
        // unchanged; every other case merges by method name.
        val mergedData = when {
            interfaceName == "reqSystemData" &&
                    honorDataNew.systemData == null -> honorDataLocal
            else -> CardDataUtils.mergeByMethod(
                honorDataLocal, interfaceName, honorDataNew
            )
        }
        setHonorData(mergedData)
        // The stored form is the full response carrying the merged data, so `loadLocalData` can
        // restore it later.
        val newResponse = response.copyWithData(mergedData)
        val dataJson = MoshiUtils.toJson(
            MyHonorResponse::class.java, newResponse
        ) ?: ""
        repository.syncSpaceData(DataEntity("MY_HONOR_SIDE", data = dataJson))
        notifyCallback(PushChannel.HonorSide)
        dealRefreshWhenLocalExist(honorDataLocal, mergedData)
    }

    /**
     * Marks the space side as refreshed before requesting, so a failed request also counts as a
     * refresh. It replaces the family list and returns whether the list changed. It notifies
     * listeners if position 3's card is still one of the families, and otherwise switches position
     * 3.
     */
    private suspend fun refreshSmartSpaceData(): Boolean {
        Logger.d(TAG, "MY_PHONE refreshSmartSpaceData begin")
        MyPhoneRefreshHelper.setSmartSpaceRefreshed()
        val res = repository.getFamilyDataFromSpace()
        if (res == null) {
            Logger.i(TAG, "MY_PHONE refreshSmartSpaceData res is null!")
            return false
        }
        // Copied before `setFamilyList` replaces the contents, so the comparison sees the old
        // list.
        val familyList2 = familyList.toList()
        // Detects a change when the size differs or any old entry is missing from the reply. For
        // example, old [A, B] against new [A, C] gives true; old [A, B] against new [B, A] gives
        // false.
        val isSmartSpaceChangeInner =
            familyList2.size != res.size || familyList2.find { !res.contains(it) } != null
        setFamilyList(res)
        // Position 3 holds a prefixed card type; after stripping the prefix it is compared with
        // family ids.
        val firstCard = FamilyCardHelper.stripFamilyPrefix(
            CardLoopHelper.getCardLiveData(3).value
        )
        val familyIdList = res.map { it.familyId }
        if (firstCard != null && familyIdList.contains(firstCard)) {
            notifyCallback(PushChannel.SpaceFamily)
        } else {
            withContext(DispatcherHolder.delayDispatcher) {
                switchCardWithPosition(3)
            }
        }
        return isSmartSpaceChangeInner
    }

    /**
     * The single writer of the honor cache. Non-null data also triggers
     * `StorageStatus.loadIfAbsent`.
     */
    fun setHonorData(honor: Data?) {
        honorDataCache = honor
        val valid = honorDataCache != null
        Logger.d(TAG, "MY_PHONE honorDataLiveData is changed, valid=$valid")
        if (honor != null) {
            StorageStatus.getInstance().loadIfAbsent()
        }
        honorDataMutable.postValue(honor)
    }

    /**
     * Null is treated as an empty list, for both the cached copy and the LiveData.
     */
    fun setFamilyList(list: List<FamilyData>?) {
        Logger.i(TAG, "MY_PHONE setFamilyList familyList=$list")
        val value = list ?: emptyList()
        familyListCache.clear()
        familyListCache.addAll(value)
        familyListData.postValue(value)
    }

    /**
     * 依次切换三个位置的卡片。
     */
    @MainThread
    fun switchCard(
        first: Boolean = false
    ) {
        // `first` is only logged; all three positions switch in order 1, 2, 3.
        Logger.d(TAG, "MY_PHONE switchCard first=$first")
        switchCardWithPosition(1)
        switchCardWithPosition(2)
        switchCardWithPosition(3)
    }

    /**
     * Positions 1 and 2 draw on the honor snapshot and the optional source priority. Position 3
     * uses a copy of the family list and ignores the priority. Any other number does nothing.
     */
    fun switchCardWithPosition(position: Int, sourcePriority: String? = null) {
        when (position) {
            1 -> {
                CardLoopHelper.switchFirstCard(honorData, sourcePriority)
                // After each position-1 switch, exposure records are re-submitted in a separate
                // coroutine. That coroutine is not tied to `updateJob`, so `doUpdate` never
                // cancels it.
                CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                    val records = CardLoopHelper.getExposureRecords()
                    repository.clearCache()
                    repository.submitEvents(records)
                }
            }

            2 -> {
                CardLoopHelper.switchSecondCard(honorData, sourcePriority)
            }

            3 -> {
                CardLoopHelper.switchThirdCard(familyList.toList())
            }
        }
    }

    /**
     * The public entry point. "EnterDetail" and "PullDown" triggers must pass `tryAcquireRefresh`.
     * Every call before `loadLocalData` completes is rejected with false.
     */
    suspend fun updateData(
        triggerType: ExpressTriggerType = ExpressTriggerType.Resume,
        pushParam: PushParam? = null,
        callback: ((Boolean) -> Unit)? = null
    ) {
        // 过滤频繁的强制刷新
        if (triggerType == ExpressTriggerType.EnterDetail ||
            triggerType == ExpressTriggerType.PullDown
        ) {
            val allowForceLimited = MyPhoneRefreshHelper.tryAcquireRefresh()
            if (!allowForceLimited) {
                Logger.w(TAG, "MY_PHONE updateData forceUpdate too frequent, discard")
                callback?.invoke(false)
                return
            }
        }
        if (!firstLoadDone) {
            Logger.e(TAG, "MY_PHONE updateData before firstLoadData, discard")
            callback?.invoke(false)
            return
        }
        innerUpdateData(triggerType, pushParam, callback)
    }

    /**
     * The cache is cleared even for an empty list; only the submit step is skipped.
     */
    suspend fun updateExpoRecords(newRecords: List<ExpoRecord>) {
        repository.clearCache()
        if (newRecords.isEmpty()) return
        repository.submitEvents(newRecords)
    }

    /**
     * Handles a request that arrives while another is running. Forced on forced: the new callback
     * and the pull-down flag join the running item, and no new job starts. Normal on anything: the
     * request is dropped with false, but its push parameter moves to the running item. Forced on
     * normal: the running push parameter moves to the new item, which then replaces the running
     * job.
     */
    private fun updateWhenUpdating(newItem: UpdateItem, callback: ((Boolean) -> Unit)?) {
        if (newItem.isForce) {
            val tempItem = updateItem
            if (tempItem?.isForce == true) {
                Logger.w(
                    TAG, "MY_PHONE updateWhenUpdating with force, " +
                            "current also updating, add callback"
                )
                tempItem.addCallback(callback)
                tempItem.setPullDown(
                    tempItem.isPullDown || newItem.isPullDown
                )
                return
            }
        } else {
            Logger.w(TAG, "MY_PHONE updateWhenUpdating with normal but is updating, return")
            //刷新卡片的push不能被丢弃掉，先备份，下一轮会用
            if (newItem.pushParam != null) {
                updateItem?.setTriggerType(ExpressTriggerType.PushCard)
                updateItem?.setPushParam(newItem.pushParam)
                Logger.d(TAG, "MY_PHONE_FOCUS updateWhenUpdating new is push, transfer pushParam")
            }
            callback?.invoke(false)
            return
        }
        Logger.w(
            TAG, "MY_PHONE updateWhenUpdating with force, " +
                    "current is normal updating, cancel and re-update"
        )
        //刷新卡片的push不能被丢弃掉，先传递，被cancel后重新开始
        if (updateItem?.pushParam != null) {
            newItem.setTriggerType(ExpressTriggerType.PushCard)
            newItem.setPushParam(updateItem?.pushParam)
            Logger.d(TAG, "MY_PHONE_FOCUS updateWhenUpdating force, current is push refresh, transfer pushParam")
        }
        doUpdate(newItem)
    }

    /**
     * Applies only to a position-1 card that is neither "FAMILY_ABNORMAL" nor an honor type. If no
     * exposure record exists for it, or its record shows zero shown times, the card is marked
     * selected.
     */
    fun checkCurrentExpo() {
        val firstType = CardLoopHelper.getCardLiveData(1).value ?: return
        // 异常卡不用处理
        if (firstType == "FAMILY_ABNORMAL") return
        if (FamilyCardHelper.isHonorType(firstType)) return
        val casResultList = CardLoopHelper.getExposureRecords()
        val result = casResultList.firstOrNull { it.cardType == firstType }
        if (result != null && result.shownTimes != 0) return
        Logger.w(
            TAG,
            "MY_PHONE checkCurrentExpo firstType=$firstType, no expoRecord, setCardSelected"
        )
        CardLoopHelper.setCardSelected(
            position = 1,
            cardType = firstType
        )
    }

    /**
     * Empties the cached and in-memory exposure records and resets the queues. When `canceled` is
     * true, all three positions are switched again.
     */
    suspend fun clearExpoRecord(canceled: Boolean) {
        Logger.d(TAG, "MY_PHONE clearExpoRecord")
        repository.clearCache()
        CardLoopHelper.setExposureRecords(emptyList())
        CardLoopHelper.resetCardQueues()
        if (canceled) {
            withContext(DispatcherHolder.delayDispatcher) {
                switchCard()
            }
        }
    }

    /**
     * Clears the snapshot, the queues, the honor refresh record and the stored "MY_HONOR_SIDE"
     * entry, in that order.
     */
    suspend fun clearHonorData() {
        Logger.d(TAG, "MY_PHONE clearHonorData")
        setHonorData(null)
        CardLoopHelper.resetCardQueues()
        MyPhoneRefreshHelper.clearMyHonorRecord()
        repository.unbindDevice("MY_HONOR_SIDE")
    }

    /**
     * Does nothing when no push is held. Otherwise it drops the push in memory and in storage.
     */
    suspend fun clearPushData() {
        if (pushContent == null) return
        Logger.d(TAG, "MY_PHONE clearHonorData")
        pushContent = null
        repository.unbindDevice("PUSH")
        val currentCard = CardLoopHelper.getCardLiveData(1).value
        // Position 1 is re-switched only when it shows the abnormal card that a push brings in.
        if (currentCard == "FAMILY_ABNORMAL") {
            Logger.i(TAG, "MY_PHONE clearHonorData and current is familyAbnormal, switch")
            withContext(DispatcherHolder.delayDispatcher) {
                switchCardWithPosition(1)
            }
        }
    }

    /**
     * Empties the family list and resets the space refresh state. With `isEmptyState` true, it
     * posts "FAMILY_EMPTY" straight to position 3 instead of switching.
     */
    suspend fun clearSpaceData(isEmptyState: Boolean) {
        Logger.d(TAG, "MY_PHONE clearSpaceData, isEmptyState=$isEmptyState")
        // 置空本地列表
        setFamilyList(emptyList())
        if (isEmptyState) {
            CardLoopHelper.postCardType(3, "FAMILY_EMPTY")
        }
        MyPhoneRefreshHelper.resetSmartSpaceRefresh()
        repository.unbindDevice("SMART_SPACE_FAMILY")
    }

    //endregion

    //region private

    private suspend fun dealDataChangeForPos2(
        oldData: Data,
        newData: Data,
        item: UpdateItem?
    ) {
        // Rebuilds the position-2 queue from new data and chooses a target in this order: the
        // validated push focus card, then the queue head when nothing is shown, then the top
        // changed card or the current card on pull-down, and otherwise the current card only if it
        // is still queued.
        val newShowList = CardLoopHelper.buildCardQueue(
            2, newData, false
        )
        CardLoopHelper.setSecondCardQueue(newShowList)
        val currentPos2 = CardLoopHelper.getCardLiveData(2).value
        // An empty record list is passed, so position 2's change list depends only on old and new
        // data.
        val changeList = PriorityHelper.getChangeList(
            2, oldData, newData, emptyList()
        )
        var newCard = changeList.firstOrNull()?.first
        val isPullDown = item?.isPullDown == true
        // 最终选中卡：push指定焦点卡 > 变化优先级 > 当前卡
        val functionCard = newCard
        val focusCard = PushFocusHelper.validateCardData(
            2, newData, item?.focusCard
        )
        newCard = focusCard
        if (newCard == null) {
            if (currentPos2 == null) {
                // 没有当前卡时取队列首位
                newCard = newShowList.firstOrNull()
            } else if (isPullDown) {
                // 下拉刷新
                newCard = functionCard ?: currentPos2
            } else {
                // For example, with current "X", no focus, no pull-down and queue [Y, Z], the
                // target becomes null, so a switch follows.
                newCard = if (!newShowList.contains(currentPos2)) null else currentPos2
            }
        }
        val needSwitch = newCard != currentPos2
        // The computed target only decides whether to switch. The switch passes the focus card as
        // the source priority and leaves the pick to `CardLoopHelper`.
        if (currentPos2 == null || !newShowList.contains(currentPos2) || needSwitch) {
            withContext(DispatcherHolder.delayDispatcher) {
                switchCardWithPosition(2, focusCard)
            }
        }
        Logger.i(
            TAG, "MY_PHONE dealDataChangeForPos2 pullDownRefresh=$isPullDown " +
                    "currentCard=$currentPos2, newCard=$newCard, changeList=$changeList, showList=$newShowList"
        )
    }

    /**
     * Seeds position 1 from stored data. It uses the repository's card records when there are any,
     * and otherwise builds them from the snapshot just set.
     */
    private suspend fun dealLocalHonorData(newData: Data?, pushContentData: MinePushContentData?) {
        setHonorData(newData)
        pushContent = pushContentData
        val cardList = repository.getCardList().ifEmpty {
            honorData?.let {
                CardDataUtils.buildCards(it)
            } ?: emptyList()
        }
        Logger.d(TAG, "MY_PHONE dealLocalHonorData recordList=$cardList, localData=$newData")
        val firstShowList = CardLoopHelper.getShowListForLocalInit(newData, cardList)
        val newShowList = firstShowList.toMutableList()
        // 有push时，异常卡放到首位
        if (pushContentData != null) {
            // A held push puts "FAMILY_ABNORMAL" at the head of the position-1 queue.
            newShowList.add(0, "FAMILY_ABNORMAL")
        }
        CardLoopHelper.setFirstCardQueue(newShowList)
        CardLoopHelper.setExposureRecords(cardList)
    }

    /**
     * Rebuilds the position-1 queue for a normal refresh. The current card leaves the head, is
     * marked selected when its data changed, and a valid push focus card moves to the front. For
     * example, with queue [A, B, C], current A and priority focus C: remove A gives [B, C],
     * removing C gives [B], adding C in front gives [C, B], and the result is a switch to C.
     */
    private suspend fun dealPos1Changed(
        oldData: Data,
        newData: Data,
        item: UpdateItem?
    ) {
        val showList = CardLoopHelper.buildCardQueue(1, newData, true).toMutableList()
        val current = CardLoopHelper.getCardLiveData(1).value
        //排除当前卡后进行切换
        if (current != null) {
            // The current card is removed only when it sits at the head, so the queue does not
            // re-show what is already on screen.
            if (showList.firstOrNull() == current) showList.remove(current)
            val isDataChanged = CardDataUtils.isCardDataChanged(oldData, current, newData)
            if (isDataChanged) {
                CardLoopHelper.setCardSelected(
                    position = 1,
                    cardType = current
                )
            }
        }

        //push指定焦点卡
        val newCardFocus =
            PushFocusHelper.validateCardData(
                1, newData, item?.focusCard
            )
        if (newCardFocus != null) {
            // 优先级卡先从队列移除，再放到首位
            if (CardLoopHelper.isPriorityCard(newCardFocus)) {
                // Priority cards are removed first so they appear only once, at the front.
                showList.remove(newCardFocus)
            }
            if (showList.firstOrNull() != newCardFocus) {
                showList.add(0, newCardFocus)
            }
        }
        // 当前卡在队列首位时去除
        if (current != null) {
            // Checked again because the focus card may be the current card and now sit at the
            // head.
            if (showList.firstOrNull() == current) {
                showList.remove(current)
            }
        }
        dealPos1ChangedNormal(newCardFocus, current, showList, newData)
    }

    /**
     * Chooses the position-1 card for a pull-down refresh. The top entry of the change list, which
     * weighs exposure records, moves to the front and becomes the target. If that entry is the
     * current card, it is removed and marked selected, so no switch follows. Without a change, the
     * rules match `dealPos1ChangedNormal` without a focus card.
     */
    private suspend fun dealPos1ChangedWithPullDown(
        oldData: Data,
        newData: Data
    ) {
        // 第一张卡的队列
        val showList = CardLoopHelper.buildCardQueue(1, newData, true).toMutableList()
        // 当前卡
        val current = CardLoopHelper.getCardLiveData(1).value
        // 卡片曝光记录
        val recordList = CardLoopHelper.getExposureRecords().toList()
        // 下拉刷新的变化列表
        val changeList = PriorityHelper.getChangeList(
            1, oldData, newData, recordList
        )
        //下拉刷新时取changeList首位，其次为当前卡
        val newCard =
            changeList.firstOrNull()?.first?.also { newCard ->
                showList.remove(newCard)
                // For example, change "B" with queue [A, B] and current A gives queue [B, A] and
                // target B, so a switch follows.
                showList.add(0, newCard)
            }?.let { newCard ->
                if (newCard == current) {
                    showList.remove(newCard)
                    CardLoopHelper.setCardSelected(
                        1, current
                    )
                }
                newCard
            } ?: if (current == null) {
                showList.firstOrNull()
            } else {
                // 当前卡在队列首位时去除
                if (showList.firstOrNull() == current) {
                    showList.remove(current)
                }
                val isAvailable = CardDataUtils.isCardAvailable(newData, current)
                if (!isAvailable
                    && current != "FAMILY_ABNORMAL"
                ) {
                    showList.firstOrNull()
                } else {
                    current
                }
            }
        val needSwitchCard = newCard != current
        Logger.i(
            TAG, "MY_PHONE dealPos1ChangedWithPullDown changeList=$changeList," +
                    " current=$current, newCard=$newCard," +
                    " needSwitchCard=$needSwitchCard, newCardQueue=$showList"
        )
        CardLoopHelper.setFirstCardQueue(showList)
        if (needSwitchCard) {
            withContext(DispatcherHolder.delayDispatcher) {
                switchCardWithPosition(1)
            }
        }
    }

    /**
     * Builds exposure records from the first snapshot and sets both queues on the delay
     * dispatcher. Position 1 switches only for a push-held abnormal card or a focus card; position
     * 2 always switches. The records are submitted after the switches.
     */
    private suspend fun dealRefreshWhenLocalEmpty(
        data: Data, focusCard: String?
    ) {
        Logger.d(TAG, "MY_PHONE dealRefreshWhenLocalEmpty, focusCard=$focusCard")
        val cardList = CardDataUtils.buildCards(data)
        CardLoopHelper.setExposureRecords(cardList)
        val currentFirstType = CardLoopHelper.getCardLiveData(1).value
        val needSwitchAbnormalCard =
            pushContent != null && currentFirstType == "FAMILY_ABNORMAL"
        if (needSwitchAbnormalCard) {
            Logger.d(TAG, "MY_PHONE dealRefreshWhenLocalEmpty current is familyAbnormal")
        }
        withContext(DispatcherHolder.delayDispatcher) {
            CardLoopHelper.setFirstCardQueue(CardLoopHelper.buildCardQueue(1, data, true))
            CardLoopHelper.setSecondCardQueue(CardLoopHelper.buildCardQueue(2, data, false))
            if (needSwitchAbnormalCard || focusCard != null) {
                switchCardWithPosition(1, focusCard)
            }
            switchCardWithPosition(2, focusCard)
        }
        repository.clearCache()
        repository.submitEvents(cardList)
    }

    /**
     * Merges exposure records before choosing cards, because the pull-down path reads them when
     * ranking changes. Position 1 takes the pull-down or normal path, and position 2 is always
     * re-evaluated. The result reports whether either list changed.
     */
    private suspend fun dealRefreshWhenLocalExist(
        oldData: Data, newData: Data, item: UpdateItem? = null
    ): Boolean {
        val isCardList1Change = CardDataUtils.isCardListChanged(
            oldData, 1, newData
        )
        val isCardList2Change = CardDataUtils.isCardListChanged(
            oldData, 2, newData
        )
        val isPullDownRefresh = item?.isPullDown == true
        Logger.i(
            TAG, "MY_PHONE dealRefreshWhenLocalExist " +
                    "change1=$isCardList1Change, change2=$isCardList2Change, updateItem=$item"
        )
        logDataChanges(oldData, newData)
        // 更新内存和数据库中记录列表
        val localRecords = CardLoopHelper.getExposureRecords()
        val newRecords = CardLoopHelper.mergeExposureRecords(
            oldData, localRecords.toList(), newData
        )
        CardLoopHelper.setExposureRecords(newRecords)
        repository.clearCache()
        repository.submitEvents(newRecords)

        if (isPullDownRefresh) {
            dealPos1ChangedWithPullDown(oldData, newData)
        } else {
            dealPos1Changed(oldData, newData, item)
        }
        dealDataChangeForPos2(oldData, newData, item)
        return isCardList1Change || isCardList2Change
    }

    //endregion

    //region Bottom
    private fun notifyCallback(channel: PushChannel) {
        // Runs on the main thread, so listeners may touch views; the callback is read when the
        // block runs, not when it is posted.
        MainThreadRunner.runOnMainThread {
            callback?.invoke(channel)
        }
    }

    fun createBottomSheetView(
        familyId: String?,
        bottomSheetCloseCallback: () -> Unit
    ): View? {
        // Delegates to `PhoneBottomSheet`, passing the family id and close callback unchanged.
        return PhoneBottomSheet.instance.createBottomSheet(familyId, bottomSheetCloseCallback)
    }
    //endregion
}
