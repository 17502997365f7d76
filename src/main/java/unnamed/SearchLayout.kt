/*
 * Drives a searchable app grid with three panels: a sectioned all-apps list beside a quick index,
 * a list of search matches, and an empty layout shown when a query matches nothing. Repository
 * LiveData changes become SearchUpdateJobInfo entries in pendingJobs, merged by key. A coroutine
 * drains them through executeJobFrom, which either rebuilds the whole sectioned list or patches
 * single items. Queries go to searchPresenter, and onResult picks which panel is visible. binding,
 * rootView, controller and searchBarAction only exist after attachTo/initSearchDetailView and the
 * asynchronous inflation have run. Exposure and click events go to the tracker, and
 * detailShowMillis times how long the all-apps panel stays shown.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.MagicLibraryGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hihonor.magiclibrary.core.lifecycle.GlobalLifecycleObserver
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.magiclibrary.search.presentation.ui.AllAppsRecyclerView
import com.hihonor.magiclibrary.search.presentation.ui.SearchResultRecyclerView
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.servicecore.utils.startActivitySafely
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.util.concurrent.ConcurrentSkipListMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.internal.and

/**
 * Serves as the SearchBoardController for its host, as the touch, click and long-click listener
 * for both adapters' icons, and as the SearchCallback of its own searchPresenter.
 */
