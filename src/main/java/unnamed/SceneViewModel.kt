/*
 * Acts as the single holder of scene card refreshes: dispatch and updateCards either start a
 * refresh now or park it in a stash, and the refresh result is published through the sceneList
 * LiveData to the listeners added by observeSceneList. A refresh marks tempUpdateItem
 * (isUpdating), copies the holder's scene list into a snapshot, and runs it through
 * dataDispatcher. A non-null item list then goes to FilterSceneCardsTask on Dispatchers.Default,
 * which calls getViewAndFilter. That step preloads cards with loadAndRemoveInvalid, applies
 * sceneFilter, posts the list and sets the floor status. Early exits call resetTempList, which
 * clears tempUpdateItem and calls checkSyncData to pop the next stashed item; the path that posts
 * a list leaves tempUpdateItem set until resetTempList is called again. While isAnimatingLiveData
 * is true, work is stashed and one ExternalActionObserver resumes checkSyncData once it turns
 * false.
 */
package unnamed

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.hihonor.intelligent.feature.multi.scene.presentation.MultiSceneFloorClient
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.CardListAdapter
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 实现 [EventDispatcher2] 接口，管理场景卡片的数据更新。
 *
 * 功能：1、数据拦截与转发，将传递过来的数据转发到具体的业务层。
 * 2、[UpdateItem] 列表管理([tempUpdateItem], [stashUpdateList], [lastUpdateItem])。
 * 3、同步数据的调度管理 [checkSyncData]。
 * 4、公开数据LiveData，供业务层订阅。
 */
class SceneViewModel : EventDispatcher2 {

    companion object {
        /**
         * On the JVM the property getter would otherwise also be named getInstance and clash with
         * the companion function below, so Java callers see it as instanceValue().
         */
        @get:JvmName("instanceValue")
        val instance: SceneViewModel
            get() = getInstance()

        private const val TAG = "SceneViewModel"

        /**
         * 列表更新时，从头部开始预加载的卡片数
         */
        private const val MAX_PRELOAD_CARD_COUNT_WHEN_LIST_UPDATE = 4

        /**
         * Floor status values; setSceneFloorStatus compares against the raw numbers 0 and 1, which
         * match CLOSED and OPEN here.
         */
        const val SENCE_FLOOR_STATUS_CLOSED = 0

        const val SENCE_FLOOR_STATUS_OPEN = 1

        /**
         * 尚未设置状态
         */
        const val SENCE_FLOOR_STATUS_NULL = 999

        /**
         * 单例模式
         */
        fun getInstance(): SceneViewModel {
            // The holder object is created on its first access, so every call returns the same
            // instance.
            return InstanceHolder.sceneViewModel
        }
    }

    /**
     * 单例持有者对象
     */
    private object InstanceHolder {
        val sceneViewModel = SceneViewModel()
    }

    /**
     * Stays null until setBitmap is called; getBitmap hands back whatever LiveData was last set,
     * without creating one.
     */
    private var bitmap: MutableLiveData<Bitmap>? = null

    fun getBitmap(): MutableLiveData<Bitmap>? {
        return bitmap
    }

    fun setBitmap(bitmap: MutableLiveData<Bitmap>?) {
        this.bitmap = bitmap
    }

    /**
     * 当前正在刷新的数据，非空表示正在更新
     */
    private var tempUpdateItem: UpdateItem? = null

    /**
     * 是否是更新阶段，正在处理数据
     */
    val isUpdating: Boolean
        get() = tempUpdateItem != null

    /**
     * Overwritten by every dealInterceptResult with the interceptor's extra; FilterSceneCardsTask
     * reads it back through getScrollState when it runs.
     */
    private var scrollState: PanelAction? = null

    /**
     * 保存上一次更新数据
     */
    private val lastUpdateItem = UpdateItem()

    /**
     * 更新过程中删除的卡片，过滤前从结果中剔除
     */
    private var delPairBeforeUpdate: Pair2<CardItem2?, List<RelatableItem>>? = null

    /**
     * 待刷新数据的暂存列表
     */
    private val stashUpdateList = ArrayList<UpdateItem>()

    /**
     * 场景楼层状态，初始为 [SENCE_FLOOR_STATUS_NULL]
     */
    private var sceneFloorStatus = SENCE_FLOOR_STATUS_NULL

    /**
     * Returns 999 (SENCE_FLOOR_STATUS_NULL) until setSceneFloorStatus writes a value for the first
     * time.
     */
    fun getSceneFloorStatus(): Int {
        return sceneFloorStatus
    }

    /**
     * 记录本次更新并发起刷新。
     * @param sceneNote 场景数据
     * @param type 更新类型
     */
    fun updateCardAndDoUpdate(sceneNote: SceneCardHolder, type: Int) {
        val updateItem = UpdateItem.create(sceneNote, type)
        // Setting tempUpdateItem before intercepting makes isUpdating true, so dispatch calls that
        // arrive while this refresh runs are stashed instead of starting a second one.
        setTempUpdateItem(updateItem)

        val newState = SceneStateController.getSceneStateCode()
        // The copy fixes the snapshot's list at this moment; later changes to the holder's list do
        // not reach the interceptor.
        val tempList = ArrayList(SceneDataHolder.getInstance().sceneList)
        val task = SceneSnapshot(sceneNote, tempList, newState)
        dealInterceptResult(dataDispatcher.intercept(task), "onCardChangedDoUpdate")
    }

    fun getScrollState(): PanelAction? {
        return scrollState
    }

    /**
     * Set to false on the first trackSceneStatus call made while slid in, and nothing in this
     * class sets it back, so the status is reported at most once per instance.
     */
    private var isFirstChangeSceneStatus = true

