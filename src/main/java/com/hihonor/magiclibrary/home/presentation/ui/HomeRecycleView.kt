/*
 * Shows the home screen's folders as a grid and keeps that grid in step with data changes and
 * exposure reporting. Folder and app changes arrive through the data-changed callbacks, are turned
 * into SuggestFolderItem objects by FolderItemInfoFactory, merged into a copy of the adapter's
 * current list and handed to the adapter through refreshFolder. The expose helper reports which
 * folders became visible or hidden, and that report drives hot-folder progress, refreshes of
 * folder 100 and analytics events. initView must run first, because it registers observers,
 * creates the async inflater, builds the adapter and layout manager and then starts data loading.
 * Until that happens every data path finds a null adapter and does nothing. In single (slide)
 * mode, the first load waits until a slide-state change arrives.
 */
package com.hihonor.magiclibrary.home.presentation.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.MagicLibraryGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.magiclibrary.core.lifecycle.LifecycleHolder
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import unnamed.AppResource
import unnamed.AppResource2
import unnamed.AppManagers
import unnamed.AppStateHolder
import unnamed.CardShelfState
import unnamed.ConfigListener
import unnamed.IndustryIdFolderRelationUtils
import unnamed.RecycleViewExposeHelper
import unnamed.FolderItemDecoration
import unnamed.FolderItemInfoFactory
import unnamed.SpanConfig
import unnamed.FolderLogger
import unnamed.FolderTrackerUtils
import unnamed.FolderViewModel
import unnamed.FolderViewPool
import unnamed.HomeDataManager
import unnamed.HomeRecycleViewAdapter
import unnamed.LaunchTimingStats
import unnamed.LibraryConfigManager
import unnamed.MainInterfaceManager
import unnamed.FolderExposureData
import unnamed.DataChangedListener
import unnamed.ExposureData2
import unnamed.MainInterfaceHolder
import unnamed.ResultCallback4
import unnamed.RecyclerChangeManager
import unnamed.ResultSource
import unnamed.ServiceContainer
import unnamed.SuggestFolderItem
import unnamed.observeOnMain

/**
 * A grid RecyclerView that also acts as listener for the expose helper, the recycler change
 * manager and the home data manager, so all three call back into this instance.
 */
class HomeRecycleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HwRecyclerView(context, attrs), RecycleViewExposeHelper.ExposeObserver, RecyclerChangeManager.RecyclerUpdateListener,
    DataChangedListener {

    /**
     * The decoration in use is kept so it can be removed before a new one is added. Without that,
     * each setup or configuration change would stack one more decoration and add to the item
     * spacing.
     */
    private var itemDecoration: FolderItemDecoration? = null
    /**
     * Set only by getDefaultDataAndRefreshWithSliding, when submitItems gives no result and no
     * default list exists yet. Once it is non-null outside single mode, later sliding loads return
     * early.
     */
    private var defaultFolders: List<SuggestFolderItem>? = null
    /**
     * Last slide state delivered by the sticky observer. Values other than 1 and 2 are only
     * recorded.
     */
    private var slideState: Int? = null
    /**
     * Maps slide state 2 to onSlideIn and state 1 to onSliding. registerObservers attaches it only
     * when single mode is on.
     */
    private val slideStateObserver: Observer<Int> by lazy {
        Observer<Int> {
            slideState = it
            when (it) {
                2 -> this.onSlideIn()
                1 -> this.onSliding()
            }
        }
    }

    /**
     * Declared as ResultSource but filled by getViewAdapter with a HomeRecycleViewAdapter. It
     * stays null until setupRecyclerView, so every `adapter?.` call before that is skipped.
     */
    private var adapter: ResultSource? = null
    /**
     * Null until initInflater runs. Until then, the pre-inflation calls in folderUpdateOrAdd and
     * localFolderChanged are skipped.
     */
    private var asyncInflater: AsyncLayoutInflater? = null

    private val folderViewModel: FolderViewModel by lazy { FolderViewModel() }
    /**
     * Shared with the adapter. The async inflater fills it ahead of time with views for the layout
     * types about to be shown.
     */
    private val folderViewPool: FolderViewPool by lazy { FolderViewPool("folderPoolType") }
    private val layoutManager: HomeRecycleViewLayoutManager by lazy {
        HomeRecycleViewLayoutManager(
            context,
            this
        )
    }
    private val homeDataManager by lazy { HomeDataManager(context, this) }
    private val exposeHelper by lazy { RecycleViewExposeHelper() }
    private val recycleViewChangedManager: RecyclerChangeManager by lazy {
        RecyclerChangeManager(this, this)
    }

    /**
     * Starts the sliding load when the state is true, or always in single mode. The load runs on
     * Dispatchers.Default and switches to Main only to submit items.
     */
    private val slidingStateObserver by lazy<Observer<Boolean?>> {
        Observer {
            Logger.d(tag = MODULE_HOME_TAG,
                "$TAG slidingStateObserver=$it")
            if (it == true ||
                AppManagers.instance.isSingleMode
            ) {
                CoroutineScope(Dispatchers.Default).launch { getDefaultDataAndRefreshWithSliding()
                }
            }
        }
    }

    /**
     * Written only by onSliding. The view reads it through slidingStateData rather than directly.
     */
    private val realSlidingStateData by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * distinctUntilChanged drops repeats, so several onSliding calls in a row reach
     * slidingStateObserver only once.
     */
    private val slidingStateData by lazy {
        val dataSource = realSlidingStateData
        dataSource.distinctUntilChanged()
    }

    fun isSlideEnabled() = AppManagers.instance.isSingleMode

    /**
     * Cleared on the first onSlideIn. After that getDefaultDataAndRefreshWithSliding always
     * returns at its guard.
     */
    private var isFirstSlideIn = true
    private val onScrollListener by lazy {
        ScrollListener(this)
    }

    private val hosConfigRepository: ResultCallback4 by lazy { LibraryConfigManager.getInstance().libraryHosConfigDispatcherRepository }

    /**
     * This same list instance is passed to the adapter. HosConfigListener clears and refills it in
     * place, so the adapter never needs a new reference. Copy-on-write lets a reader that is
     * iterating finish on a stable snapshot.
     */
    private val exposureTags = CopyOnWriteArrayList<String>()

    private val iHiLibraryHosConfigListener: ConfigListener by lazy {
        HosConfigListener(this)
    }

    /**
     * viewPool 内有两个：recyclerview 元素缓存池，存放已实例化的对象
     * recycledViewPool 使用缓存池，处理快速滑动的情况，存放滑出屏幕但还没添加到 cacheView 的对象。
     * */
    init {
        // Deferred through the view's own post. The sliding observer is attached only in slide mode, and
        // only if a lifecycle owner exists when the task runs.
        post {
            // Keeps 14 off-screen item views attached to the view cache, the same count
            // setupRecyclerView allows in the recycled pool for the folder item layout.
            setItemViewCacheSize(14)
            if (isSlideEnabled()) {
                LifecycleHolder.lifecycleManager.owner?.also {
                    // Runs inside the posted task, so the lifecycle owner is read when the task
                    // runs, not during construction. With no owner, no sliding observation is set
                    // up.
                    slidingStateData.observeOnMain(it, slidingStateObserver)
                }
            }
            // The listener forwards each scroll-state change to
            // homeDataManager.scrollStateLiveData.
            addOnScrollListener(onScrollListener)
        }
    }

    /**
     * Reuses the stored adapter when it is already a HomeRecycleViewAdapter. Otherwise it creates
     * one and stores it in `adapter`. Repeated setup therefore keeps one adapter, along with its
     * pool, expose helper and tag list.
     */
    private fun getViewAdapter(): HomeRecycleViewAdapter {
        return adapter as? HomeRecycleViewAdapter ?: HomeRecycleViewAdapter(
            this,
            folderViewPool,
            exposeHelper,
            exposureTags
        ).apply { adapter = this }
    }

    /**
     * add a listener item with shadow padding to exposeHelper
     *
     * @param view the exposeHelper item view
     */
    fun addShadowListItem(view: View) {
        // After the set of shadow views changes, dealExposeVisible recomputes which items count as
        // exposed.
        exposeHelper.addShadowView(view)
        Logger.d("HomeRecycleViewTAG $tag " + "reportViewExposure addShadowListItem")
        exposeHelper.dealExposeVisible(this,0)
    }

    /**
     * Builds the adapter, layout and decoration, then signals the data manager that the view is
     * ready. The span count is set before setLayoutManager, so the first layout already uses the
     * column count from folderViewModel.
     */
    fun setupRecyclerView() {
        // Removing the item animator means submitted list changes appear without change
        // animations.
        itemAnimator = null
        val adapter = getViewAdapter()

        // The pool key here is a layout resource id. View types in this adapter are layout ids, as
        // the span lookup's comparison with a layout id also shows.
        recycledViewPool.setMaxRecycledViews(R.layout.magic_library_folder_item_layout, 14)
        folderViewModel.refreshColumnLayout()
        layoutManager.spanCount = folderViewModel.getSpanCount()
        setLayoutManager(layoutManager)
        setAdapter(adapter)

        itemDecoration?.run {
            removeItemDecoration(this)
        }
        // A new decoration is created each time, so spacing follows the current configuration.
        FolderItemDecoration().also { it ->
            addItemDecoration(it)
            itemDecoration = it
        }

        // Registers this list as the parent list to watch, with scroll tracking on and change
        // tracking off.
        exposeHelper.addRecycleView(
            this, isParentView = true,
            needScroll = true, tag = TAG, needChanged = false
        )
        exposeHelper.registerExposeObserver(this, this)
        recycleViewChangedManager.attachAdapter(adapter)
        // Setting this flag is the last step, after the adapter, layout manager and expose
        // observer are all in place.
        homeDataManager.initResultLiveData.value = true
    }

    /**
     * Recomputes columns after a configuration change. setLayoutManager is called again so the
     * grid relays out with the new span count. The Boolean from refreshColumnLayout is passed to
     * the adapter as its selectable flag.
     */
    fun onConfigurationChanged() {
        Logger.d(tag = MODULE_HOME_TAG,
            "$TAG ConfigurationChanged")
        val isReSelect = folderViewModel.refreshColumnLayout()

        layoutManager.spanCount = folderViewModel.getSpanCount()
        itemDecoration?.run {
            removeItemDecoration(this)
        }
        FolderItemDecoration().also { it ->
            addItemDecoration(it)
            itemDecoration = it
        }
        setLayoutManager(layoutManager)

        adapter?.setSelectable((isReSelect))
    }

    /**
     * Forwards the complete new folder list to localFolderChanged and blocks until that finishes.
     */
    override suspend fun onFolderListChanged(
        folder: List<CardShelfState>,
        action: String
    ) {
        runBlocking {
            localFolderChanged(folder)
        }
    }

    /**
     * Builds item info for one changed folder. When the factory returns null, the change is
     * handled as a removal instead of an update.
     */
    suspend fun folderChanged(folder: CardShelfState, current: Int) {
        FolderLogger.logRefreshStarted(mutableListOf(folder), "folderChanged")
        val createFolderInfo = FolderItemInfoFactory.createFolderInfo(folder)
        if (createFolderInfo == null) {
            return folderRemoved(folder, "folderChanged")
        }
        folderUpdateOrAdd(createFolderInfo, current, "folderChanged")
    }

    /**
     * Removes the folder whose folderId equals folder.count from a copy of the adapter list and
     * submits the copy. If nothing matches, nothing is submitted.
     */
    suspend fun folderRemoved(
        folder: CardShelfState,
        action: String
    ) {
        Logger.d("$TAG $action folderRemoved tag=$action folder=[${folder.title}, ${folder.count}]")
        var foundFolder: SuggestFolderItem? = null
        val currentFolderList = adapter?.items?.toMutableList()
        // removeIf records the match while removing it, so foundFolder holds the removed entry
        // afterwards.
        currentFolderList?.removeIf {
            if (it.folderId == folder.count) {
                foundFolder = it
                true
            } else {
                false
            }
        }

        if (foundFolder == null) {
            Logger.d("$TAG $action folderRemoved not foundFolder=[${folder.count},${folder.title}] remove")
            return
        }
        // When the removed folder is 201, the hot folder manager's onCancel is called before the
        // refresh.
        if (folder.count == 201) {
            homeDataManager.hotFolderManager.onCancel()
        }

        // The removed folder is passed as the "old" list so its apps are checked for failed
        // exposure before the grid changes.
        refreshFolder(action, currentFolderList, mutableListOf(foundFolder))
    }

    /**
     * Pre-inflates one view of the new folder's layout type, places the folder into a copy of the
     * adapter list through updateFolderInfo, and submits that copy. The folder it replaced or
     * displaced is passed on for failed-exposure tracking.
     */
    suspend fun folderUpdateOrAdd(
        newFolder: SuggestFolderItem,
        index: Int,
        action: String
    ) {
        val oldFolder: SuggestFolderItem?

        asyncInflater?.run {
            folderViewPool.asyncInflateView(this, newFolder.layoutType, 1, this@HomeRecycleView, action)
        }
        // A null list here means no adapter exists yet. refreshFolder then logs the case and
        // returns without refreshing.
        val currentFolderList = this.adapter?.items?.toMutableList()
        if (currentFolderList != null) {
            oldFolder = this.updateFolderInfo(
                currentFolderList,
                newFolder,
                index
            )
        } else {
            oldFolder = null
            Logger.d(tag = MODULE_HOME_TAG,
                "$TAG $action null adapter info list=adapter=${adapter != null}"
            )
        }
        refreshFolder(action, currentFolderList, mutableListOf(oldFolder))
    }

    /**
     * Loads the folder list once for slide mode. It returns early after the first slide-in, or
     * when default folders already exist outside single mode.
     */
    suspend fun getDefaultDataAndRefreshWithSliding() {
        if (!isFirstSlideIn || (defaultFolders != null && !AppManagers.instance.isSingleMode)) {
            Logger.d(tag = MODULE_HOME_TAG,
                "$TAG getDefaultDataAndRefreshWithSliding return isFirstSlideIn=$isFirstSlideIn")
            return
        }
        val folderList = homeDataManager.getFolders()
        Logger.d(tag = MODULE_HOME_TAG,
            "$TAG invoke refreshView list size=${folderList.size}")
        val temp: MutableList<SuggestFolderItem> = mutableListOf()
        // Folders for which the factory returns null are dropped, so temp can be shorter than
        // folderList.
        folderList.toList().map {
            FolderItemInfoFactory.createFolderInfo(it)
        }.forEach {
            it?.run { temp.add(this) }
        }
        // The submit runs on Main. A null result with no stored defaults means the list could not
        // be shown yet, so it is kept in defaultFolders.
        withContext(Dispatchers.Main) {
            val refreshedFolders = adapter?.submitItems(temp, "getDefaultDataAndRefreshWithSliding")
            if (refreshedFolders == null && defaultFolders == null) {
                Logger.d("$TAG getDefaultDataAndRefreshWithSliding without initView completed")
                defaultFolders = temp
            }
        }
    }

    /**
     * The slide-state observer is registered only in single mode. The config listener is
     * registered in every mode and keeps exposureTags current.
     */
    fun registerObservers() {
        if (isSlideEnabled()) {
            AppStateHolder.instance.store.registerStickyObserver(slideStateObserver)
        }
        hosConfigRepository.onResult(iHiLibraryHosConfigListener)
    }

    fun removeShadowListItem(view: View) {
        exposeHelper.removeShadowView(view)
        Logger.d("HomeRecycleViewTAG $tag " + "reportViewExposure removeShadowListItem")
        exposeHelper.dealExposeVisible(this, 0)
    }

    /**
     * For each changed app it updates three possible targets: the first folder if that is a
     * suggest folder, the hot folder, and the folder matching the app's category. Each target gets
     * its own copy of the app resource.
     */
    override suspend fun onAppListChanged(
        list: List<AppResource2>,
        tag: String
    ) {
        runBlocking {
            val folderList = adapter?.items
            list.forEach {
                updateSuggestFolder(folderList, it, tag)
                updateNormalFolder(folderList, it, tag)
            }
        }
    }

    /**
     * The int received here is passed to folderChanged as the insert index.
     */
    override suspend fun onFolderChanged(
        item: CardShelfState,
        tag: String,
        type: Int
    ) {
        runBlocking {
            folderChanged(item, type)
        }
    }

    /**
     * The top value is logged but always applied as 0. The other three sides are used as given.
     */
    fun setPaddingValues(left: Int, top: Int, right: Int, bottom: Int) {
        Logger.d(tag = MODULE_HOME_TAG,
            "$TAG setPadding left: $left, top: $top, right: $right, bottom: $bottom")
        setPadding(left, 0, right, bottom)
    }

    /**
     * One exposure report does three jobs. Visible folders can refresh folder 100 and advance
     * hot-folder progress, and hidden folders are sent as exposure events. A non-empty mute list
     * is also reported as ad exposure.
     */
    override fun onFolderExposureChanged(
        filterType: Int,
        visibleFolderList: List<FolderExposureData>,
        invisibleFolderList: List<FolderExposureData>,
        muteExposureList: List<ExposureData2>?
    ) {
        Logger.d(
            "$TAG reportFolderExposure->visibleFolderList=${visibleFolderList.size}, " +
                    "content=${visibleFolderList.map { it.getFolderKey() }}; " +
                    "invisibleFolderList=${invisibleFolderList.size}, " +
                    "content=${invisibleFolderList.map { it.getFolderKey() }}"
        )
        updateSuggestFolderExposure(filterType, visibleFolderList)
        checkRecommendFolderExposure(filterType, visibleFolderList)
        trackFolderExposure(invisibleFolderList)

        if (!muteExposureList.isNullOrEmpty()) {
            Logger.d(
                TAG,
                "reportFolderExposure->invisibleList=${muteExposureList.size}, " +
                        "content=${muteExposureList.map { it.getExposureKey() }}"
            )
            FolderTrackerUtils.trackAdExposure("A00", muteExposureList)
        }
    }

    /**
     * Collects the apps that were shown but never recorded as exposed. For each folder, only the
     * first columnCount × rowCount − 1 apps count. With 4 columns and 3 rows, that is 11. An app
     * counts as failed when no exposure record has the same folderId and an AppResource2 for which
     * isSameApp is true.
     */
    fun trackExposeFailedAd(
        currentShowFolderList: List<SuggestFolderItem?>?,
        tag: String
    ) {
        // A null list means there is nothing to check. Null folders inside the list are dropped on
        // the next line.
        currentShowFolderList ?: return
        val currentShowFolder = currentShowFolderList.filterNotNull()
        val failedList = mutableListOf<AppResource2>()
        val exposureViewList = exposeHelper.getTotalExposureViewDataList()
        Logger.d("from=$tag trackerExposeFailedAd exposureViewList size=${exposureViewList.size}")
        val canShowItemCount = SpanConfig.columnCount * SpanConfig.rowCount - 1
        for (folder in currentShowFolder) {
            var currentShowAppList: List<AppResource2> = folder.appList
            Logger.d("from=$tag trackerExposeFailedAd currentShowFolder=[${folder.folderId}, ${folder.folderName}] size=${currentShowAppList.size}")

            if (currentShowAppList.size >= canShowItemCount) {
                currentShowAppList = currentShowAppList.subList(0, canShowItemCount)
            }
            failedList.addAll(currentShowAppList.filter { appInfo ->
                exposureViewList.find {
                    val foundItem = it.appResource as? AppResource2
                    it.folderId == folder.folderId && foundItem?.isSameApp(appInfo) == true
                } == null
            })
        }

        // Only failed entries that are also AppResource instances reach the tracker. Any others
        // are left out.
        FolderTrackerUtils.trackExposureFailed(failedList.filterIsInstance<AppResource>(), tag)
    }

    /**
     * Submits a complete new folder list. Failed exposure is tracked for the old folders first,
     * while the expose helper still holds the data from before the change.
     */
    suspend fun refreshFolder(
        tag: String,
        lastestAllFolderList: List<SuggestFolderItem>?,
        oldFolder: List<SuggestFolderItem?>?
    ) {
        if (lastestAllFolderList == null) {
            Logger.d(
                MODULE_HOME_TAG,
                    "$TAG $tag newAllFolderList is null, refresh failed"
            )
            return
        }

        adapter?.run {
            trackExposeFailedAd(oldFolder, tag)
            LaunchTimingStats.recordViewRecCost()
            // submitItems returns the list of thumbnail changes. A null result is treated as
            // empty, so the log call always receives a list.
            val thumbnailChangeList = submitItems(lastestAllFolderList, tag).orEmpty()
            FolderLogger.logRefreshFinished(thumbnailChangeList, tag)
        } ?: Logger.d(MODULE_HOME_TAG, "$TAG $tag adapter not init")
    }

    /**
     * Places newFolder into the given mutable list and returns the folder it replaced or pushed
     * out, or null. An empty list simply gets the folder appended. Folder 100 goes first, and a
     * leading suggest folder is removed and returned.
     */
    fun updateFolderInfo(currentFolderList: MutableList<SuggestFolderItem>,
newFolder: SuggestFolderItem, newIndex: Int): SuggestFolderItem? {
        var index = newIndex
        return when {
            currentFolderList.isEmpty() -> {
                // 当前列表空数据，默认添加第一项
                currentFolderList.add(newFolder)
                null
            }

            newFolder.folderId == 100 -> {
                // 置顶
                val firstSuggestFolder = currentFolderList.firstOrNull()
                    ?.takeIf { it.isSuggestFolder }?.run {
                        currentFolderList.removeFirst()
                        this
                    }
                currentFolderList.add(0, newFolder)
                firstSuggestFolder
            }
            else -> {
                // An existing folder with the same id is replaced at its own position, and the
                // index passed in is ignored. A new folder's index is shifted by one past a
                // leading suggest folder. Example: [S, A, B] with new C at 1 becomes [S, A, C, B].
                val oldFolder = currentFolderList.find { it.folderId == newFolder.folderId }
                if (oldFolder != null) {
                    // 更新信息
                    index = currentFolderList.indexOf(oldFolder)
                    currentFolderList.remove(oldFolder)
                } else {
                    // 插入推荐文件夹对index+1的纠正
                    currentFolderList.firstOrNull()
                        ?.takeIf { it.isSuggestFolder }
                        ?.run { index++ }
                }
                Logger.d("$TAG updateFolderInfo realIndex=$index")
                // If the index is out of range, add throws. The folder is then appended instead.
                // Example: index 5 in a list of 3 appends at the end.
                try {
                    currentFolderList.add(index, newFolder)
                } catch (e: Exception) {
                    Logger.i(
                        "$TAG updateFolder error with index=${index}, error=$e"
                    )
                    // 添加到队尾
                    currentFolderList.add(newFolder)
                }
                oldFolder
            }
        }
    }

    /**
     * Only when folder 201 is among the visible folders does the hot folder manager get the filter
     * value as progress.
     */
    fun checkRecommendFolderExposure(
        filter: Int,
        visibleFolderList: List<FolderExposureData>
    ) {
        visibleFolderList.find { it.folderId == 201 }
            ?: return

        homeDataManager.hotFolderManager.onProgressChanged(filter)
    }

    /**
     * Data work waits for the close animation to end. Opening a folder triggers nothing here.
     */
    fun onFolderCloseAnimationEnd(isOpen: Boolean) {
        if (!isOpen) {
            Logger.d(tag = MODULE_HOME_TAG,
                "$TAG close folder animation end")
            homeDataManager.onHomeFolderAnimationEnd()
        }
    }

    fun refreshData() {
        homeDataManager.registerDataChanged()
    }

    /**
     * Position 0 means the first item is fully shown. -1 means no item is fully visible, for
     * example when the list is empty. Both count as top.
     */
    fun isScrollToTop(): Boolean {
        val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val isTop = firstCompletelyVisibleItemPosition == 0 || firstCompletelyVisibleItemPosition == -1
        Logger.d("isScrollToTop StaggeredGridLayoutManager " +
                    "$firstCompletelyVisibleItemPosition, isTop=$isTop")
        return isTop
    }

    /**
     * Nothing happens when no hot folder was found. Otherwise a copy of the app resource is
     * fetched into that folder, matched by folder name.
     */
    suspend fun updateHotFolder(
        folderInfo: SuggestFolderItem?,
        appResource: AppResource2,
        tag: String
    ) {
        folderInfo?.run {
            Logger.d("$TAG HomeViewLog_updateHotFolder find & update")
            val newItems = appResource.copy()
            adapter?.fetchItems(folderInfo.folderName, newItems, tag)
        }
    }

    suspend fun updateNormalFolder(
        folderList: List<SuggestFolderItem>?,
        appResource: AppResource2,
        tag: String
    ) {
        val folderInfo = folderList?.find { it.isHotFolder }
        updateHotFolder(folderInfo, appResource, tag)
        updateLocalFolder(folderList, appResource, tag)
    }

    /**
     * The app's category is mapped to a folder id. If no folder in the list has that id, the
     * update is skipped.
     */
    suspend fun updateLocalFolder(
        folderList: List<SuggestFolderItem>?,
        appResource: AppResource2,
        tag: String
    ) {
        val appCategoryId = IndustryIdFolderRelationUtils.getFolderTypeByDesktopFolderType(appResource.getCategory())
        Logger.d(
            "$TAG HomeViewLog_updateLocalFolder find folderId=$appCategoryId, dataList folderId=${
                folderList?.map { it.folderId }
            }"
        )

        val folderInfo = folderList?.find { it.folderId == appCategoryId } ?: run {
            Logger.d(
                "$TAG HomeViewLog_updateNormalFolder not found folderId=$appCategoryId"
            )
            return
        }

        val newItems = appResource.copy()
        adapter?.fetchItems(folderInfo.folderName, newItems, tag)
    }

    /**
     * Updates only when the first folder is a suggest folder. It is matched by that folder's name,
     * so the suggest folder is expected at position 0.
     */
    suspend fun updateSuggestFolder(
        folderList: List<SuggestFolderItem>?,
        appResource: AppResource2,
        tag: String
    ) {
        val firstFolder = folderList?.firstOrNull()
        if (firstFolder == null) {
            Logger.d("$TAG HomeViewLog_updateSuggestFolder not found suggest folder")
            return
        }
        val isSuggestFolder = firstFolder.isSuggestFolder
        Logger.d("$TAG HomeViewLog_updateSuggestFolder isSuggestFolder=$isSuggestFolder")
        if (isSuggestFolder) {
            val newItems = appResource.copy()
            adapter?.fetchItems(firstFolder.folderName, newItems, tag)
        }
    }

    /**
     * Refreshes folder 100 only when four conditions hold: filter 0, the main interface is not
     * half open, folder 100 is visible, and at least 50 percent of it is shown. For example, 49
     * returns early and 50 triggers the refresh.
     */
    fun updateSuggestFolderExposure(
        filter: Int,
        visibleFolderList: List<FolderExposureData>
    ) {
        if (filter != 0) {
            Logger.v("$TAG updateSuggestFolder filter type=$filter")
            return
        }
        if (MainInterfaceHolder.getInstance().mainInterface.get().isHalfOpen()) {
            Logger.v("$TAG updateSuggestFolder is not from secondary page")
            return
        }
        val suggestFolder = visibleFolderList.find { it.folderId == 100 } ?: return
        val exposurePercent = suggestFolder.exposurePercent
        Logger.v("$TAG updateSuggestFolder visiblePercent=$exposurePercent")
        if (exposurePercent < 50) {
            Logger.v("$TAG updateSuggestFolder visiblePercent=$exposurePercent less than 50%")
            return
        }
        homeDataManager.uiEventManager.refreshExposureSuggestFolderData()
    }

    /**
     * Rebuilds the whole grid from a new list of card shelves. Folders the factory cannot build
     * are dropped. A suggest folder currently at the top is carried over to the front of the new
     * list.
     */
    suspend fun localFolderChanged(currentFolderList: List<CardShelfState>) {
        FolderLogger.logRefreshStarted(currentFolderList, "localFolderChanged")
        val oldList: List<SuggestFolderItem>?
        val newFolderItems: MutableList<SuggestFolderItem> = mutableListOf()
        currentFolderList.map {
            FolderItemInfoFactory.createFolderInfo(it)
        }.forEach {
            it?.run { newFolderItems.add(this) }
        }

        val folderList = newFolderItems.toMutableList()

        // 按布局类型分组，预加载各组所需的视图
        val folderListGroup = linkedMapOf<Int, MutableList<SuggestFolderItem>>()
        for (item in folderList) {
            val folderId = item.layoutType
            if (!folderListGroup.containsKey(folderId)) {
                folderListGroup[folderId] = mutableListOf()
            }
            folderListGroup[folderId]?.add(item)
        }

        for (folderId in folderListGroup.keys) {
            val appCount = folderListGroup[folderId]?.size ?: 0
            asyncInflater?.run {
                folderViewPool.asyncInflateView(this, folderId, appCount, this@HomeRecycleView, "localFolderChanged")
            }
        }

        val firstFolder: SuggestFolderItem? = adapter?.items?.getOrNull(0)
        // The carried-over suggest folder is removed from oldList. Failed-exposure tracking and
        // the hot-folder check therefore compare only the folders that really change.
        if (firstFolder != null && firstFolder.isSuggestFolder) {
            oldList = adapter?.items?.toMutableList()?.also {
                it.remove(firstFolder)
            }?.toList()
            folderList.add(0, firstFolder)
        } else {
            oldList = adapter?.items
            val type = firstFolder?.folderId
            val name = firstFolder?.folderName
            Logger.d( MODULE_HOME_TAG,
                "$TAG localFolderChanged first folder is not suggest,type=$type,name=$name"
            )
        }

        // Runs before the submit, so the hot-folder manager is told before the grid drops folder
        // 201.
        notifyHotFolderRemoved(oldList, folderList)

        refreshFolder("localFolderChanged", folderList, oldList)

    }

    /**
     * Cancels the hot folder manager only when folder 201 was in the old list and is missing from
     * the new one. If it was absent before, nothing happens.
     */
    fun notifyHotFolderRemoved(
        lastTotalFolderList: List<SuggestFolderItem>?,
        newFolderList: List<SuggestFolderItem>
    ) {
        val lastHotFolder = lastTotalFolderList?.find { it.folderId == 201 }
        if (lastHotFolder == null) {
            Logger.d("$TAG notifyHotFolderRemoved lastTotalFolderList not container recommend folder")
            return
        }
        if (newFolderList.find { it.folderId == 201 } == null) {
            Logger.d("$TAG notifyHotFolderRemoved newFolderList not container recommend folder")
            homeDataManager.hotFolderManager.onCancel()
        }
    }

    /**
     * The order matters. Observers and the inflater must exist before setupRecyclerView creates
     * the adapter, and refreshData starts data delivery only after the adapter can receive it.
     */
    fun initView() {
        Logger.d(tag = MODULE_HOME_TAG,
            "$TAG initView")
        registerObservers()
        initInflater()
        setupRecyclerView()
        refreshData()
    }

    private fun getDataAndRefreshWithSlideIn() {
        homeDataManager.registerDataChanged()
    }

    fun initInflater() {
        Logger.d(tag = MODULE_HOME_TAG,
            "$TAG homeViewModel")
        asyncInflater = AsyncLayoutInflater(context)
    }

    fun onShow(isCloseFolder: Boolean) {
        Logger.d(tag = MODULE_HOME_TAG,
            "$TAG onShow: isCloseFolder=$isCloseFolder")
        exposeHelper.showOnVisible(this)
    }

    fun onHide(isOpenFolder: Boolean) {
        Logger.d(tag = MODULE_HOME_TAG,
            "$TAG onHide isOpenFolder=$isOpenFolder")
        exposeHelper.destroyOnHide(this)
    }

    /**
     * Writes through the distinct-filtered LiveData, so only a change to true reaches
     * slidingStateObserver.
     */
    fun onSliding() {
        Logger.d(tag = MODULE_HOME_TAG,
            "$TAG onSliding isFirstSlideIn=$isFirstSlideIn")
        realSlidingStateData.value = true
    }

    /**
     * Registers for data changes on the first slide-in only. Later slide-ins are only logged.
     */
    fun onSlideIn() {
        Logger.d(tag = MODULE_HOME_TAG,
            "$TAG onSlideIn isFirstSlideIn=$isFirstSlideIn")
        if (isFirstSlideIn) {
            isFirstSlideIn = false
            getDataAndRefreshWithSlideIn()
        }
    }

    /**
     * Builds a JSON array where each element is an app object already turned into a string, not a
     * nested object. Apps are capped like the failed-exposure check, positions start at 1, and
     * app_size is "1" only for banner size "XS", otherwise "0".
     */
    @Throws(JSONException::class)
    fun buildAppParamJson(folderData: FolderExposureData): String {
        val param = JSONArray()
        val itemList: MutableList<AppResource2> = folderData.data.filterIsInstance<AppResource2>().toMutableList()
        val maxAppCount = SpanConfig.columnCount * SpanConfig.rowCount - 1
        val realAppList = if (itemList.size >= maxAppCount) {
            itemList.subList(0, maxAppCount)
        } else itemList
        realAppList.forEachIndexed { index, appInfo ->
            val appParam = JSONObject().apply {
                put("app_name", appInfo.appName())
                put("app_position", index+1)
                put("app_pkg", appInfo.packageName())
                put("tag", appInfo.getType())
                put("source_type", appInfo.getPriority())
                var appSize = "0"

                if (appInfo.getRecord()?.getBannerSize() == "XS") {
                    appSize =  "1"
                }

                put("app_size", appSize)
            }
            param.put(appParam.toString())
        }
        return param.toString()
    }

    /**
     * Sends one event for each folder that has just left view, with its duration and ratio. Any
     * Throwable, including a JSONException from buildAppParamJson, ends the loop and is logged, so
     * folders after the failing one send nothing.
     */
    fun trackFolderExposure(invisibleFolderList: List<FolderExposureData>) {
        try {
            invisibleFolderList.toMutableList().forEach { fValue ->
                val eventParam = linkedMapOf<String, String>()
                eventParam.put("folder_id", fValue.folderId.toString())
                eventParam.put("folder_name", fValue.folderName.toString())
                eventParam.put("folder_position", fValue.position.toString())
                eventParam.put("app_count", fValue.data.size.toString())
                eventParam.put("param", buildAppParamJson(fValue))
                eventParam.put("exposure_duration", fValue.exposureTime.toString())
                eventParam.put("exposure_ratio", fValue.exposurePercent.toString())

                Logger.d("$TAG trackerFolderExposure map=$eventParam")

                // If no tracker is available, the event is skipped without an error.
                ServiceContainer.instance.tracker()?.trackEvent(
                    0, "887801010008", eventParam
                )
            }
        } catch (e: Throwable) {
            Logger.i("$TAG trackerFolderExposure failed=${e.message}")
        }
    }

    private class ScrollListener(private val view: HomeRecycleView) : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Scroll states are published to the data manager, which can react to scrolling.
            view.homeDataManager.scrollStateLiveData.value = newState
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            Logger.v("onScrollListener dx=$dx, dy=$dy")
        }
    }

    /**
     * Starts with one span. setupRecyclerView and onConfigurationChanged replace that with the
     * column count from folderViewModel.
     */
    private class HomeRecycleViewLayoutManager(context: Context, view: HomeRecycleView) : MagicLibraryGridLayoutManager(context, 1) {

        init {
            spanSizeLookup = FolderSpanSizeLookup(view)
        }

        override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
            // Lays out 200 dp past both the start and end of the viewport, so rows just
            // off screen are ready before scrolling reaches them.
            extraLayoutSpace[0] = DensityUtils.dp2px(200)
            extraLayoutSpace[1] = DensityUtils.dp2px(200)
        }

        /**
         * Vertical scrolling is refused while the main interface reports an animation in progress,
         * so the grid stays still while a folder opens or closes.
         */
        override fun canScrollVertically(): Boolean {
            return if (MainInterfaceManager.getInstance().getMainInterface().get().isAnimating()) {
                Logger.d("HomeRecycleViewTAG", "folder animating prohibit scroll")
                false
            } else {
                super.canScrollVertically()
            }
        }

    }

    // Suggested folders take two grid columns, all other items one.
    private class FolderSpanSizeLookup(private val view: HomeRecycleView) : MagicLibraryGridLayoutManager.SpanSizeLookup() {

        override fun getSpanSize(position: Int): Int {
            // With no adapter yet, the type is null and each position takes one span.
            val type = view.adapter?.getItemType(position)
            return if (type == R.layout.magic_library_layout_folder_suggest) 2 else 1
        }
    }

    // The area codes of the HOS space-code config are the exposure tags that the adapter reads.
    private class HosConfigListener(private val view: HomeRecycleView) : ConfigListener {
        override fun onConfigUpdated(configs: Map<String, List<String>>?) {
            Logger.d("HomeRecycleViewTAG", "onHosSpaceCodeConfigChanged map=$configs")
            // The list is cleared before it is refilled. A null config map therefore leaves it
            // empty rather than stale.
            view.exposureTags.clear()
            view.exposureTags.addAll(configs?.keys ?: emptyList())
        }
    }

    companion object {
        private const val TAG = "HomeRecycleViewTAG"
        private const val MODULE_HOME_TAG = "MODULE_HOME_TAG"
    }

}