@NBSInstrumented
class SearchLayout : SearchBoardController, View.OnTouchListener, View.OnClickListener,
    View.OnLongClickListener,
    AppSearchController.SearchCallback {
    /**
     * Stays null until the inflation callback in initView binds the inflated view, so every view
     * access uses ?. and does nothing before then.
     */
    private var binding: SearchLayoutBinding? = null
    /**
     * Adapter for the sectioned all-apps grid, created with the id "A01"; the search result
     * adapter below uses "A02".
     */
    private var allAppsAdapter: AppsGridAdapter? = null
    private var searchResultAdapter: AppsGridAdapter? = null
    /**
     * Set in initView; reading it earlier throws UninitializedPropertyAccessException, which is
     * why isDetailVisible checks isInitialized first.
     */
    private lateinit var rootView: ViewGroup
    private lateinit var columnViewModel: FolderViewModel
    private lateinit var columnInfo: FolderViewModel.ColumnInfo
    /**
     * Assigned in initSearchDetailView; onTouch, onClick and resetAllAppsScroll call it without a
     * check.
     */
    private lateinit var searchBarAction: SearchDetailHost
    /**
     * Created in initRecycleView; resetAllAppsScroll uses it to clear the quick-index highlight.
     */
    private lateinit var controller: SearchIndexController
    /**
     * Sentinel 0 meaning no exposure timing is running; detailShowMillis holds it whenever
     * trackerHide has nothing to report.
     */
    private val idleMark: Long = 0x00L
    /**
     * Start time in milliseconds of the current all-apps exposure, set by trackerShowDetail and
     * reset by trackerHide.
     */
    private var detailShowMillis = idleMark
    /**
     * onBackClick clears it in search mode, so the next clear-search result does not restart
     * exposure timing; trackerHide sets it back to true.
     */
    private var trackPending = true
    /**
     * True from doSearch until CacheResultApplier re-runs a search; while true, a non-empty result
     * first clears the result adapter and scrolls it to the top.
     */
    private var searchJustStarted = false
    /**
     * Last known keyboard state. insetsListener writes it, and isShowKeyboard overwrites it from
     * the root window insets.
     */
    private var imeVisible = false
    /**
     * Makes the first FROM_ALL_DATA job read the full appRepository.cards instead of the
     * observer's list; it is turned off at that first use.
     */
    private var allAppsDirty = true
    /**
     * Set true only when insetsListener receives a callback and false in hide; show adds the
     * listener whenever this is false.
     */
    private var insetsListenerAdded = false

    /* When true, isScrollToTop always reports false */
    private var interceptScrollToTop = false

    /**
     * Coroutine that is draining pendingJobs, or null once it has completed; while it is active,
     * new messages wait in pendingJobs.
     */
    private var cacheJob: Job? = null
    /**
     * Last query given to doSearch. CacheResultApplier reuses it to re-run the search after a
     * refresh, and openMarketSearch sends it to the market.
     */
    private var searchQuery: String = ""
    private val searchPresenter = AppSearchController(this)
    private val searchState = AlphabeticalAppsList()
    /**
     * Column count copied from SpanConfig by initSpanConfig; the span-size lookups also read it to
     * size full-width rows.
     */
    private var spanCount = SpanConfig.spanSize
    /**
     * edgePadding is the end-side padding of the all-apps list and is subtracted from the quick
     * index margin for types 68 and 85; sidePadding is used on the other sides.
     */
    private val edgePadding = DisplayUtils2.dpToPx(AppContext3.getContext(), 24f)
    private val sidePadding = DisplayUtils2.dpToPx(AppContext3.getContext(), 16f)
    /**
     * Serializes executeJobFrom, so two drain passes cannot interleave their reads and writes of
     * searchState and allAppsDirty.
     */
    private val executeMutex by lazy { Mutex() }

    private val appRepository =
        AppManagers.instance.appDataManager.get()
    /**
     * Pending jobs keyed by source. A new message with the same key replaces the older one, so
     * bursts collapse into one job. As a ConcurrentSkipListMap it iterates in ascending key order,
     * and that order decides the order in which executeJobFrom handles the sources.
     */
    private val pendingJobs: ConcurrentSkipListMap<String, SearchUpdateJobInfo> =
        ConcurrentSkipListMap()


    /**
     * Flattens every CardShelfState into its cards via getCardsForItem and queues one
     * FROM_ALL_DATA job holding copy() of each card; a newer list overwrites one that has not been
     * drained yet.
     */
    private val allAppObserver: Observer<List<CardShelfState>> =
        Observer<List<CardShelfState>> {
            Logger.d(
                TAG,
                "SearchLayout, allAppResourceObserver receive data $allAppsDirty"
            )
            val appResourceList = mutableListOf<AppResource2>()
            for (folderResource in it) {
                appResourceList.addAll(appRepository.getCardsForItem(folderResource))
            }
            sendDataChangeMsg(
                invokeFrom = FROM_ALL_DATA,
                SearchUpdateJobInfo(
                    invokeFrom = FROM_ALL_DATA,
                    triggerData = appResourceList.map { appResource -> appResource.copy() })
            )
        }

    /**
     * The map key appends cacheKeyByUserId to FROM_DOWNLOAD, so downloads of different apps stay
     * separate pending jobs while repeated updates of one app replace each other. The job itself
     * carries plain FROM_DOWNLOAD, which is what executeJobFrom matches on.
     */
    private val downloadObserver: Observer<AppResource2> by lazy {
        Observer<AppResource2> {
            it?.run {
                Logger.d("SearchLayout", "downloadAppResourceObserver search it=$it")
                sendDataChangeMsg(
                    invokeFrom = FROM_DOWNLOAD + it.cacheKeyByUserId(),
                    SearchUpdateJobInfo(
                        invokeFrom = FROM_DOWNLOAD,
                        triggerData = listOf(copy())
                    )
                )
            } ?: run {
                Logger.e("SearchLayout downloadAppResourceObserver search null")
            }
        }
    }

    /**
     * Ignores null or empty lists; otherwise queues a single FROM_RED_DOT job, so only the latest
     * undrained list survives.
     */
    private val redDotObserver: Observer<List<AppResource2>> by lazy {
        Observer<List<AppResource2>> {
            if (it.isNullOrEmpty()) {
                Logger.e("SearchLayout unReadNumberOrRedDotObserver null")
                return@Observer
            }
            Logger.d("SearchLayout", "unReadNumberOrRedDotObserver it=$it")
            sendDataChangeMsg(
                invokeFrom = FROM_RED_DOT,
                SearchUpdateJobInfo(
                    invokeFrom = FROM_RED_DOT,
                    triggerData = it.map { resource -> resource.copy() }
                )
            )
        }
    }

    /**
     * Same pattern as redDotObserver under the FROM_RESTRICT key.
     */
    private val restrictObserver: Observer<List<AppResource2>> by lazy {
        Observer<List<AppResource2>> {
            if (it.isNullOrEmpty()) {
                Logger.e("SearchLayout restrictAppObserver null")
                return@Observer
            }
            Logger.d("SearchLayout", "restrictAppObserver it=$it")
            sendDataChangeMsg(
                invokeFrom = FROM_RESTRICT,
                SearchUpdateJobInfo(
                    invokeFrom = FROM_RESTRICT,
                    triggerData = it.map { resource -> resource.copy() }
                )
            )
        }
    }

    /**
     * The same observer is registered on both long-click channels. It sets
     * DragStateHolder.dragFlag on the start action, clears it on the end action and ignores any
     * other string.
     */
    private val actionObserver =
        Observer<String> {
            Logger.d("MODULE_SEARCH_TAG", "SearchLayout,search $it")
            if (it == ACTION_ON_LONG_CLICK) {
                Logger.d("MODULE_SEARCH_TAG", "SearchLayout,search ACTION_ON_LONG_CLICK")
                DragStateHolder.dragFlag = true
            } else if (it == ACTION_ON_LONG_CLICK_END) {
                DragStateHolder.dragFlag = false
            }
        }

    /**
     * Mask 9 marks the keyboard visible and 11 marks it hidden; any other mask leaves imeVisible
     * unchanged, but insetsListenerAdded is still set.
     */
    private val insetsListener =
        WindowInsetsControllerCompat.OnControllableInsetsChangedListener { _, typeMask ->
            insetsListenerAdded = true
            Logger.d("MODULE_SEARCH_TAG", "SearchLayout imm controller searchLayout typeMask $typeMask")
            when (typeMask) {
                9 -> {
                    imeVisible = true
                }

                11 -> {
                    imeVisible = false
                }
            }
        }

    /**
     * initSpanConfig runs first because buildViewInit and both view initializers read spanCount.
     * Both adapters then exist before the touch and click listeners are attached and before the
     * config listener can clear them.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initRecycleView() {
        Logger.d("MODULE_SEARCH_TAG", "SearchLayout initRecycleView")
        initSpanConfig()
        buildViewInit()
        initAllAppsView()
        initSearchResultView()
        controller = SearchIndexController(
            binding?.allApps,
            binding?.allApps,
            binding?.quickIndex
        )
        controller.setupListeners()
        binding?.search?.setOnClickListener(this)
        binding?.emptyLayout?.setOnTouchListener(this)
        binding?.root?.setOnTouchListener(this)
        // Registers a configuration listener that clears both adapters: when the 2147483648L bit
        // of changes is unset, only for level 1 or 2; when it is set, for every level.
        // configSnapshot starts as a copy of the current configuration and is updated after each
        // call.
        ServiceLocator4.getInstance().store.addObserver(
            object : AppConfigListener {
                private val configSnapshot = Configuration(AppContext3.getContext().resources.configuration)
                @Suppress("ImplicitNullableNothingType", "NAME_SHADOWING", "LongMethod", "ComplexMethod")
                override fun onAppIconChanged(newConfig: Configuration, changes: Int, level: Int) {
                    // The `and` here is the Int-with-Long extension imported above, so the result
                    // is a Long and is compared with 0L.
                    if (changes and 2147483648L == 0L) {
                        if (1 == level || 2 == level) {
                            allAppsAdapter?.clear()
                            searchResultAdapter?.clear()
                        }
                    } else {
                        allAppsAdapter?.clear()
                        searchResultAdapter?.clear()
                    }
                    configSnapshot.updateFrom(newConfig)
                }
            }
        )
    }


    /**
     * Gives both lists the same padding on both sides, then lets applyLayoutPadding override it
     * per device type.
     */
    private fun buildViewInit() {
        val equipmentType = AndroidUtil3.getEquipmentInfo().equipmentType
        val padding = computePadding(equipmentType)
        Logger.d(
            "MODULE_SEARCH_TAG",
            "SearchLayout, buildViewInit, equipmentType:$equipmentType, padding:$padding"
        )
        applyHorizontalPadding(padding)
        applyLayoutPadding(equipmentType, padding)
    }

    /**
     * Maps the equipment type to a horizontal padding: 0, 17 and unknown types use sidePadding, 34
     * and 51 the search margin, 68 the single-column width and 85 the card width from ColumnUtils.
     */
    private fun computePadding(equipmentType: Int): Int {
        return when (equipmentType) {
            0, 17 -> sidePadding
            34, 51 -> ColumnUtils.getSearchMargin()
            68 -> ColumnUtils.getSearchSingleColumnWidth()
            85 -> ColumnUtils.getSearchCardWidth()
            else -> sidePadding
        }
    }

    /**
     * Only types 68 and 85 take the first branch. There the quick index margin end becomes padding
     * minus edgePadding (for example 120 - 48 = 72), and the list paddings set earlier stay. Every
     * other type resets columnCount, gives all apps sidePadding and edgePadding, and gives results
     * sidePadding on both sides.
     */
    private fun applyLayoutPadding(equipmentType: Int, padding: Int) {
        if (equipmentType != 0 &&
            equipmentType != 17 &&
            (equipmentType == 68 || equipmentType == 85)
        ) {
            val params = binding?.quickIndex?.layoutParams as? ViewGroup.MarginLayoutParams
            params?.let {
                it.marginEnd = padding - edgePadding
                binding?.quickIndex?.layoutParams = it
            }
        } else {
            searchState.columnCount = spanCount
            binding?.allApps?.setPadding(sidePadding, 0, edgePadding, 0)
            binding?.searchResult?.setPadding(sidePadding, 0, sidePadding, 0)
            applyRtlPadding()
        }
    }

    /**
     * Swaps the quick index paddings for right-to-left layouts, so edgePadding always lands on the
     * end side: on the right for left-to-right text and on the left for RTL.
     */
    private fun applyRtlPadding() {
        if (isRTL()) {
            binding?.quickIndex?.setPadding(edgePadding, 0, sidePadding, 0)
        } else {
            binding?.quickIndex?.setPadding(sidePadding, 0, edgePadding, 0)
        }
    }

    /**
     * Also syncs searchState.columnCount with spanCount, so the sectioned layout uses the same
     * column count as the grid.
     */
    private fun applyHorizontalPadding(padding: Int) {
        searchState.columnCount = spanCount
        binding?.allApps?.setPadding(padding, 0, padding, 0)
        binding?.searchResult?.setPadding(padding, 0, padding, 0)
    }

    /**
     * Change animations are switched off and the animator is then removed entirely, so updateItems
     * swaps rows without animating. setApps shares the same searchState that executeJobFrom and
     * onResult update, and ScrollListener reports scroll tracking.
     */
    private fun initAllAppsView() {
        allAppsAdapter = AppsGridAdapter(
            "A01",
            touchListener = this,
            iconClickListener = this,
            iconLongClickListener = this
        )

        binding?.allApps?.apply {
            this.adapter = allAppsAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            itemAnimator = null
            val magicLibraryGridLayoutManager =
                MagicLibraryGridLayoutManager(AppContext3.getContext(), spanCount)
            magicLibraryGridLayoutManager.setSpanSizeLookup(AllAppsSpanSizeLookup(this, this@SearchLayout))
            layoutManager = magicLibraryGridLayoutManager
            setApps(searchState)
            setAppNumPerRow(spanCount)
            addOnScrollListener(ScrollListener())
        }
    }

    /**
     * The result list keeps its item animator with only change animations off, and it gets no
     * scroll listener, so scroll tracking covers only the all-apps list.
     */
    private fun initSearchResultView() {
        searchResultAdapter = AppsGridAdapter(
            "A02",
            touchListener = this,
            iconClickListener = this,
            iconLongClickListener = this
        )
        binding?.searchResult?.apply {
            this.adapter = searchResultAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            val magicLibraryGridLayoutManager =
                MagicLibraryGridLayoutManager(AppContext3.getContext(), spanCount)
            magicLibraryGridLayoutManager.setSpanSizeLookup(ResultSpanSizeLookup(this, this@SearchLayout))
            layoutManager = magicLibraryGridLayoutManager
        }
    }

    /**
     * Column counts by equipment type: 0 and 17 get 4, 34 and 51 get 6, 68 gets 5, 85 gets 7, and
     * any other type gets 4. spanCount is then read back so it matches what SpanConfig holds.
     */
    private fun initSpanConfig() {
        when (AndroidUtil3.getEquipmentInfo().equipmentType) {
            0 -> {
                SpanConfig.setSpanSize(4)
            }

            17 -> {
                SpanConfig.setSpanSize(4)
            }

            34 -> {
                SpanConfig.setSpanSize(6)
            }

            51 -> {
                SpanConfig.setSpanSize(6)
            }

            68 -> {
                SpanConfig.setSpanSize(5)
            }

            85 -> {
                SpanConfig.setSpanSize(7)
            }

            else -> SpanConfig.setSpanSize(4)
        }
        spanCount = SpanConfig.spanSize
    }

    /**
     * Forces both adapters to rebind every row without changing their data.
     */
    fun onRefresh() {
        allAppsAdapter?.notifyDataSetChanged()
        searchResultAdapter?.notifyDataSetChanged()
    }

    /**
     * rootView is set at once, so isDetailVisible and show work before inflation finishes.
     * AsyncLayoutInflater inflates off the main thread and calls back on the main thread. There
     * the binding is created, and initSearchLayout completes before inflateCallback hands the view
     * to the caller.
     */
    @SuppressLint("InflateParams")
    private fun initView(root: ViewGroup, inflateCallback: (View) -> Unit) {
        Logger.d("MODULE_SEARCH_TAG", "SearchLayout initView")
        rootView = root
        AsyncLayoutInflater(AppContext3.getContext()).inflate(
            R.layout.magic_library_view_search_layout,
            root,
        ) { view, resid, parent ->
            binding = DataBindingUtil.bind(view)
            Logger.d("MODULE_SEARCH_TAG", "SearchLayout initView bind completed")
            initSearchLayout()
            inflateCallback(view)
        }
    }

    /**
     * Entry point behind attachTo. All setup runs in one main-thread block, and searchBarAction is
     * assigned in that same block right after the inflation is started.
     */
    @SuppressLint("InflateParams")
    fun initSearchDetailView(
        root: ViewGroup,
        action: SearchDetailHost,
        callback: (View) -> Unit
    ) {
        Logger.d("MODULE_SEARCH_TAG", "SearchLayout inflate search layout")
        TaskExecutor.runOnMain {
            initView(root, callback)
            Logger.d("MODULE_SEARCH_TAG", "SearchLayout initSearchDetailView initView done")
            this.searchBarAction = action
        }
    }

    /**
     * The column observer comes first; initRecycleView needs the binding; repository observers are
     * registered after the adapters exist, so their drain jobs find adapters to update.
     */
    @Suppress("NoUseOfEagerOrLazyOrNone")
    private fun initSearchLayout() {
        observeColumnInfo()
        initRecycleView()
        registerObservers()
        bindActionObservers()
    }

    /**
     * Registered with observeForever, so they are not tied to any lifecycle owner.
     */
    private fun bindActionObservers() {
        LiveEventBus.get(ACTION_ON_LONG_CLICK, String::class.java).observeForever(actionObserver)
        LiveEventBus.get(ACTION_ON_LONG_CLICK_END, String::class.java).observeForever(actionObserver)
    }

    /**
     * columnInfo is overwritten with every emitted value; the observer has no lifecycle owner, and
     * the view model is kept in columnViewModel.
     */
    private fun observeColumnInfo() {
        val containerViewModel = AppGlobals.applicationProvider.get(FolderViewModel::class.java)
        val flow = containerViewModel.getColumnInfoLiveData()
        flow.observeForever {
            Logger.d(TAG, "SearchLayout column info changed:$it")
            columnInfo = it
        }
        columnViewModel = containerViewModel
    }

    /**
     * Searches over the current searchState.allApps. Results arrive through onResult, where
     * searchJustStarted makes the first non-empty result replace the old list from the top.
     */
    override fun doSearch(query: String) {
        Logger.d(TAG, "SearchLayout, doSearch content is $query")
        searchQuery = query
        searchPresenter.mApps = searchState.allApps
        searchJustStarted = true
        searchPresenter.search(query)
    }

    /**
     * Asks each list's layout manager to recycle and clear its views; a missing list or a
     * different layout manager is skipped, and only a missing list is logged.
     */
    fun onTrimMemory() {
        binding?.allApps?.let { rv ->
            (rv.layoutManager as? MagicLibraryGridLayoutManager)?.recyclerAndClear(rv)
        } ?: Logger.d("SearchLayout", "onTrimMemory rvAppList is null")
        binding?.searchResult?.let { rv ->
            (rv.layoutManager as? MagicLibraryGridLayoutManager)?.recyclerAndClear(rv)
        } ?: Logger.d("SearchLayout", "onTrimMemory resultAppList is null")
    }

    /**
     * Recomputes the span count from the equipment type, then rebuildView applies it; the host
     * also reaches this through clearSearch.
     */
    fun onColumnChanged() {
        initSpanConfig()
        rebuildView()
    }

    /**
     * Reports the all-apps exposure only while timing is running. Example: shown at 10000 ms and
     * hidden at 13500 ms sends exposure_duration "3500", then resets the timer and re-enables
     * trackPending.
     */
    fun trackerHide() {
        if (detailShowMillis != idleMark) {
            val extParams = LinkedHashMap<String, String>()
            extParams["tp_id"] = "A01"
            extParams["exposure_duration"] =
                (System.currentTimeMillis() - detailShowMillis).toString()
            Logger.d(TAG, "SearchLayout trackerHide map=$extParams")
            ServiceContainer.instance.getTracker()?.trackEvent(
                0,
                "887801010001",
                extParams
            )
            detailShowMillis = idleMark
            trackPending = true
        }
    }

    /**
     * False until initView has set rootView, so callers can use it before setup.
     */
    fun isDetailVisible(): Boolean {
        return ::rootView.isInitialized && rootView.visibility == View.VISIBLE
    }

    /**
     * Needs rootView to be set. Missing root insets count as a visible keyboard, and the value
     * read from the insets always overwrites what insetsListener recorded before it is returned.
     */
    fun isShowKeyboard(): Boolean {
        Logger.d(TAG, "SearchLayout isShowKeyboard start")
        val rootInsets = ViewCompat.getRootWindowInsets(rootView)
        val visible: Boolean = rootInsets?.isVisible(WindowInsetsCompat.Type.ime()) ?: true
        val insets = rootInsets?.hashCode()
        val isShowSoftKeyBoard = imeVisible
        Logger.d(
            TAG,
            "SearchLayout isShowKeyboard imeVisible $visible insets $insets;isShowSoftKeyBoard =${isShowSoftKeyBoard}"
        )
        if (imeVisible != visible) {
            imeVisible = visible;
        }
        Logger.d(TAG, "SearchLayout isShowKeyboard end")
        return imeVisible
    }


    /**
     * Stops and drops every pending data update, closes the quick-index popup, scrolls all apps to
     * the top and, if it had to scroll, posts dismissDetail. It then reports the exposure and
     * removes the insets listener, and clears the flag so show adds the listener again.
     */
    override fun hide() {
        cacheJob?.cancel()
        pendingJobs.clear()
        Logger.d(TAG, "SearchLayout,search ACTION_ON_LONG_CLICK observer remove")
        binding?.quickIndex?.dismissPopupWindow()
        resetAllAppsScroll(true)
        trackerHide()
        val windowInsetsController = ViewCompat.getWindowInsetsController(rootView)
        windowInsetsController?.removeOnControllableInsetsChangedListener(insetsListener)
        insetsListenerAdded = false
    }

    fun setInterceptScrollToTop(@Suppress("FunctionParameterNaming") isIntercept: Boolean) {
        Logger.d(TAG, "SearchLayout, setInterceptScrollToTop isIntercept:$isIntercept")
        interceptScrollToTop = isIntercept
    }

    /**
     * The return value is isScrollToTop && isScrollToBottom. A missing quick index or list counts
     * as false. In search mode with the result list hidden, for example while the empty layout
     * shows, the method falls through and returns true.
     */
    override fun isScrollToTop(): Boolean {
        if (interceptScrollToTop) {
            Logger.d(TAG, "SearchLayout, intercept the state of sliding to the top")
            return false
        }
        val isScrollToBottom = binding?.quickIndex?.isNoSelection ?: false
        val isSearchMode = searchState.searchMode
        Logger.d(
            "SearchLayout", "isSearchMode $isSearchMode,isScrollToBottom $isScrollToBottom"
        )
        if (isSearchMode) {
            if (binding?.searchResult?.visibility == View.VISIBLE) {
                val isScrollToTop = binding?.searchResult?.isFirstItemAtTop() ?: false
                Logger.d(TAG, "SearchLayout, isResultTop $isScrollToTop")
                return !(!isScrollToTop || !isScrollToBottom)
            }
        } else {
            val isScrollToTop = binding?.allApps?.isFirstItemAtTop() ?: false
            Logger.d(TAG, "SearchLayout, isDetailTop $isScrollToTop")
            return !(!isScrollToTop || !isScrollToBottom)
        }
        return true
    }

    /**
     * Tracks the back click. In search mode it clears trackPending, so clearing the search
     * afterwards does not start exposure timing.
     */
    fun onBackClick() {
        trackBackClickEvent()
        if (searchState.searchMode) {
            trackPending = false
        }
    }

    /**
     * Returns early while a drain job is active; otherwise snapshots and empties pendingJobs and
     * starts one job. When that job completes, it restarts this method if messages arrived
     * meanwhile. Example: red_dot arrives during a run and is picked up right after that run ends.
     */
    private fun operationFolderJob(from: String) {
        var updateJobState = cacheJob?.isActive ?: false
        Logger.d(TAG, "SearchLayout operationFolderJobCache updateJobState=$updateJobState, from=$from")
        if (updateJobState) {
            Logger.d(TAG, "SearchLayout operationFolderJobCache end with updateJobState isActive")
            return
        }
        val triggerData = pendingJobs.toMap()
        pendingJobs.clear()
        cacheJob = startSearchCacheJob(triggerData)
        cacheJob?.invokeOnCompletion {
            Logger.d(TAG, "SearchLayout operationFolderJobCache job completed, cacheSize=${pendingJobs.size}")
            cacheJob = null
            if (pendingJobs.isEmpty()) {
                Logger.d(TAG, "SearchLayout operationFolderJobCache cache job empty")
            } else
                operationFolderJob("withCompleted")
        }
    }

    /**
     * An empty or null trigger clears the search and shows all apps. An empty result shows only
     * the empty layout. Otherwise the result list is refilled and shown alone. Outside search mode
     * it first tracks a show, reports the exposure and resets the all-apps scroll.
     */
    @Suppress("MagicNumber", "NestedBlockDepth")
    override fun onResult(triggerBy: String?, apps: List<AppResource2>) {
        val isSearchMode = searchState.searchMode
        if (!isSearchMode) {
            trackShowEvent()
            trackerHide()
            resetAllAppsScroll(false)
        }
        when {
            triggerBy.isNullOrEmpty() -> {
                Logger.d(TAG, "SearchLayout, clear search")
                showAllAppsPanel()
                searchState.clearSearch()
                searchResultAdapter?.clear()
                resetResultScroll()
                if (trackPending) {
                    trackerShowDetail()
                }
            }

            apps.isEmpty() -> {
                Logger.d(TAG, "SearchLayout, search result is empty")
                binding?.allApps?.visibility = View.GONE
                binding?.quickIndex?.visibility = View.GONE
                binding?.emptyLayout?.visibility = View.VISIBLE
                binding?.searchResult?.visibility = View.GONE
                searchState.applySearchResults(apps)
                searchResultAdapter?.clear()
                resetResultScroll()
            }

            else -> {
                Logger.d(TAG, "SearchLayout, search result not empty")
                searchState.applySearchResults(apps)
                if (searchJustStarted) {
                    searchResultAdapter?.clear()
                    resetResultScroll()
                }
                searchResultAdapter?.updateItems(searchState.searchItems.toMutableList())
                binding?.allApps?.visibility = View.GONE
                binding?.quickIndex?.visibility = View.GONE
                binding?.emptyLayout?.visibility = View.GONE
                /* 将搜索结果推到前端显示 */
                binding?.searchResult?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * * 设置图标列数适配
     */
    private fun rebuildView() {
        // Flip devices that are not fully open skip the whole re-layout.
        if (DeviceUtils.isFlipDevice() && !DeviceUtils.isFlipDeviceScreenFull()) {
            Logger.d("SearchLayout initColumn Not with flip device not full state")
            return
        }

        val equipmentType = AndroidUtil3.getEquipmentInfo().equipmentType
        val padding = computePadding(equipmentType)
        Logger.d(TAG, "SearchLayout, rebuildView, equipmentType:$equipmentType, padding:$padding")
        applyLayoutPadding(equipmentType, padding)
        // For types 0 and 17, the grid layout is recomputed and both span counts are set here;
        // applyColumnCount repeats both right after.
        if (listOf(17, 0).contains(equipmentType)) {
            searchState.updateGridLayout(allAppsAdapter?.dataList, allAppsAdapter?.extraList)
            (binding?.allApps?.layoutManager as? MagicLibraryGridLayoutManager)?.setSpanCount(
                spanCount
            )
            (binding?.searchResult?.layoutManager as? MagicLibraryGridLayoutManager)?.setSpanCount(
                spanCount
            )
        }
        // applyColumnCount gives both lists equal padding on both sides. The second
        // applyLayoutPadding then overrides that with sidePadding and edgePadding for every type
        // except 68 and 85.
        applyColumnCount(padding, padding)
        applyLayoutPadding(equipmentType, padding)

        /* 修改完主页图标及padding后再重新设置一次分类 */
        binding?.quickIndex?.onSectionsChanged()
    }

    /**
     * Applies spanCount to both layout managers and to searchState, recomputes the grid layout
     * from the all-apps adapter's data and headers, then pads both lists.
     */
    private fun applyColumnCount(paddingLeft: Int, paddingRight: Int) {
        (binding?.allApps?.layoutManager as? MagicLibraryGridLayoutManager)?.setSpanCount(
            spanCount
        )
        (binding?.searchResult?.layoutManager as? MagicLibraryGridLayoutManager)?.setSpanCount(
            spanCount
        )
        searchState.columnCount = spanCount
        searchState.updateGridLayout(allAppsAdapter?.dataList, allAppsAdapter?.extraList)
        /* 添加左右padding */
        binding?.allApps?.setPadding(paddingLeft, 0, paddingRight, 0)
        binding?.searchResult?.setPadding(paddingLeft, 0, paddingRight, 0)
    }

    /**
     * Acts only when the all-apps list is not already at the top. The scroll runs first, and
     * dismissDetail is posted when requested, so it runs after the current work. The quick-index
     * highlight is cleared as well.
     */
    private fun resetAllAppsScroll(clearAction: Boolean) {
        val reschedule = binding?.allApps?.isFirstItemAtTop() ?: false
        if (!reschedule) {
            binding?.allApps?.scrollToPosition(0)
            if (clearAction) {
                binding?.allApps?.post {
                    searchBarAction.dismissDetail()
                }
            }
            controller.clearHighlight()
            Logger.d(TAG, "SearchLayout, detail resetScroll")
        }
    }

    /**
     * Returns false, so the long press is not consumed here.
     */
    override fun onLongClick(view: View?): Boolean {
        Logger.d(TAG, "SearchLayout, onLongClick")
        return false
    }

    /**
     * Only the search-more view reacts: the keyboard is hidden first, and the market search starts
     * 300 ms later.
     */
    override fun onClick(view: View?) {
        Logger.d(TAG, "SearchLayout, onClick")
        if (view?.id == R.id.search_more_tv) {
            searchBarAction.hideKeyboard(true)
            view?.postDelayed(
                {
                    openMarketSearch()
                },
                300
            )
        }
    }

    private fun buildMarketIntent(query: String): Intent {
        val uri = Uri.parse("market://search").buildUpon().appendQueryParameter("q", query).build()
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri
        return intent
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an Activity.
     */
    private fun openMarketSearch() {
        val intentMarket = buildMarketIntent(searchQuery)
        intentMarket.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        AppContext3.getContext().startActivitySafely(intentMarket)
    }

    /**
     * Any touch on a grid icon, the empty layout or the root hides the keyboard; returning false
     * leaves the event for normal handling.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        Logger.d(TAG, "SearchLayout, onTouch")
        searchBarAction.hideKeyboard(true)
        return false
    }

    /**
     * The scroll is posted, so it runs after onResult has given the new items to the adapter;
     * nothing happens if the list is already at the top.
     */
    private fun resetResultScroll() {
        val reschedule = binding?.searchResult?.isFirstItemAtTop() ?: false
        if (!reschedule) {
            binding?.searchResult?.post {
                binding?.searchResult?.scrollToPosition(0)
            }
            Logger.d(TAG, "SearchLayout, result resetScroll")
        }
    }

    /**
     * Runs under the pendingJobs lock, so storing the job and checking for an active drain happen
     * together.
     */
    private fun sendDataChangeMsg(invokeFrom: String, job: SearchUpdateJobInfo) {
        synchronized(pendingJobs) {
            Logger.d(TAG, "SearchLayout sendDataChangeMsg job type=$invokeFrom")
            pendingJobs[invokeFrom] = job
            operationFolderJob("withNullJob")
        }
    }

    /**
     * Handles sources in the snapshot's key order, which is "all_app", "download…", "red_dot",
     * "restricted". A full refresh is therefore in place before any patch runs. It returns whether
     * a full refresh happened, plus the items to apply.
     */
    @SuppressLint("NewApi")
    private suspend fun executeJobFrom(cache: Map<String, SearchUpdateJobInfo>): Pair<Boolean, List<AppResource2>> {
        return executeMutex.withLock {
            val refreshData = mutableListOf<AppResource2>()
            var isAllDataRefresh = false
            cache.forEach { (k, v) ->
                Logger.d(TAG, "SearchLayout executeJob jobInfo = $v;key =$k")
                when (v.invokeFrom) {
                    /**
                     * * 总的数据刷新
                     */
                    FROM_ALL_DATA -> {
                        Logger.d(TAG, "executeJob SearchLayout  $FROM_ALL_DATA")
                        // Anything collected before is dropped, because the full list supersedes
                        // it.
                        refreshData.clear()
                        val resources = if (allAppsDirty) {
                            allAppsDirty = false
                            appRepository.cards.map { it.copy() }
                        } else {
                            v.triggerData
                        }
                        refreshData.addAll(resources)
                        isAllDataRefresh = true
                    }
                    // With a full refresh, entries whose cacheKeyByUserId matches are replaced in
                    // place. Example: refreshData [A, B] and trigger [B'] give [A, B']. Without
                    // one, only triggers for apps already in searchState.allApps are kept, as
                    // single updates.
                    FROM_RESTRICT, FROM_RED_DOT -> {
                        Logger.d(TAG, "executeJob SearchLayout $v.invokeFrom; isAllDataRefresh=$isAllDataRefresh")
                        if (isAllDataRefresh) {
                            v.triggerData.forEach { appResource ->
                                Logger.d(TAG, "executeJob SearchLayout $v.invokeFrom; replaceAll appResource=$appResource")
                                refreshData.replaceAll { oldResource ->
                                    if (oldResource.cacheKeyByUserId() != appResource.cacheKeyByUserId()) oldResource else appResource
                                }
                            }
                        } else {
                            val foldIds = searchState.allApps.map { it.cacheKeyByUserId() }
                            val addList = v.triggerData.filter {
                                it.cacheKeyByUserId() in foldIds
                            }
                            refreshData.addAll(addList)
                        }
                    }
                    /**
                     * * 下载完成
                     */
                    FROM_DOWNLOAD -> {
                        if (isAllDataRefresh) {
                            v.triggerData.forEach { appResource ->
                                refreshData.firstOrNull {
                                    it.cacheKeyByUserId() == appResource.cacheKeyByUserId()
                                }?.setExtra(appResource.getExtra())
                            }
                        } else {
                            v.triggerData.forEach { appResource ->
                                val binResource = searchState.allApps.firstOrNull {
                                    it.cacheKeyByUserId() == appResource.cacheKeyByUserId()
                                }
                                binResource?.setExtra(appResource.getExtra())
                                binResource?.let {
                                    refreshData.add(it)
                                }
                            }
                        }
                    }
                }
            }
            Logger.d(TAG, "executeJob refreshData=%s", refreshData.map {
                "${it.appName()}_${it.getFolderIndex()}_${it.getUserId()}_${it.isFolder()}"
            })
            isAllDataRefresh to refreshData
        }
    }

    /**
     * The other arguments are not used. Only foldable devices of type 34 or 51 get the search
     * margin on both root sides; every other case gets zero padding. bottom always becomes
     * searchState.footerIndex.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val equipmentType = AndroidUtil3.getEquipmentInfo().equipmentType
        Logger.d(TAG, "SearchLayout, set padding type is $equipmentType")
        if (AndroidUtil3.isFoldableEquipment()) {
            when (equipmentType) {
                34,
                51 -> {
                    Logger.d(
                        TAG, "SearchLayout, not phone set padding"
                    )
                    binding?.root?.setPadding(
                        ColumnUtils.getSearchMargin(),
                        0,
                        ColumnUtils.getSearchMargin(),
                        0
                    )
                }
                else -> {
                    Logger.d(
                        TAG, "SearchLayout set padding for notch not fold"
                    )
                    binding?.root?.setPadding(0, 0, 0, 0)
                }
            }
        } else {
            Logger.d(TAG, "SearchLayout set padding for phone")
            binding?.root?.setPadding(0, 0, 0, 0)
        }
        searchState.footerIndex = bottom
    }

    /**
     * rootView is made visible before trackerShowDetail, which only starts timing when the view is
     * visible. The insets listener is added unless insetsListenerAdded is already set.
     */
    override fun show() {
        Logger.d(TAG, "SearchLayout, show search detail view")
        rootView.visibility = View.VISIBLE
        showAllAppsPanel()
        trackerShowDetail()
        Logger.d("MODULE_SEARCH_TAG", "SearchLayout imm controller searchLayout try to add InsetListener hasInit $insetsListenerAdded")
        if (!insetsListenerAdded) {
            Logger.d("MODULE_SEARCH_TAG", "SearchLayout imm controller searchLayout addInsetListener")
            val windowInsetsController = ViewCompat.getWindowInsetsController(rootView)
            windowInsetsController?.addOnControllableInsetsChangedListener(insetsListener)
        }
    }

    /**
     * If the global lifecycle owner is missing, no repository observer is registered and only the
     * log line runs.
     */
    private fun registerObservers() {
        GlobalLifecycleObserver.instance.getLifecycleOwner()?.let {
            appRepository.cardListLiveAll.observeOnMain(it, allAppObserver)
            appRepository.cardLive.observeOnMain(it, downloadObserver)
            appRepository.cardListLive.observeOnMain(it, redDotObserver)
            appRepository.cardList.observeOnMain(it, restrictObserver)
        }
        Logger.d(TAG, "SearchLayout, search detail observer register")
    }

    /**
     * Launches on Dispatchers.Main in a new scope. After a full refresh it sorts refreshData into
     * searchState, rebuilds the sections and hands the result to CacheResultApplier. Otherwise it
     * updates each returned item on its own.
     */
    private fun startSearchCacheJob(cache: Map<String, SearchUpdateJobInfo>): Job {
        Logger.d(
            TAG,
            "SearchLayout startSearchCacheJob cache size=${cache.size}," + "job=%s",
            cache.map {
                "${it.key}=${it.value}##"
            }
        )
        return CoroutineScope(Dispatchers.Main).launch {
            val (needUpdateSearch, refreshData) = executeJobFrom(cache)
            Logger.d(TAG, "SearchLayout startSearchCacheJob isAllDataRefresh=$needUpdateSearch")
            if (needUpdateSearch) {
                // An empty refreshData leaves the sort order as it was, but the sections are still
                // rebuilt.
                synchronized(searchState.allApps) {
                    if (refreshData.isNotEmpty()) {
                        searchState.sortApps(refreshData.toMutableList())
                    }
                    searchState.buildSectionedData()
                }
                TaskExecutor.runOnMain {
                    CacheResultApplier(
                        this@SearchLayout,
                        refreshData
                    ).invoke()
                }
            } else {
                refreshData.forEach { updateSingle(it) }
            }
        }
    }

    /**
     * Shows all apps and the quick index, and hides the result list and the empty layout.
     */
    private fun showAllAppsPanel() {
        binding?.emptyLayout?.visibility = View.GONE
        binding?.searchResult?.visibility = View.GONE
        binding?.allApps?.visibility = View.VISIBLE
        binding?.quickIndex?.visibility = View.VISIBLE
    }

    /**
     * Reports a back-button click, with "A02" as tp_id in search mode and "A01" otherwise.
     */
    private fun trackBackClickEvent() {
        val extParams = LinkedHashMap<String, String>()
        extParams["tp_id"] = if (searchState.searchMode) "A02" else "A01"
        extParams["btn_event"] = "1"
        extParams["btn_name"] = "btn_back"
        Logger.d(TAG, "SearchLayout trackerClick map=$extParams")
        ServiceContainer.instance.getTracker()?.trackEvent(
            0,
            "887801010002",
            extParams
        )
    }


    /**
     * Always reports "A02", the result page, as shown.
     */
    private fun trackShowEvent() {
        val extParams = LinkedHashMap<String, String>()
        extParams["tp_id"] = "A02"
        Logger.d(TAG, "SearchLayout trackerShow map=$extParams")
        ServiceContainer.instance.getTracker()?.trackEvent(
            0,
            "887801010001",
            extParams
        )
    }

    /**
     * In search mode it only reports a show, and only while visible. Outside search mode it starts
     * exposure timing once, when nothing is running and the view is visible.
     */
    fun trackerShowDetail() {
        if (searchState.searchMode) {
            if (isDetailVisible()) {
                trackShowEvent()
            }
        } else if (detailShowMillis == idleMark && isDetailVisible()) {
            detailShowMillis = System.currentTimeMillis()
            Logger.i(TAG, "SearchLayout, trackerShowDetail detailShowTimeMills = $detailShowMillis")
        }
    }

    /**
     * Null is logged and ignored. The all-apps adapter always gets the change, and the result
     * adapter gets it only in search mode.
     */
    private fun updateSingle(appResource: AppResource2?) {
        Logger.d(TAG, "SearchLayout, single data update")
        val start = System.currentTimeMillis()
        if (appResource == null) {
            Logger.d(TAG, "SearchLayout, appResource is null")
            return
        }
        searchState.updateAppResource(appResource)
        allAppsAdapter?.updateItem(appResource)
        if (searchState.searchMode) {
            Logger.d(TAG, "SearchLayout, single result update")
            searchResultAdapter?.updateItem(appResource)
        }
        val stop = System.currentTimeMillis()
        Logger.d(TAG, "SearchLayout, single cost ${stop - start}")
    }

    /**
     * Closes the quick-index popup; the host reaches this through onEnter.
     */
    fun dismissQuickIndex() {
        binding?.quickIndex?.dismissPopupWindow()
    }

    /**
     * Item view types 256 and 4 fill a whole row, so with spanCount 6 a header spans 6 columns and
     * each app spans 1.
     */
    class AllAppsSpanSizeLookup(private val view: AllAppsRecyclerView, val layout: SearchLayout) :
        GridLayoutManager.SpanSizeLookup() {

        override fun getSpanSize(position: Int): Int {
            return if (view.adapter?.getItemViewType(position) in listOf(256, 4)) {
                layout.spanCount
            } else {
                1
            }
        }
    }

    /**
     * Same rule for the result list, reading the same spanCount.
     */
    class ResultSpanSizeLookup(private val view: SearchResultRecyclerView, val layout: SearchLayout) :
        GridLayoutManager.SpanSizeLookup() {

        override fun getSpanSize(position: Int): Int {
            return if (view.adapter?.getItemViewType(position) in listOf(256, 4)) {
                layout.spanCount
            } else {
                1
            }
        }
    }

    /**
     * Adds up dy from the first drag until the list is idle, including the settling that follows.
     * A total below -15 reports 1, and anything else reports 0. Example: -40 reports 1, and +40 or
     * -10 report 0.
     */
    @Suppress("MagicNumber")
    inner class ScrollListener : RecyclerView.OnScrollListener() {
        var scrolledDy = 0
        var isDragging = false

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            var curdy = 0
            when (newState) {
                RecyclerView.SCROLL_STATE_SETTLING -> {}
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    isDragging = true
                }
                RecyclerView.SCROLL_STATE_IDLE -> {
                    val distance = scrolledDy
                    curdy = if (distance > 15) {
                        0
                    } else if (distance < -15) {
                        1
                    } else {
                        0
                    }
                    scrolledDy = 0 /* 滚动停止后重置状态值 */
                    isDragging = false
                }
            }
            /* 发送滚动停止事件 */
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Always reads the all-apps layout manager and falls back to position 0 if it is
                // missing.
                val firstVisibleItemPosition =
                    (binding?.allApps?.layoutManager as? MagicLibraryGridLayoutManager)?.findFirstVisibleItemPosition()
                        ?: 0
                SearchTrackUtil.trackSearchScrollEvent(
                    "A01",
                    curdy,
                    firstVisibleItemPosition,
                    302,
                    "network",
                    0
                )
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (isDragging) {
                scrolledDy += dy
            }
        }
    }


    /**
     * Runs on the main thread after a full refresh. It pushes the rebuilt sections and headers
     * into the all-apps adapter and recomputes the grid. In search mode with a non-empty query, it
     * re-runs the search over refreshData, or over the previous list when refreshData is empty.
     */
    class CacheResultApplier(
        private val layout: SearchLayout,
        private val refreshData: List<AppResource2>
    ) {
        fun invoke() {
            layout.allAppsAdapter?.updateItems(layout.searchState.sectionedItems.toMutableList())
            val appLists = layout.searchState.sectionHeaders.toList()
            layout.allAppsAdapter?.extraList = appLists
            layout.searchState.updateGridLayout(layout.allAppsAdapter?.dataList, layout.allAppsAdapter?.extraList)
            if (layout.searchState.searchMode && layout.searchQuery != "") {
                if (refreshData.isNotEmpty()) {
                    layout.searchPresenter.mApps = refreshData
                }
                // Cleared before searching, so onResult updates the current results without
                // clearing them or scrolling them to the top.
                layout.searchJustStarted = false
                layout.searchPresenter.search(layout.searchQuery)
            }
        }
    }

    // SearchBoardController: the names under which MainView and the search bar call the board.
    override fun attachTo(parent: ViewGroup, host: SearchDetailHost, onClick: (View) -> Unit) =
        initSearchDetailView(parent, host, onClick)

    /**
     * Each override forwards to the older method of matching behaviour; for example, clearSearch
     * rebuilds the column layout rather than clearing the query.
     */
    override fun prepare() = onRefresh()

    override fun clearSearch() = onColumnChanged()

    override fun reset() = trackerShowDetail()

    override fun expand() = trackerHide()

    override fun collapse() = onBackClick()

    /**
     * Reports keyboard visibility through isShowKeyboard, which needs rootView to be set.
     */
    override fun isExpanded(): Boolean = isShowKeyboard()

    override fun release() = onTrimMemory()

    override fun setFocusable(focusable: Boolean) = setInterceptScrollToTop(focusable)

    override fun onEnter() = dismissQuickIndex()

    companion object {
        private const val TAG = "MODULE_SEARCH_TAG"
        private const val ACTION_ON_LONG_CLICK = "action_on_long_click"
        private const val ACTION_ON_LONG_CLICK_END = "action_on_long_click_end"
        // These values are pendingJobs keys and sort as all_app, download, red_dot, restricted.
        // executeJobFrom depends on all_app coming first.
        private const val FROM_ALL_DATA = "all_app"
        private const val FROM_RESTRICT = "restricted"
        private const val FROM_RED_DOT = "red_dot"
        private const val FROM_DOWNLOAD = "download"
    }
}