    /**
     * 没有正在进行的更新时，取出暂存的数据刷新；没有暂存数据时清理缓存的 View。
     */
    @Synchronized
    fun checkSyncData() {
        // Only one refresh runs at a time; the stash is left untouched and is looked at again on
        // the next checkSyncData call.
        if (isUpdating) {
            Logger.i(TAG, "HIBOARD_SCENE_DATA checkSyncData isUpdating, return")
            return
        }
        // Registers at most one observer; when the animation flag turns false,
        // ExternalActionObserver calls checkSyncData again.
        if (isAnimatingLiveData.value == true) {
            Logger.i(
                TAG,
                "HIBOARD_SCENE_DATA onCardChanged, fastApp animating, has observer=${externalObserver != null}"
            )
            if (externalObserver == null) {
                externalObserver = ExternalActionObserver()
                isAnimatingLiveData.safeObserveForever(externalObserver!!)
            }
            return
        }
        // Takes the oldest stashed item; stashed entries whose note is null are dropped first.
        val updateItem = getAndRemoveFirstStash()
        if (updateItem != null) {
            setTempUpdateItem(updateItem)
            val note = tempUpdateItem?.sceneNote
            if (note != null) {
                logSceneCards(
                    "$TAG, HIBOARD_SCENE_DATA checkSyncData, pop a task and reLaunchData",
                    note.sceneCards
                )
                reLaunchData(note)
            }
        } else {
            Logger.i(TAG, "HIBOARD_SCENE_DATA checkSyncData, no need to reLaunchData")
            //无待刷新数据，清理缓存
            ShotViewMap.getInstance().clearAll()
            BackgroundExecutor.runOnMain { invokeCheckDeleteView() }
        }
    }

    /**
     * 把当前场景列表中的卡片交给缓存管理，移除不再使用的 View
     */
    private fun invokeCheckDeleteView() {
        // Collects every card, including the ones each scene entry groups through collectCards,
        // and hands the de-duplicated set to CardCacheManager.checkAndDeleteView. Exceptions are
        // logged, so a failure never reaches the main thread's caller.
        try {
            val allCards = ArrayList<RelatableItem>()
            // Iterates a copy of the holder's list, so it is not walked while another thread might
            // change it.
            SceneDataHolder.getInstance().sceneList.toList().forEach { card ->
                allCards.addAll(card.collectCards())
            }
            val set = allCards.toSet()
            CardCacheManager.checkAndDeleteView(set)
        } catch (e: Exception) {
            Logger.e(TAG, "HIBOARD_SCENE_DATA checkDeleteView error=$e")
        }
    }

    /**
     * 移除无效的暂存数据后，取出第一个暂存数据。
     */
    @Synchronized
    private fun getAndRemoveFirstStash(): UpdateItem? {
        // Example: stash [A with null note, B] gives back B and leaves the stash empty; stash [A
        // with null note] gives back null, so checkSyncData takes the cache-clearing branch.
        stashUpdateList.removeAll { it.sceneNote == null }
        if (stashUpdateList.isEmpty()) {
            return null
        }
        val firstItem = stashUpdateList.removeFirst()

        Logger.i(
            TAG,
            "HIBOARD_SCENE_DATA getAndRemoveFirstStash, pop one stash, left ${stashUpdateList.size}"
        )
        return firstItem
    }

    /**
     * Written only by getViewAndFilter through postValue from a background coroutine; observers
     * receive the value on the main thread.
     */
    private val sceneList = MutableLiveData<List<CardItem2>>()


    /**
     * Adapts a SceneCardListChangeListener into a function so that each list published to
     * sceneList is forwarded to onSceneCardListChanged.
     */
    class SceneListCallback(private val listener: SceneCardListChangeListener) :
        (List<CardItem2>) -> Unit {
        override fun invoke(list: List<CardItem2>) {
            listener.onSceneCardListChanged(list)
        }

    }

    /**
     * 外部调用该方法，把具体卡片实例加入观察者集合中，数据更新后观察者回调被调用，从而外部进行业务处理。
     */
    fun observeSceneList(owner: LifecycleOwner, listener: SceneCardListChangeListener) {
        // LiveData.observe must run on the main thread; the observer is bound to owner's lifecycle
        // and is dropped when that lifecycle is destroyed.
        BackgroundExecutor.launchOnMain {
            sceneList.observe(owner, SceneListCallback(listener))
        }
    }

    /**
     * 把楼层状态设为 [SENCE_FLOOR_STATUS_OPEN]。
     */
    fun setFloorStatusDefault() {
        // Goes through setSceneFloorStatus, so it also triggers status tracking and may show the
        // floating view.
        setSceneFloorStatus(SENCE_FLOOR_STATUS_OPEN)
    }

    /**
     * Non-null exactly while an ExternalActionObserver is registered on isAnimatingLiveData; each
     * registration site checks it, and onChanged clears it when the animation ends.
     */
    private var externalObserver: ExternalActionObserver? = null

    /**
     * 更新楼层状态，并按场景状态控制悬浮显示。
     */
    private fun setSceneFloorStatus(status: Int) {
        Logger.d(
            TAG,
            "%s sceneFloorStatus sceneState=%s field=%s value=%s, isFirstChangeSceneStatus=%s",
            "HIBOARD_SCENE_STATE",
            SceneStateController.getSceneStateCode(),
            sceneFloorStatus,
            status,
            isFirstChangeSceneStatus
        )
        // Tracking receives the new status while sceneFloorStatus still holds the old one.
        trackSceneStatus(status)
        val sceneState = SceneStateController

        // The first call initialises the controller: status 0 starts it closed, and any other
        // status starts it open.
        if (!sceneState.isInitialized()) {
            sceneState.initCurrentState(status == 0)
        }

        // Closed controller plus status 0 hides the floating view, but only if the scene is
        // visible. Hidden controller plus status 1 shows it again and, 350 ms later, redraws the
        // stack's cards. The value 999 matches neither branch.
        if (sceneState.isClose() && status == 0) {
            if (MultiSceneFloorClient.isSceneVisible()) {
                BackgroundExecutor.launchOnMain { EventHelper2.setFloatingShown(false) }
            }
        } else if (sceneState.isHide() && status == 1) {
            BackgroundExecutor.launchOnMain {
                EventHelper2.setFloatingShown(true)
                CardListAdapter.getStackView()?.postDelayed({ CardListAdapter.getStackView()?.refreshCardItems() }, 350)
            }
        }

        // The field is written last, so the debug log above shows the old value next to the new
        // one.
        sceneFloorStatus = status
    }

