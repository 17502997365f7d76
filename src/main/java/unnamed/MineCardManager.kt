/*
 * Keeps one shared list of subscribed mine-page cards in cardLiveData and the list of modules open
 * for subscription in moduleLiveData. loadData takes the cold-start path until a non-empty first
 * response has been recorded in MMKV, and the refresh path after that. Both paths show local data
 * first, keep only modules the card client supports, and replace the LiveData value only when the
 * ordered module codes differ or privacyEnabled is set. Subscribe, unsubscribe, move and delete
 * change the in-memory list directly and pass the stored change to cardService on a background
 * coroutine.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.contract.ContentCardInfo
import com.hihonor.hiboard.feature_minepage.R
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.contract.minepage.IMineCard
import com.hihonor.intelligent.feature.minepage.adapter.MineFloorAdapter
import com.hihonor.intelligent.feature.minepage.data.network.model.ModuleRequest
import com.hihonor.intelligent.feature.minepage.domain.model.MineContentCardInfo
import com.hihonor.intelligent.feature.minepage.domain.model.ModuleAttrModel
import com.hihonor.intelligent.feature.minepage.domain.model.ModuleModel
import com.hihonor.intelligent.feature.minepage.presentation.helper.AppConfigHandle
import com.hihonor.intelligent.feature.minepage.presentation.helper.ContentCardRefresh
import com.hihonor.intelligent.feature.minepage.presentation.helper.ContentCardTrackHelper
import com.hihonor.intelligent.feature.minepage.presentation.helper.DateFormatHandle
import com.hihonor.intelligent.feature.minepage.presentation.helper.ImageDisplaySizeHandleHandle
import com.hihonor.intelligent.feature.minepage.presentation.helper.UtilForContentCard
import com.hihonor.intelligent.feature.minepage.presentation.ui.dialog.ReCallDialogActivity
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch

class MineCardManager {
   /**
    * The use case is built on first access to cardService, so creating the singleton only sets up
    * the card client.
    */
   private val cardServiceLazy: Lazy<MineDataUseCase> = lazy<MineDataUseCase> { MineDataUseCase() }

    val cardService: MineDataUseCase
        get() = cardServiceLazy.value

    /**
     * Runs once, when the companion creates INSTANCE, so the card client is set up before any
     * caller reaches the manager.
     */
    private constructor() {
        updateContentCardClient()
    }

    companion object {
        /**
         * On the JVM the getter of this property would be named getInstance and clash with the
         * function below, so it is renamed for Java callers.
         */
        @get:JvmName("instanceValue")
        val instance: MineCardManager
            get() = getInstance()

        private const val TAG = "MineCardManager"
        private const val PRIVACY_MODULE_CODE = "Privacy_Changes"

        private val INSTANCE = MineCardManager()

        fun getInstance() = INSTANCE
    }

    /**
     * The setter ignores null, so once an adapter is set it can be replaced but never cleared.
     * Refresh-time updates, deleteMode and getModuleModelList then read it.
     */
    var floorAdapter: MineFloorAdapter? = null
        set(adapter) {
            if (adapter != null)
                field = adapter
        }

    private val contentCardClient = ContentCardClient.instance

    private val moduleData: MutableLiveData<List<ModuleModel>> = MutableLiveData()

    val moduleLiveData: LiveData<List<ModuleModel>>
        get() = moduleData

    /**
     * Null means the MMKV flag has not been read yet. isExistsFirstData fills it, and
     * updateFirstState and loadFirstData set it to true.
     */
    private var existsFirstData: Boolean? = null

    /**
     * When true, both load paths publish even if the codes are unchanged, and addPrivacyData may
     * put the privacy card first.
     */
    var privacyEnabled = false

    val cardLiveData: ExternalLiveData<List<IMineCard>> = CardLiveData()

    /**
     * Observers count as active from CREATED when the mine page is the default page, and only from
     * STARTED otherwise.
     */
    private class CardLiveData : ExternalLiveData<List<IMineCard>>() {
        override fun observerActiveLevel() =
            if (MineUtils.instance.isMinePageDefault()) Lifecycle.State.CREATED else Lifecycle.State.STARTED
    }

    /**
     * The handler is created on first use in slideOut and posts switchCard calls to the main
     * looper.
     */
    private val mainHandlerLazy: Lazy<Handler> = lazy<Handler> {
        Handler(Looper.getMainLooper())
    }

    private val mainHandler: Handler
        get() = mainHandlerLazy.value

    //更新ContentCardClient
    private fun updateContentCardClient() {
        // All helpers are set on the shared client here, before any isCardSupport or createCard
        // call from this class.
        contentCardClient
            .init(
                AppContext.getGlobalContext(),
                ContentCardTrackHelper(),
                ContentCardRefresh(),
                UtilForContentCard()
            )
        contentCardClient.setDateFormatHandle(DateFormatHandle())
        contentCardClient.setAppConfigHandle(AppConfigHandle())
        contentCardClient.setImageDisplaySizHandle(ImageDisplaySizeHandleHandle())
    }

    /**
     * Returns early on an empty cache, so an empty cache never clears the shown list. Filtered
     * data is published only when its ordered codes differ from the current value.
     */
    suspend fun refreshCaCheData() {
        Logger.d(TAG, "refreshCaCheData")
        val cacheData = cardService.localCache()
        if (cacheData.isEmpty()) {
            Logger.d(TAG, "refreshCaCheData isEmpty")
            return
        }
        val models = filterData(cacheData)
        if (isSameData(models)) {
            return
        }
        // The load paths build each info with the fixed contentCardId "100", while subscribeCard
        // passes the module code instead.
        val infos = models.map { model ->
            MineContentCardInfo(model.moduleCode, model.moduleAttr?.name, "100")
        }
        // LiveData.setValue must run on the main thread, so each direct assignment in this class
        // goes through runOnMain.
        MainThreadUtils3.instance.runOnMain {
            cardLiveData.value = infos
        }
    }

    // 加载卡片数据
    private suspend fun refreshData() {
        Logger.i(TAG,"loadData refreshData")
        // With nothing shown yet, cached data is published at once, without comparing it to the
        // current list.
        if (cardLiveData.value.isNullOrEmpty()) {
            // 提前获取缓存数据
            val cachedData = cardService.localCache()
            val models = filterData(cachedData)
            val infos = models.map { model ->
                MineContentCardInfo(model.moduleCode, model.moduleAttr?.name, "100")
            }
            MainThreadUtils3.instance.runOnMain { cardLiveData.value = infos }
        }
        // The cache is read again and compared with the current value, so it is published again
        // only if its codes differ.
        refreshCaCheData()
        val newData = cardService.refreshData()
        val newModels = filterData(newData)
        // 处理新数据
        if (!isSameData(newModels)||privacyEnabled) {
            val mineCardList = newModels.map { model ->
                MineContentCardInfo(model.moduleCode, model.moduleAttr?.name, "100")
            }
            mineCardList.toMutableList().apply {
                addPrivacyData(this)
            }.also { finalList ->
                MainThreadUtils3.instance.runOnMain { cardLiveData.value = finalList }
            }
        }
        Logger.d(TAG, "loadData refreshData ${newModels.size}")
    }

    /**
     * Items that are not MineContentCardInfo are skipped by the safe cast. Each exposed card
     * switches its content on the main thread and is marked unexposed, so its next exposure is
     * counted again.
     */
    fun slideOut(cardsIndex: List<IMineCard>?) {
        Logger.d(TAG, "slideOut")
        // 已曝光的卡片切换内容并重置曝光状态.
        cardsIndex?.forEach { item ->
            val mineCard = item as? MineContentCardInfo
            Logger.d(TAG, "slideOut contentCard: ${mineCard?.contentCard != null}, isExposed: ${mineCard?.isExposed}")
            if (mineCard?.isExposed == true) {
                mineCard.contentCard?.let {
                    mainHandler.post { it.switchCard() }
                }
                mineCard.isExposed = false
            }
        }
    }

    fun subscribeCard(module: ModuleModel, doCallback: ((Boolean) -> Unit)?) {
        Logger.d(TAG, "subscribeCard ${module.moduleCode}")
        // The health module also sets the manualSubscribe flag in the default MMKV store before
        // anything else happens.
        if (module.moduleCode == "health_module") {
            MMKV.defaultMMKV().encode("manualSubscribe", true)
        }
        // This runs before the list changes, so when offline and first data is not yet recorded,
        // the list saved to the database is the one before this subscription.
        updateFirstState()
        // A module already in the list reports success at once, with no status update and no
        // change to the list.
        if (isContainsInCache(module.moduleCode)) {
            doCallback?.invoke(true)
            return
        }
        // The status update is launched and not awaited. The callback below fires without waiting
        // for it to finish, and whatever it returns is not checked.
        UiCoroutineScope.instance.launch(DispatcherHolder.defaultDispatcher) {
            cardService.updateStatus(
                subscribe = true,
                model = module.toMineModule()
            )
        }
        // The module is stored as subscribed either way, but it is added to the shown list only if
        // the client supports its card.
        if (isItemSupported(module.moduleCode)) {
            // A new list is built instead of changing the current one, and the new item goes at
            // the end. When no value exists, the list holds only this item.
            val updatedList = (cardLiveData.value ?: arrayListOf()).let { currentList ->
                // 3. 创建新元素并追加到列表末尾
                val attr = module.moduleAttr
                MineContentCardInfo(moduleCode = module.moduleCode, moduleName = attr?.name, contentCardId = module.moduleCode)
                    .let { newItem ->
                        currentList + newItem
                    }
            }
            // 4. 通过LiveData更新界面
            MainThreadUtils3.instance.runOnMain { cardLiveData.value = updatedList }
        }
        doCallback?.invoke(true)
    }

    /**
     * 判断卡片列表中是否存在指定编码的模块.
     *
     * @param moduleCode 目标模块编码.
     */
    fun containsModule(moduleCode: String): Boolean {
        // Returns false when no list has been published yet.
        return cardLiveData.value?.any { it.moduleCode() == moduleCode } ?: false
    }

    /**
     * 判断缓存中是否存在某个模块.
     *
     * @param moduleCode 目标模块编码.
     */
    private fun isContainsInCache(moduleCode: String): Boolean {
        return cardLiveData.value?.any {
            it.moduleCode() == moduleCode
        } ?: false
    }

    /**
     * 取消订阅卡片.
     *
     * @param moduleCode 目标模块编码.
     */
    fun unsubscribeCard(moduleCode: String, doCallback: ((Boolean) -> Unit)?) {
        Logger.d(TAG, "unsubscribeCard $moduleCode")
        updateFirstState()
        // 1. 创建新列表（过滤掉待删除项）
        val newList = cardLiveData.value?.filter { moduleCode != it.moduleCode() }
        // The sizes are equal when nothing was removed. Example: with [A, B], unsubscribing C
        // leaves two items, so the callback gets false.
        val isFilterSuc = newList?.size == cardLiveData.value?.size
        // memory_module goes on even when it is not in the list, so its stored status is still
        // cleared and its notifications are still cancelled.
        if (isFilterSuc && moduleCode != "memory_module") {
            doCallback?.invoke(false)
            return
        }
        UiCoroutineScope.instance.launch(DispatcherHolder.defaultDispatcher) {
            cardService.updateStatus(
                subscribe = false,
                model = MineDataEntity(moduleCode)
            )
        }

        // 4. 通过LiveData更新视图
        MainThreadUtils3.instance.runOnMain { cardLiveData.value = newList }
        val notificationManager =
            AppContext.getGlobalContext().getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        val notificationMap = MinePushMessageManager.getInstance().notificationMap
        val moduleNotificationList = MinePushMessageManager.getInstance().moduleNotificationIds[moduleCode]
        Logger.d(TAG,"unsubscribeCard-> moduleNotificationList:$moduleNotificationList")
        // Each notification recorded for the module is tracked only if it is still active, and
        // then it is cancelled by its integer id.
        moduleNotificationList?.let { notificationIds ->
            for (notificationId in notificationIds) {
                val pushContent = notificationMap[notificationId.toString()]
                val trackExt = PushMineUtil.getTrackExt(pushContent?.notifyStyles, pushContent?.groupStrategy).toString()
                val isPushMessageValid =
                    notificationManager?.activeNotifications?.any { it.id == notificationId } ?: false
                if (isPushMessageValid) {
                    MineTrackHelper.getInstance().trackMinePushFunnelEvent(
                        "11", trackExt, info = pushContent
                    )
                }
                val id = NumberUtils.toIntSafely(notificationId.toString())
                // A notification is cancelled only when its id converts to an Int.
                if (id != null) {
                    notificationManager?.cancel(id)
                }
            }
        }

        doCallback?.invoke(true)
    }

    private fun updateFirstState() {
        Logger.d(TAG, "updateFirstState isExistsFirstData: %s", isExistsFirstData())
        // This body runs at most once per process: after the flag is set, isExistsFirstData
        // returns true.
        if (isExistsFirstData() == false) {
            existsFirstData = true
            MMKV.mmkvWithID(
                "HIBOARD_MINE_PAGE", MMKV.MULTI_PROCESS_MODE
            ).encode("exists_first_data", true)
            // Only when offline, the current list is written to the cache database on the calling
            // thread, before the caller changes the list.
            if (!NetworkStateManager.isNetworkAvailable3()) {
                val cardList = cardLiveData.value?.map { info ->
                    MineDataEntity(
                        moduleCode = info.moduleCode(),
                        moduleAttr = ModuleAttrModel(name = info.moduleName())
                    )
                } ?: emptyList()
                cardService.updateCacheToDB(cardList)
            }
        }
    }

    private fun addPrivacyData(newCardList: MutableList<MineContentCardInfo>) {
        // Example: [A, B] becomes [Privacy_Changes, A, B], while [Privacy_Changes, A] is left as
        // it is. Only the first position is checked for an existing privacy item.
        if (privacyEnabled && MineUtils.instance.isMinePageDefault()) {
            val firstItem = newCardList.firstOrNull()
            val firstCode = firstItem?.moduleCode()
            if (firstCode == PRIVACY_MODULE_CODE) {
                Logger.d(TAG, "addPrivacyData first item is Privacy")
            } else {
                // 将 Privacy 项添加到列表开头
                val privacyItem = MineContentCardInfo(
                    moduleCode = PRIVACY_MODULE_CODE
                )
                newCardList.add(0, privacyItem)
            }
        }
    }

    fun updateCardRefreshTime(cardCode: String, refreshedTime: String?) {
        Logger.d(TAG, "cardRefreshedTime: $cardCode, $refreshedTime")
        val immutableItems = floorAdapter?.getImmutableItems()
        val refreshingItem = immutableItems?.firstOrNull {
            it.moduleCode() == cardCode
        }
        // 相同时间的卡片无需刷新
        if (refreshingItem?.refreshTime == refreshedTime) {
            Logger.d(TAG, "cardRefreshedTime is the same")
            return
        }
        // The time is set on the adapter's item itself, and then only that position is rebound.
        refreshingItem?.refreshTime = refreshedTime
        val position = immutableItems?.indexOf(
            refreshingItem
        )
        if (position == null || position == -1) return
        floorAdapter?.onBindingChanged(position)
    }

    fun deleteMode(packageName: String) {
        Logger.d(TAG, "deleteMode $packageName")
        val newList = floorAdapter?.getImmutableItems()?.toMutableList()
        // Every adapter item from the package is removed from the copy, and each one is marked
        // unsubscribed on a background coroutine.
        val moveList = newList?.filter {
            it.packageName() == packageName
        }
        moveList?.let {
            it.forEach {
                newList?.remove(it)
            }
        }
        UiCoroutineScope.instance.launch(DispatcherHolder.defaultDispatcher) {
            moveList?.let {
                it.forEach { item ->
                    cardService.updateStatus(
                        subscribe = false,
                        model = MineDataEntity(item.moduleCode())
                    )
                }
            }
        }
        // postValue allows calling from any thread. If no adapter is set, newList is null and
        // nothing is posted.
        newList?.let { cardLiveData.postValue(it) }
    }

    /**
     * 过滤数据.
     *
     * @param  data 模块数据.
     */
    fun filterData(data: List<MineDataEntity>?): List<MineDataEntity> {
        // The privacy module is kept even when the client does not support it, so addPrivacyData
        // can find it already first. A null input gives an empty list.
        return data?.filter { model ->
            val contentCardInfo = model.toContentCardInfo()
            val filter = contentCardClient.isCardSupport(AppContext.getGlobalContext(), contentCardInfo)
            Logger.d(TAG, "filterData moduleCode: %s, isCardSupport: %s",model.moduleCode, filter)
            return@filter filter || model.moduleCode == PRIVACY_MODULE_CODE
        } ?: emptyList()
    }

    /**
     * 判断模块卡片是否支持.
     *
     * @param moduleCode 模块编码.
     */
    private fun isItemSupported(moduleCode: String?): Boolean {
        // A null code is checked as an empty string. The package and -1 arguments are the same
        // ones notifyCard uses.
        val contentCardInfo = ContentCardInfo(moduleCode.orEmpty(), "com.hihonor.hiboard",  -1)
        val filter =  contentCardClient.isCardSupport(AppContext.getGlobalContext(), contentCardInfo)
        Logger.d(TAG, "filterItemData moduleCode: %s, isCardSupport: %s",moduleCode, filter)
        return filter
    }

    fun getModuleModelList(): List<ModuleModel> {
        // The list is built from the adapter's items with only code and name filled in. It is
        // empty when no adapter has been set.
        val items = floorAdapter?.getImmutableItems()?.map {
            ModuleModel(
                moduleCode = it.moduleCode(),
                moduleAttr = ModuleAttrModel(name = it.moduleName())
            )
        }
        return items ?: emptyList()
    }

    /**
     * 判断列表数据是否与当前数据相同.
     *
     * @param newData 列表数据.
     */
    private fun isSameData(newData: List<MineDataEntity>): Boolean {
        // Only the ordered module codes are compared. [A, B] against [B, A] counts as different,
        // and with no published value every input counts as different.
        val cards = cardLiveData.value
        val currentCodes = cards?.map { it.moduleCode() }
        val newCodes = newData.map { it.moduleCode }
        if (currentCodes != newCodes) {
            return false
        }
        Logger.d(TAG, "isSameData list is the same")
        return true
    }

    /**
     * MMKV is read only once and defaults to false. After that the cached value is used, so later
     * writes by other processes are not seen here.
     */
    fun isExistsFirstData(): Boolean? {
        if (existsFirstData == null) {
            val hiboardStore = MMKV.mmkvWithID("HIBOARD_MINE_PAGE", MMKV.MULTI_PROCESS_MODE)
            existsFirstData = hiboardStore.decodeBool("exists_first_data", false)
        }
        return existsFirstData
    }

    /**
     * 加载卡片数据.
     */
    suspend fun loadData() {
        if (isExistsFirstData() == false) {
            loadFirstData()
        } else {
            refreshData()
        }
    }

    /**
     * 加载冷启动数据.
     */
    private suspend fun loadFirstData() {
        Logger.i(TAG,"loadData first")
        // 1. 提前获取缓存数据
        var data: List<MineDataEntity> = cardService.localMineData()
        // The comparison uses the unfiltered local data, but what gets published is the filtered
        // list.
        if (!isSameData(data)||privacyEnabled) {
            val filteredData = filterData(data)
            val infos = filteredData.map { model ->
                MineContentCardInfo(model.moduleCode, model.moduleAttr?.name, "100")
            }
            MainThreadUtils3.instance.runOnMain {
                cardLiveData.value = infos
            }
        }
        // 2. 执行冷启动
        val moduleRequest = ModuleRequest("cold_cloud")
        val moduleDataList = cardService.firstRequestMineData(moduleRequest)
        // An empty cold response leaves the flag false and keeps the local data, so the next
        // loadData tries the cold start again.
        if (moduleDataList.isNotEmpty()) {
            existsFirstData = true
            MMKV.mmkvWithID("HIBOARD_MINE_PAGE", MMKV.MULTI_PROCESS_MODE)
                .encode("exists_first_data", true)
            data = moduleDataList
        }
        val newData = filterData(data)
        // 3. 处理新数据
        if (!isSameData(newData)||privacyEnabled) {
            val models = newData.map { model ->
                MineContentCardInfo(model.moduleCode, model.moduleAttr?.name, "100")
            }
            models.toMutableList().apply {
                addPrivacyData(this)
            }.also { finalList ->
                MainThreadUtils3.instance.runOnMain { cardLiveData.value = finalList }
            }
        }
        Logger.d(TAG, "loadData first ${newData.size}")
    }

    /**
     * 加载更多数据.
     */
    suspend fun loadMoreData(): List<ModuleModel> {
        val moreRequestData =
            cardService.moreRequestData(ModuleRequest("subscribe"))
        val data = moreRequestData.map {
            it.toModuleModel()
        }
        // When the request returns nothing but modules are already held, the old list stays and
        // the caller gets an empty list. With nothing held, the empty result is still posted.
        if (data.isEmpty()) {
            val value = moduleData.value
            if (!value.isNullOrEmpty()) {
                Logger.d(TAG, "loadMoreData no is data")
                return emptyList()
            }
        }
        Logger.d(TAG, "moreRequestData ${data.size}")
        MainThreadUtils3.instance.launchOnMain {
            moduleData.postValue(data)
        }
        return data
    }

    fun mineViewHide(cardsIndex: List<IMineCard>?) {
        Logger.d(TAG, "mineViewHide")
        // Both the hide and show handlers only pass the given cards to ExposeController, with
        // their own event and source labels.
        ExposeController.moduleExpose(cardsIndex, "MINE_HIDE", "mineViewHide")
    }

    fun mineViewShow(cardsIndex: List<IMineCard>?) {
        Logger.d(TAG, "mineViewShow")
        ExposeController.moduleExpose(cardsIndex, "MINE_SHOW", "mineViewShow")
    }

    fun notifyCard(moduleCode: String, notifyMap: Map<String, String>) {
        // The card is created for the module code only to pass on notifyMap. Nothing happens if
        // createCard returns null.
        val createCard = ContentCardClient.instance.createCard(
            ContentCardInfo(
                moduleCode,
                "com.hihonor.hiboard",  -1
            )
        )
        createCard?.notifyCard(notifyMap)
    }

    /**
     * 通知卡片位置移动.
     */
    fun notifyDataMoved(list: List<IMineCard>) {
       // Only the stored order is updated here, from the codes in the given list. cardLiveData is
       // not changed.
       updateFirstState()
        UiCoroutineScope.instance.launch(DispatcherHolder.defaultDispatcher) {
            val codes = list.map { it.moduleCode() }
            cardService.movePosition(codes)
        }
    }

    fun reCallApp(module: ModuleModel, pkgName: String, callback : ((Boolean) -> Unit)?) {
        Logger.d(TAG,"reCallApp")
        // For an app that cannot be recalled, a toast is shown and the method returns without
        // invoking the callback.
        if (!RecallUtils.isRecallApp(AppContext.getGlobalContext(), pkgName)) {
            Logger.d(TAG, "startReCall, app is not reCallable")
            Toast.makeText(
                AppContext.getGlobalContext(),
                AppContext.getGlobalContext().getString(R.string.subscribe_error),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        ReCallDialogActivity.show2(
            AppContext.getGlobalContext(),
            pkgName,
            module.moduleAttr?.name,
            true,
            object : DialogCallback {
                override fun onSuccess() {
                    Logger.d(TAG, "reCallApp onRecallSuccess")
                    // subscribeCard invokes the callback itself, so success is reported from
                    // there.
                    subscribeCard(module, callback)
                }

                override fun onMessage(msg : String?) {
                 Logger.d(TAG, "reCallApp onRecallFail: $msg")
                    callback?.invoke(false)
                }

                // Dismissing the dialog does not invoke the callback.
                override fun onDismiss() {
                    Logger.d(TAG, "reCallApp onDismiss")
                }
            })
    }
}