    /**
     * 首次在滑入状态下改变楼层状态时上报
     */
    fun trackSceneStatus(status: Int) {
        DebugLogUtils.log(
            "%s trackSceneStatus value=%s, slideStatus=%s",
            "HIBOARD_SCENE_DATA",
            status,
            StatusParams.slideStatus
        )
        // Example: slid in, first call with status 999 uses up the one-time flag and reports
        // nothing, so a later status 1 is not reported either.
        if (StatusParams.slideStatus != SlideState.STATE_SLIDE_IN) {
            return
        }
        if (!isFirstChangeSceneStatus) {
            return
        }
        isFirstChangeSceneStatus = false
        if (status == SENCE_FLOOR_STATUS_NULL) {
            return
        }
        DebugLogUtils.log("%s first change trackSceneStatus %s", "HIBOARD_SCENE_DATA", status)
        TrackHelper.getInstance().trackSceneFloorStatus(status.toString())
    }

    /**
     * 生成刷新结果的拦截器
     */
    private val dataDispatcher = SceneStatusInterceptor()

    /**
     * 过滤最终展示的卡片
     */
    private val sceneFilter = SceneCardInterceptor()

    /**
     * 更新数据转发的入口。
     * 满足刷新条件（未在更新、前台、卡片栈空闲、菜单未展示）时立即刷新，否则加入暂存列表。
     */
    override fun dispatch(sceneNote: SceneCardHolder, type: Int) {
        // Runs for every type, so a valid note updates lastUpdateItem and starts package
        // preloading even when the refresh itself is stashed or skipped.
        val isValidUpdate = setLastUpdateItem(sceneNote)
        Logger.i(TAG, "HIBOARD_SCENE_DATA onCardChanged, isValidUpdate=$isValidUpdate")

        when (type) {
            // Type 2 only recomputes the floor status from the holder's current list; no card
            // refresh is started.
            2 -> {
                dealUpdateStatus()
                return
            }

            // Types 4 and 8 drop the stash, lastUpdateItem and the pending delete pair, then
            // refresh with an empty card list at once. This skips the animation, isUpdating,
            // foreground and idle checks below.
            4, 8 -> {
                //内存不足
                Logger.i(TAG, "HIBOARD_SCENE_DATA onCardChanged with onTrimMemory")
                clearStash()
                val updateNote = SceneCardHolder()
                updateNote.sceneCards = emptyList()
                updateCardAndDoUpdate(updateNote, type)
                return
            }

            else -> {} //do nothing
        }

        //fastApp 动画进行中，先暂存
        if (isAnimatingLiveData.value == true) {
            Logger.i(
                TAG,
                "HIBOARD_SCENE_DATA onCardChanged, fastApp animating, has observer=${externalObserver != null}"
            )
            addStash(sceneNote, type)
            if (externalObserver == null) {
                externalObserver = ExternalActionObserver()
                isAnimatingLiveData.safeObserveForever(externalObserver!!)
            }
            return
        }

        // A local snapshot, so the logged value and the checked value are the same.
        val isUpdating = isUpdating
        val isForeground = MultiSceneFloorClient.isSceneEnabled()
        val isViewIdle = CardListAdapter.isStackViewIdle()
        val isMenuShown = StatusParams.menuShown
        Logger.i(
            TAG,
            "HIBOARD_SCENE_DATA onCardChanged, isUpdating= $isUpdating, isForeground=$isForeground" +
                    ", isStackViewIdle=$isViewIdle, isMenuShown=$isMenuShown, tempUpdateItem= $tempUpdateItem"
        )
        // Any one blocking condition stashes the note. Example: not updating, enabled, stack idle
        // and menu hidden passes through to the branch below.
        if (isUpdating || !isForeground || !isViewIdle || isMenuShown) {
            addStash(sceneNote, type)
            return
        }
        when {
            // A non-empty stash holds older work. addStash keeps only the newest item with cards,
            // so checkSyncData usually refreshes with this note; if the note has no cards it is
            // discarded, and the older stashed item is refreshed instead.
            stashUpdateList.isNotEmpty() -> {
                Logger.i(
                    TAG,
                    "HIBOARD_SCENE_DATA onCardChanged, stashUpdateList is not empty, addStash and checkSyncData"
                )
                addStash(sceneNote, type)
                checkSyncData()
            }

            else -> {
                Logger.i(TAG, "HIBOARD_SCENE_DATA onCardChanged, go update sceneList")
                updateCardAndDoUpdate(sceneNote, type)
            }
        }
    }

    /**
     * 记录本次更新到 [lastUpdateItem]，并按卡片类型上报变化的卡片 [reportCardIdsByType]。
     * @param sceneNote 本次更新的场景数据
     */
    private fun setLastUpdateItem(sceneNote: SceneCardHolder): Boolean {
        // A null card list leaves lastUpdateItem unchanged; an empty list still counts as valid.
        // The Boolean result is only logged by dispatch.
        if (sceneNote.sceneCards == null) {
            Logger.i(TAG, "HIBOARD_SCENE_DATA setLastUpdateItem, invalid update")
            return false
        }
        lastUpdateItem.sceneNote = sceneNote
        reportCardIdsByType(sceneNote.sceneCards)
        return true
    }

    /**
     * 按照类型归类上报 cardId
     * @param list 更新的卡片信息
     */
    private fun reportCardIdsByType(list: List<CardItem2>?) {
        // 过滤出需要处理的卡片
        val filteredCards = (list ?: emptyList())
            .flatMap { card ->
                card.collectCards()
                    .filter { collectCard ->
                        // 检查卡片的展示类型和状态
                        collectCard.isDisplayTypeWide &&
                                collectCard.getUpdateType() != UpdateType.NO_CHANGE
                    }
            }
        // 按卡片类型分组
        val cardsByType = filteredCards.groupBy { card ->
            card.adapterCardType() // 获取卡片类型
        }
        // 处理分组结果
        cardsByType
            .mapValues { entry ->
                entry.value
                    .map { it.cardId } // 获取卡片 ID
                    .toList() // 转换为列表
            }
            .forEach { (type, cardIds) ->
                CardFactoryRegistry.getCardAdapterByType(type)?.preloadPackages(cardIds)
            }
    }

    /**
     * 在 [lastUpdateItem] 上调整新增卡片的位置并删除卡片，然后刷新或加入暂存。
     *
     * @param addCards   新增cards
     * @param delCards   删除cards
     * @param insertCardType  0 插入到头部，1 插入到尾部
     */
    @Synchronized
    fun updateCards(
        addCards: List<RelatableItem> = ArrayList(),
        delCards: List<RelatableItem> = ArrayList(),
        insertCardType: Int = 1
    ) {
        // Reordering and deletion are applied directly to lastUpdateItem.sceneNote before deciding
        // whether to refresh now or stash.
        sortItemIndex(lastUpdateItem.sceneNote, addCards, insertCardType)
        // Runs after reordering, on the same lastUpdateItem.sceneNote, so both edits reach the
        // refresh or the stash below.
        deleteNormalSizeItem(lastUpdateItem.sceneNote, delCards)
        //fastApp animating, add lastUpdateItem to stash
        if (isAnimatingLiveData.value == true) {
            Logger.i(
                TAG,
                "HIBOARD_SCENE_DATA onCardChanged, fastApp animating, has observer=${externalObserver != null}"
            )
            // The stash receives the lastUpdateItem object itself, so later in-place changes to
            // lastUpdateItem, such as addDelListBeforeUpdate, are also seen through the stashed
            // entry.
            addStashValidItem(lastUpdateItem)
            if (externalObserver == null) {
                externalObserver = ExternalActionObserver()
                isAnimatingLiveData.safeObserveForever(externalObserver!!)
            }
            return
        }
        //数据刷新中，添加到stash中
        if (isUpdating) {
            Logger.i(TAG, "HIBOARD_SCENE_DATA useLastUpdateRefresh, updating, add lastUpdateItem to stash")
            // While a refresh runs, the edited data waits in the stash, and resetTempList then
            // pops it through checkSyncData.
            addStashValidItem(lastUpdateItem)
            return
        }
        //立即使用lastUpdateItem刷新界面
        setTempUpdateItem(lastUpdateItem)
        val note = lastUpdateItem.sceneNote
        if (note != null) {
            logSceneCards(
                "$TAG, HIBOARD_SCENE_DATA useLastUpdateRefresh, use lastUpdateItem reLaunchData",
                note.sceneCards
            )
            reLaunchData(note)
        }
    }

    /**
     * 把本次更新加入暂存列表
     */
    @Synchronized
    fun addStash(sceneNote: SceneCardHolder, type: Int) {
        // An empty stash accepts the item whether or not it has cards; otherwise addStashValidItem
        // decides.
        if (stashUpdateList.isEmpty()) {
            val updateItem = UpdateItem.create(sceneNote, type)
            stashUpdateList.add(updateItem)
            Logger.i(
                TAG,
                "HIBOARD_SCENE_DATA addStash, old is empty, type=$type, updateItem=$updateItem"
            )
            return
        }
        Logger.i(
            TAG,
            "HIBOARD_SCENE_DATA addStash, old not empty, type=$type, current first=${stashUpdateList.firstOrNull()}"
        )
        //原有数据已存在，需要进行筛选过滤
        addStashValidItem(UpdateItem.create(sceneNote, type))
    }

    /**
     * 把 [newUpdateItem] 加入 [stashUpdateList]，列表非空时只保留最新的有效数据。
     */
    @Synchronized
    private fun addStashValidItem(newUpdateItem: UpdateItem) {
        // Example: stash [A], new B with cards gives [B]; new C without cards leaves [A]. Once an
        // item with cards arrives on a non-empty stash, the stash holds just that one item.
        if (stashUpdateList.isEmpty()) {
            stashUpdateList.add(newUpdateItem)
            Logger.i(
                TAG,
                "HIBOARD_SCENE_DATA addStash, old is empty, updateItem=$newUpdateItem"
            )
            return
        }
        if (newUpdateItem.hasSceneCards()) {
            //只保留一个有效的task
            stashUpdateList.clear()
            stashUpdateList.add(newUpdateItem)
            Logger.i("SceneViewModel", "HIBOARD_SCENE_DATA addStash valid, newUpdateItem=$newUpdateItem")
        } else {
            Logger.i("SceneViewModel", "HIBOARD_SCENE_DATA addStash invalid, discard")
        }
    }

    /**
     * 把 [newUpdateItem] 放到 [stashUpdateList] 头部；已有有效数据时合并后替换它。
     */
    @Synchronized
    fun addStashAtFirst(newUpdateItem: UpdateItem) {
        // Used by pauseUpdate to put the interrupted item back ahead of newer work.
        if (stashUpdateList.isEmpty()) {
            stashUpdateList.add(newUpdateItem)
            Logger.i(
                "SceneViewModel",
                "HIBOARD_SCENE_DATA addStashAtFirst, old is empty, updateItem=$newUpdateItem"
            )
            return
        }
        //原有数据已存在，需要进行筛选过滤
        val currentUpdateItems = stashUpdateList.toMutableList()
        if (newUpdateItem.hasSceneCards()) {
            // Only the first stashed item with cards is used; items without cards are left in
            // place.
            val oldUpdateItem = currentUpdateItems.firstOrNull { it.hasSceneCards() }
            if (oldUpdateItem != null) {
                //已有有效数据，合并后替换
                newUpdateItem.copyFrom(oldUpdateItem)
                stashUpdateList.replaceOrAdd(
                    old = oldUpdateItem,
                    new = newUpdateItem
                )
                Logger.i(
                    "SceneViewModel",
                    "HIBOARD_SCENE_DATA addStashAtFirst, valid exist, newUpdateItem=$newUpdateItem"
                )
            } else {
                // Example: stash [X without cards], new N with cards gives [N, X].
                currentUpdateItems.add(0, newUpdateItem)
                stashUpdateList.clear()
                stashUpdateList.addAll(currentUpdateItems)
                Logger.i(
                    "SceneViewModel",
                    "HIBOARD_SCENE_DATA addStashAtFirst, valid not exist, newUpdateItem=$newUpdateItem"
                )
            }
        } else {
            Logger.i("SceneViewModel", "HIBOARD_SCENE_DATA addStashAtFirst invalid, discard")
        }
    }

    /**
     * Works on the holder's current list; an empty list leaves the floor status and the card
     * number untouched.
     */
    private fun dealUpdateStatus() {
        val sceneList = SceneDataHolder.getInstance()
        val cardList = ArrayList(sceneList.sceneList)

        if (cardList.isEmpty()) return

        val interceptor = CardExposeInterceptor()
        val result = interceptor.intercept(cardList)

        // A result that is not a CardListData gives a null state, which falls back
        // to open.
        val newState = (result as? CardListData)?.position

        Logger.i(
            TAG,
            "HIBOARD_SCENE_STATE dealUpdateStatus oldState=$sceneFloorStatus newState=$newState, isChanged=${result.isReady}"
        )
        // A null position, including a result that is not CardListData, sets the floor to open
        // (1).
        setSceneFloorStatus(newState ?: SENCE_FLOOR_STATUS_OPEN)
        // Passes the holder's live list, not the copy given to the interceptor.
        CardStateProvider.getInstance().updateCardNumber(sceneList.sceneList)
    }

    /**
     * Same as updateCardAndDoUpdate but without setting tempUpdateItem; callers (checkSyncData,
     * updateCards) set it first.
     */
    fun reLaunchData(sceneNote: SceneCardHolder) {
        val newSceneState = SceneStateController.getSceneStateCode()
        val tempList = ArrayList(SceneDataHolder.getInstance().sceneList)
        val snapshot = SceneSnapshot(sceneNote, tempList, newSceneState)
        dealInterceptResult(dataDispatcher.intercept(snapshot), "reLaunchData")
    }

    private fun dealInterceptResult(interceptResult: ItemListState2, from: String) {
        val list = interceptResult.items
        // Stored before branching; a null extra is what sends the null-items case to pauseUpdate.
        scrollState = interceptResult.extra
        // No items with no extra puts the current item back at the stash head. No items with an
        // extra means nothing changed, so the refresh ends and the stash is checked.
        if (list == null) {
            if (this.scrollState == null) {
                Logger.i(TAG, "HIBOARD_SCENE_DATA $from, scrollState next time to reLaunchData")
                pauseUpdate()
            } else {
                Logger.i(TAG, "HIBOARD_SCENE_DATA $from No changed")
                resetTempList()
            }
            return
        }
        // Each call starts its own coroutine scope, not tied to any lifecycle; this method returns
        // at once with tempUpdateItem still set.
        CoroutineScope(Dispatchers.Default).launch {
            FilterSceneCardsTask(
                list,
                from,
                this@SceneViewModel,
                interceptResult
            ).run()
        }
    }

    /**
     * 停止本次刷新，并把当前刷新数据放回暂存列表头部，下次继续
     */
    fun pauseUpdate() {
        // With nothing in flight, lastUpdateItem is what gets parked.
        if (tempUpdateItem == null) {
            Logger.d(
                TAG, "%s pauseUpdate, tempUpdateItem is null ,use lastUpdateItem addStash",
                "HIBOARD_SCENE_DATA"
            )
            setTempUpdateItem(lastUpdateItem)
        }
        val pauseUpdateItem = tempUpdateItem
        if (pauseUpdateItem != null) {
            Logger.i(TAG, "HIBOARD_SCENE_DATA pauseUpdate, next time to update")
            // Merged into, or placed at, the stash head by addStashAtFirst.
            addStashAtFirst(pauseUpdateItem)
        }
        // Unlike resetTempList, this does not call checkSyncData, so the parked item waits until a
        // later dispatch, updateCards or resetTempList drains the stash.
        setTempUpdateItem(null)
    }

    /**
     * 结束本次刷新，再检查暂存数据
     */
    @Synchronized
    internal fun resetTempList() {
        Logger.i(TAG, "HIBOARD_SCENE_DATA resetTempList and checkSyncData")
        setTempUpdateItem(null)
        // The delete pair only applies to the refresh that just ended, so it is dropped before the
        // next stashed item is started.
        delPairBeforeUpdate = null
        checkSyncData()
    }

    /**
     * Synchronized on this instance, like the stash methods, so the in-flight marker and stash
     * changes do not interleave.
     */
    @Synchronized
    private fun setTempUpdateItem(updateItem: UpdateItem?) {
        Logger.d(TAG, "HIBOARD_SCENE_DATA tempUpdateItem= $updateItem")
        tempUpdateItem = updateItem
    }

    /**
     * 按新增卡片调整 [sceneNote] 中对应卡片的位置。
     *
     * @param sceneNote 最终刷新的数据
     * @param list 此次刷新的新卡片列表
     * @param insertCardType 0 移到列表头部，1 移到列表尾部
     */
    fun sortItemIndex(sceneNote: SceneCardHolder?, list: List<RelatableItem>, insertCardType: Int) {
        // Example: list [a, b], cards [x, a, y, b], type 0 handles b first, giving [b, x, a, y],
        // then a, giving [a, b, x, y]. Type 1 handles a then b, giving [x, y, a, b].
        if (list.isEmpty() || sceneNote == null) return
        Logger.i(
            TAG,
            "HIBOARD_SCENE_DATA sortItemIndex cards=${list.size} insertCardType=$insertCardType"
        )
        // 插入头部时倒序处理，保持新增卡片之间的顺序
        val sceneCardInfos = when (insertCardType) {
            // Reversing for head insertion keeps the added cards in their given order at the
            // front.
            0 -> list.reversed()
            else -> list
        }
        sceneCardInfos.forEach { sceneCardInfo ->
            val insertItem = sceneNote.sceneCards
                ?.firstOrNull { listItem -> listItem.getCardIdList().contains(sceneCardInfo.cardId) } ?: return@forEach
            val cardList = sceneNote.sceneCards?.toMutableList()
            cardList?.remove(insertItem)
            if (insertCardType == 0) {
                cardList?.add(0, insertItem)
            } else if (insertCardType == 1) {
                cardList?.add(insertItem)
            }
            if (cardList != null) {
                sceneNote.sceneCards = cardList
            }
        }
        Logger.d(TAG, "HIBOARD_SCENE_DATA sortItemIndex insertCardType=$insertCardType completed")
    }

    /**
     * 从 [sceneNote] 中删除与 [list] 对应的、支持js渲染的普通卡片。
     */
    fun deleteNormalSizeItem(sceneNote: SceneCardHolder?, list: List<RelatableItem>) {
        // Per deleted card, only the first entry is removed whose own cardId matches, with no
        // related card, render callback ability and display type 2; other entries stay.
        if (list.isEmpty() || sceneNote == null) return
        Logger.i(TAG, "HIBOARD_SCENE_DATA deleteNormalSizeItem cards=${list.size}")
        list.forEach { delCard ->
            val deleteItem = sceneNote.sceneCards?.firstOrNull { listItem ->
                listItem.getCardInfo().cardId == delCard.cardId &&
                        listItem.getRelateCard() == null &&
                        listItem.getCardInfo().renderCallbackAbility &&
                        listItem.getCardInfo().cardDisplayType == 2
            } ?: return@forEach
            val cardList = sceneNote.sceneCards?.toMutableList()
            Logger.i(
                TAG,
                "HIBOARD_SCENE_DATA deleteNormalSizeItem card=${deleteItem.getCardInfo().getLogCardId()}"
            )
            cardList?.remove(deleteItem)
            if (cardList != null) {
                sceneNote.sceneCards = cardList
            }
        }
    }

    /**
     * 从 [lastUpdateItem] 中删除卡片；正在更新或有暂存数据时，记录下来供本次过滤使用。
     */
    fun addDelListBeforeUpdate(delPair: Pair2<CardItem2?, List<RelatableItem>>) {
        // The pair is kept for filtering only while a refresh is running or stashed, and a later
        // pair replaces an earlier one. It is always removed from lastUpdateItem.sceneNote.
        if (delPair.first != null && delPair.second.isNotEmpty()) {
            // The pair is kept only while a refresh is running or stashed, and a later pair
            // replaces an earlier one.
            if (tempUpdateItem != null || stashUpdateList.isNotEmpty()) {
                delPairBeforeUpdate = delPair
                Logger.i(
                    TAG,
                    "HIBOARD_SCENE_DATA addDelListBeforeUpdate, delPairBeforeUpdate=$delPair"
                )
            }
            val note = lastUpdateItem.sceneNote
            // A null note stays null; otherwise the pair's cards are removed with
            // delCardFromSceneNote.
            val newNote = note?.let { delCardFromSceneNote(it, delPair) }
            Logger.d(TAG, "HIBOARD_SCENE_DATA delCardFromLastUpdate")
            lastUpdateItem.sceneNote = newNote
        }
    }

    /**
     * 在未检查过的卡片中，找出支持js渲染但预加载失败的普通卡片。
     */
    private suspend fun supportRenderJs(
        list: MutableList<CardItem2>,
        resultList: List<CardItem2>
    ): List<CardItem2> {
        // Removes the cards that the head and tail passes already checked, so only cards between
        // the two passes are looked at here.
        list.removeAll(resultList)
        // Same card criteria as deleteNormalSizeItem: render callback ability, no related card,
        // display type 2.
        val jsRenderNormalCardList = list.filter {
            //支持js渲染回调、展示类型为2，并且没有 secondaryCard
            it.getCardInfo()
                .renderCallbackAbility && it.getRelateCard() == null && it.getCardInfo()
                .cardDisplayType == 2
        }
        Logger.d(
            TAG, "HIBOARD_SCENE_DATA jsRenderNormalCardList=${jsRenderNormalCardList.size}")
        val jsRenderResultList = ArrayList<CardItem2>()
        for (jsRenderNormalCard in jsRenderNormalCardList) {
            //预加载失败的卡片需要移除
            if (preloadSceneCard(jsRenderNormalCard)) {
                continue
            }
            jsRenderResultList.add(jsRenderNormalCard)
        }
        return jsRenderResultList
    }

    /**
     * Carries one interceptor result into the background coroutine.
     */
    class FilterSceneCardsTask(
        private val list: List<CardItem2>,
        private val tag: String,
        private val viewModel: SceneViewModel,
        private val interceptResult: ItemListState2
    ) {

        suspend fun run() {
            val listCloned = list.toMutableList()
            Logger.i(TAG, "HIBOARD_SCENE_DATA $tag before filter, ${listCloned.size} sceneCards")
            // The scroll state is read when the task runs, not when it was created; isReady is
            // passed as the card-list-changed flag.
            viewModel.getViewAndFilter(viewModel.getScrollState(), listCloned, interceptResult.isReady)
        }
    }

    /**
     * 预加载卡片：先从头部预加载，再从尾部移除预加载失败的卡片。
     * 预加载失败的卡片有主卡时尝试替换为主卡，否则移除。
     * @return 是否所有卡片都被保留
     */
    private suspend fun loadAndRemoveInvalid(
        list: MutableList<CardItem2>,
        cardListChanged: Boolean
    ): Boolean {
        val begin = System.currentTimeMillis()
        Logger.i(TAG, "HIBOARD_SCENE_DATA loadAndRemoveInvalid, start")
        var result = true
        //事先保存原数据，用于检查js渲染卡片
        val source = list.toMutableList()
        val resultList = ArrayList<RelatableItem>()
        val preloadList = ArrayList<CardItem2>()
        val checkedCards = ArrayList<CardItem2>()
        var preloadCount = 0
        var index = 0
        // Without cardListChanged, the head pass stops after 4 preloaded cards; with it, every
        // card is tried.
        while ((preloadCount < MAX_PRELOAD_CARD_COUNT_WHEN_LIST_UPDATE || cardListChanged) && index < list.size) {
            val sceneCard = list.getOrNull(index) ?: break
            val preloadResult = preloadSceneCard(sceneCard)
            checkedCards.add(sceneCard)
            // Success keeps the card and advances.
            if (preloadResult) {
                preloadList.add(sceneCard)
                preloadCount++
                index++
                continue
            }
            // Failure removes the card and records it as an exposure failure. index is not
            // advanced, because the next card shifts into this slot.
            val indexV = list.indexOf(sceneCard)
            resultList.addAll(sceneCard.collectCards())
            list.removeAt(indexV)
            result = false
            // The replacement counts only if its adapter builds a 2x4 view. It takes the removed
            // card's slot, counts as preloaded, and is taken back out of the failure list.
            val item = sceneCard.getNextCard()
            if (item != null && CardFactoryRegistry.getCardAdapter(item.getCardInfo())?.loadView(item.getCardInfo(), "2x4") != null) {
                preloadCount++
                index++
                list.add(indexV, item)
                preloadList.add(item)
                resultList.remove(item.getCardInfo())
                Logger.w(
                    TAG,
                    "HIBOARD_SCENE_DATA loadAndRemoveInvalid replace ${sceneCard.getCardKeyList()} to master"
                )
            } else {
                Logger.w(
                    TAG,
                    "HIBOARD_SCENE_DATA loadAndRemoveInvalid remove sceneCard ${sceneCard.getCardKeyList()}"
                )
            }
        }
        // 从尾部移除预加载失败的卡片，直到最后一张卡片可用
        var lastIndex = list.size - 1
        // Example: [A ok, B fail without replacement, C, D, E ok] and unchanged list: B is
        // removed, then C, D and E reach 4 preloads at index 4. lastIndex 3 < 4, so the tail pass
        // does not run.
        while (lastIndex >= index) {
            val sceneCard = list.getOrNull(lastIndex) ?: break
            val preloadResult = preloadSceneCard(sceneCard)
            checkedCards.add(sceneCard)
            if (preloadResult) {
                preloadList.add(sceneCard)
                break
            }
            // removeLast matches lastIndex because lastIndex is reset to list.size - 1 after each
            // removal.
            list.removeLast()
            resultList.addAll(sceneCard.collectCards())
            result = false
            val item = sceneCard.getNextCard()
            if (item != null && CardFactoryRegistry.getCardAdapter(item.getCardInfo())?.loadView(item.getCardInfo(), "2x4") != null) {
                list.add(item)
                preloadList.add(item)
                resultList.remove(item.getCardInfo())
                Logger.w(
                    TAG,
                    "HIBOARD_SCENE_DATA loadAndRemoveInvalid replace ${sceneCard.getCardKeyList()} to master"
                )
                break
            }
            Logger.w(
                TAG,
                "HIBOARD_SCENE_DATA loadAndRemoveInvalid remove sceneCard ${sceneCard.getCardKeyList()}"
            )
            lastIndex = list.size - 1
        }
        // The pristine source copy is used because list has been edited by the passes above.
        val jsRenderResultList =
            supportRenderJs(source, checkedCards)
        // These removals are not added to resultList and leave the returned flag unchanged.
        list.removeAll(jsRenderResultList)
        logSceneCards(
            "$TAG HIBOARD_SCENE_DATA loadAndRemoveInvalid end, preload: ${preloadList.size}, total: ${list.size}, costTime=${System.currentTimeMillis() - begin}",
            preloadList
        )
        // Reports the removed cards collected in resultList, which excludes replacements that
        // loaded.
        TrackHelper.getInstance().trackCardExposureFail(resultList)

        return result
    }

    /**
     * 发送新的卡片数据给View实体层。
     * 预加载并过滤卡片后发布到 [sceneList]，并更新楼层状态。
     */
    private suspend fun getViewAndFilter(originState: PanelAction?,
                                         list: MutableList<CardItem2>, isCardListChanged: Boolean) {
        // Without a scroll state the refresh ends at once, and the next stashed item is checked.
        if (originState == null) {
            Logger.e(
                TAG, "HIBOARD_SCENE_DATA originState=null"
            )
            resetTempList()
            return
        }
        val interceptor = CardExposeInterceptor()
        // Works on a copy of the list; anything other than CardListData ends the refresh.
        val interceptResult = interceptor.intercept(ArrayList(list))

        val interceptData = interceptResult as? CardListData ?: run {
            resetTempList()
            return
        }

        val newState: Int? = interceptData.position
        Logger.d(
            TAG,
            "%s getViewAndFilter originState=%s newState=%s, isChanged=%s",
            "HIBOARD_SCENE_STATE", sceneFloorStatus, newState, interceptData.hasMore
        )
        val newOpen: Boolean = SceneStateController.isHide() && newState == SENCE_FLOOR_STATUS_OPEN
        val newCloseState = !SceneStateController.isHide() && newState == SENCE_FLOOR_STATUS_CLOSED
        // Used only for the log below.
        val isChangedFloorStatus = newOpen || newCloseState
        // The floor status is only updated if either the current or the new list has cards.
        val hasCard =
            SceneDataHolder.getInstance().sceneList.isNotEmpty() || interceptData.cardList.isNotEmpty()
        val setFloorStatusTask = Runnable {
            if (hasCard) {
                setSceneFloorStatus(newState ?: SENCE_FLOOR_STATUS_OPEN)
            } else {
                Logger.i(TAG, "HIBOARD_SCENE_DATA needSetFloorStatus=false")
            }
        }
        Logger.i(
            TAG,
            "HIBOARD_SCENE_DATA isChanged=${interceptData.hasMore}, isCardListChanged=$isCardListChanged, isChangedFloorStatus=$isChangedFloorStatus"
        )

        // When the panel is open, isShowing goes to loadAndRemoveInvalid as cardListChanged, so
        // every card is preloaded, not just the first four.
        val isShowing = SceneStateController.isOpen()
        // Nothing changed in the list: the refresh ends and the floor status is still updated, but
        // nothing is posted.
        if (!isCardListChanged) {
            Logger.i(TAG, "HIBOARD_SCENE_DATA getViewAndFilter cardList isChanged=false")
            resetTempList()
            setFloorStatusTask.run()
            return
        }

        val cardsClone = interceptData.cardList.toMutableList()
        // Starts package preloading for the new list before the card preload runs.
        reportCardIdsByType(cardsClone)
        // An exception is logged and the list continues in whatever state the preload left it.
        try {
            val allPreserved = loadAndRemoveInvalid(cardsClone, isShowing)
            if (allPreserved) {
                Logger.i(
                    TAG,
                    "HIBOARD_SCENE_DATA getViewAndFilter, all ${cardsClone.size} sceneCards are preserved"
                )
            }
            // Removes the cards deleted while this refresh was pending.
            delPairBeforeUpdate?.let { filterDelList(cardsClone, it) }
        } catch (e: Exception) {
            Logger.e(TAG, "HIBOARD_SCENE_DATA loadAndRemoveInvalid error=$e")
        }
        // The final filter also receives lastUpdateItem and the current scene state code.
        val filteredSceneSnapshot = sceneFilter.intercept(
            SceneStateSnapshot(
                lastUpdateItem,
                cardsClone,
                SceneStateController.getSceneStateCode()
            )
        )
        val filteredList = filteredSceneSnapshot.items
        Logger.i(
            TAG,
            "HIBOARD_SCENE_DATA after filter, ${filteredList?.size} sceneCards are preserved, " +
                    "sceneFloorStatus=$sceneFloorStatus"
        )
        // The floor status is set before the list is posted, and this path does not call
        // resetTempList.
        setFloorStatusTask.run()
        if (filteredList != null) {
            // postValue can be called from this background thread; a null item list publishes
            // nothing.
            sceneList.postValue(filteredList)
        }
    }

    /**
     * 清空暂存数据
     */
    @Synchronized
    private fun clearStash() {
        // Also clears lastUpdateItem and the pending delete pair; a stashed entry that is the same
        // object as lastUpdateItem has already been dropped from the list.
        stashUpdateList.clear()
        lastUpdateItem.clear()
        delPairBeforeUpdate = null
    }

    /**
     * fastApp 动画进行中的标记；动画结束后重新检查暂存数据。
     */
    private val isAnimatingLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Exposes the mutable LiveData, so code outside this class sets the animation flag that pauses
     * refreshes.
     */
    fun getAnimatingLiveData() = isAnimatingLiveData

    /** Redraws the stack's cards, so that the card the message centre's note names shows it. */
    fun refreshNotifyInfo() {
        BackgroundExecutor.launchOnMain { CardListAdapter.getStackView()?.refreshCardItems() }
    }

    /**
     * Inner, so that it can clear externalObserver and call checkSyncData on the enclosing
     * instance.
     */
    inner class ExternalActionObserver : Observer<Boolean> {

        override fun onChanged(value: Boolean) {
            Logger.i(TAG, "HIBOARD_SCENE_DATA external action, in action=$value")
            // A true value is ignored. False removes this observer and clears the reference, so
            // the next animation registers a new one, then drains the stash.
            if (value == false) {
                isAnimatingLiveData.safeRemoveObserver(this)
                externalObserver = null
                checkSyncData()
            }
        }
    }

    /**
     * Created on first access and reused afterwards.
     */
    val lazyNote: SceneNotifyData by lazy {
        SceneNotifyData()
    }
}
