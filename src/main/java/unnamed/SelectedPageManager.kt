/*
 * Runs the selected channel's feed list page: it builds the list adapter, wires it into the page's
 * RecyclerView, and feeds it refresh and load-more results from the view model's list state, along
 * with local or online preloads. It also places a questionnaire row inside the list.
 * tryShowQuestionnaire checks the display style and opens the survey source, and
 * onQuestionnaireFetched caches slotHelper and gridHelper for the current tab. A
 * QuestionnaireCondition arriving on the event bus then decides where insertQuestionnaire puts the
 * row. addObservers and removeObservers must be paired, because every observer is registered with
 * observeForever and stays until it is removed.
 */
package unnamed

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.feed.data.bean.EnterNewsInfo
import com.hihonor.feed.service.HiFeedServiceManager
import com.hihonor.feed.ui.page.mainpage.FeedMainPager
import com.hihonor.feed.ui.page.selected.QuestionnaireCondition
import com.hihonor.feed.widget.FeedAnimContainer
import com.hihonor.feed.widget.WrapContentLinearLayoutManager
import com.hihonor.feed.widget.ad.AdLifecycleManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.reflect.InvocationTargetException

/**
 * Keeps the view model twice: once through the base class as viewModel, and once typed as
 * selectedViewModel, whose items and loadData are used in onEnterPage and isFirstItemType105.
 */
class SelectedPageManager(mViewModel: SelectedPageViewModel) : PageBaseManager(mViewModel){
    private val selectedViewModel: SelectedPageViewModel
    /**
     * Set by checkQuestionnaireStyle when the style is not full, so that showPendingQuestionnaire
     * can retry once later.
     */
    private var isStyleNotFull = false
    private var topTab: TopTab? = null
    /**
     * Run by ScrollToTopRunnable just before the list scrolls to the top after each refresh
     * submission.
     */
    var scrollToTopCallback:(() -> Unit)? = null

    companion object

    /**
     * When a scroll settles to idle, the banner controller re-checks its loop;
     * bindSwipeRefreshNotice removes this listener before adding it, so rebinding never registers
     * it twice.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                FeedBannerController.instance.checkLoop()
            }
        }
    }

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the adapter must first be touched from a single
     * thread; creation also attaches the card listener, the load-more action and an ad lifecycle
     * manager.
     */
    private val listAdapter: ServiceListAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ServiceListAdapter(AppSettings.getAdapterConfig(), reportManager).apply {
            listener = cardListener
            loadMoreListener = LoadMoreAction(this@SelectedPageManager)
            registerAdLifecycle(AdLifecycleManager())
        }
    }

    /**
     * Posted to the main thread by the list-state observer; it passes ScrollToTopRunnable as the
     * callback of submitDataWithCallback, so the scroll is tied to the submission.
     */
    class ShowItemRunnable(
        private val manager: SelectedPageManager,
        private val item: ChannelCategoryViewModel.RefreshData
    ): Runnable {
        override fun run() {
            manager.listAdapter.submitDataWithCallback(item.data, item.hasMore, ScrollToTopRunnable(manager))
        }
    }

    /**
     * Set as the adapter's load-more listener; it asks the view model for the next page of the
     * current channelInfo, and does nothing while viewModel is null.
     */
    class LoadMoreAction(private val manager: SelectedPageManager) : ()->Unit{
        override fun invoke() {
            Logger.i("onLoadMoreListener")
            manager.viewModel?.loadMore(manager.channelInfo)
        }
    }

    /**
     * Runs the external callback first, then scrolls; each step is skipped when its target is
     * null.
     */
    class ScrollToTopRunnable(private val manager: SelectedPageManager) : Runnable {
        override fun run() {
            manager.scrollToTopCallback?.invoke()
            val recyclerView = manager.recyclerView
            recyclerView?.scrollToTop()
        }
    }

    /**
     * Error callback for preLoadOnlineData: failures are dropped, so the list keeps whatever it
     * already shows.
     */
    object IgnoreErrorHandler : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
        }
    }

    /**
     * Built on first read of viewModelObserver, so addObservers and removeObservers get the same
     * instance, which removeObserver needs to find the registration.
     */
    private val observerLazy: kotlin.Lazy<Observer<BaseViewModel.ListState?>>
    /**
     * Receives the InfoId posted on "feedback_delete" and drops that item through deleteInfo.
     */
    private val feedbackDeleteObserver = Observer<InfoId> { lv ->
        deleteInfo(lv)
    }

    private val questionnaireObserverLazy: kotlin.Lazy<Observer<QuestionnaireCondition>>

    init {
        selectedViewModel = mViewModel
        /**
         * 初始化一个Observer懒加载，监听数据变化
         */
        observerLazy = lazy {
            // A null state is ignored, and so is any state that is neither RefreshData nor
            // LoadMoreData; LoadMoreData is appended at once without posting.
            Observer { state ->
                state?.let {
                    when (it) {
                        is ChannelCategoryViewModel.RefreshData -> {
                            Logger.d("mAdapter.setNewData animating=" + FeedAnimContainer.isAnimating)
                            // The questionnaire attempt is skipped while FeedAnimContainer is
                            // animating, but the list submission below still happens.
                            if (!FeedAnimContainer.isAnimating) {
                                tryShowQuestionnaire()
                            }
                            // The refresh is posted rather than submitted inline, so the adapter
                            // update and the scroll to top run later on the main thread.
                            MainThreadExecutor.post(ShowItemRunnable(this, it)::run)
                        }
                        is ChannelCategoryViewModel.LoadMoreData -> {
                            listAdapter.addData(it.data, it.hasMore)
                        }
                        else -> {}
                    }
                }
            }
        }
        // Lazy for the same reason as observerLazy: registration and removal must see one Observer
        // instance.
        questionnaireObserverLazy = lazy { Observer { condition -> onQuestionnaireCondition(condition) } }
    }

    /**
     * Gives up when the condition or slotHelper is null, or when gridHelper's questions are null
     * or blank (isNullOrBlank treats null as blank). Otherwise it works out the slide index, asks
     * gridHelper.matches, and on a match records event "8" and finds the insert position.
     */
    open fun onQuestionnaireCondition(condition:QuestionnaireCondition?) {
        if (condition == null || slotHelper == null) {
            Logger.i("questionnaire survey, can not add questionnaire： local behavior condition: $condition, question: ${gridHelper?.questions }")
            return
        } else {
            if (gridHelper?.questions.isNullOrBlank()) {
               Logger.i("questionnaire survey, can not add questionnaire： local behavior condition: $condition, question: ${gridHelper?.questions }")
                return
            }
        }
        Logger.d("questionnaire survey, receiver condition from detail page,start judge has questionnaire: $gridHelper, user handle condition: $condition")
        // Items with infoClass "999" and then "201" are filtered out first, so itemIndex counts
        // positions only among the remaining items.
        val currentList = listAdapter.currentList.filter {item-> item.infoClass != "999" }
        val clickedItem = currentList.filter { item -> item.infoClass != "201" }

        val itemIndex = CemSdkHelper.findItemIndex(clickedItem, condition.itemContentId, this)

        // The slide index is 1-based: an item found at 4 gives 5. An item not found with
        // scrollPosition 7 gives 7; an item not found with scrollPosition -1 gives 0.
        condition.slideIndex = if (itemIndex == -1 && scrollPosition != -1) scrollPosition else itemIndex + 1
        // With no gridHelper the result is false, and nothing is inserted.
        val resultStatus = gridHelper?.matches(condition) ?: false
        Logger.i("questionnaire survey, trigger add questionnaire result： $resultStatus, slide Count: ${condition.slideIndex}")

        if (resultStatus) {
            TrackEventManager.trackQuestionnaire(
                channelInfo?.getTopTabId() ?: "",
                channelInfo?.getTopTabName() ?: "",
                gridHelper?.questionnaireId.toString(),
                gridHelper?.surveyId.toString(),
                "8"
            )

            var clickedIndex = -1
            // Scans the full, unfiltered list. The return inside the inline forEachIndexed leaves
            // the whole method as soon as a "30001" row (the class insertQuestionnaire uses)
            // exists, so this path never adds a second one. Without a break, clickedIndex keeps
            // the last matching item.
            listAdapter.currentList.forEachIndexed {i, item->
                if (item.infoClass == "30001") {
                    Logger.i("questionnaire survey have questionnaire view already,can not insert questionnaire...")
                    return
                }
                if (CemSdkHelper.handleInfoStreamClick(item, condition.itemContentId, this)) {
                    clickedIndex = i
                }
            }

            Logger.d("questionnaire survey questionnaire click item position: $clickedIndex")

            // When no clicked item is found, the fallback is scrollPosition - 1, clamped to 0:
            // scrollPosition 6 gives 5, and 0 or -1 gives 0.
            val userClickIndex = if (clickedIndex != -1) {
               clickedIndex
            } else {
                (scrollPosition - 1).coerceAtLeast(0)
            }
            // An empty list fails this check for every index, so nothing is inserted.
            if (userClickIndex in 0 until listAdapter.currentList.size) {
                var hasClickVideoCard = false
                val item = listAdapter.currentList.getOrNull(userClickIndex)
                // A "202" or "daily" card whose bodyJson holds more than one info counts as a
                // multi-item card and always gets the row after it.
                if (item?.infoClass == "202" || item?.infoClass == "daily") {
                    item?.bodyJson?.infos?.size?.let {
                        hasClickVideoCard = it > 1
                    }
                }

                // With userClickIndex 3: if isDeleteNeeded is false (or the card is multi-item),
                // the row goes to index 4, after the item; otherwise it goes to 3, ahead of the
                // clicked item.
                val insertIndex = if (!condition.isDeleteNeeded || hasClickVideoCard) {
                    userClickIndex + 1
                } else {
                    userClickIndex
                }

                Logger.d("questionnaire survey start insert question item")
                insertQuestionnaire(insertIndex)
            } else {
                Logger.i("questionnaire survey, insert questionnaire index out of bounds error:$userClickIndex")
            }

        }
    }

    /**
     * Both getters return the lazy value, so every read yields the same Observer.
     */
    private val viewModelObserver: Observer<BaseViewModel.ListState?>
        get() = observerLazy.value

    private val questionnaireObserver: Observer<QuestionnaireCondition>
        get() = questionnaireObserverLazy.value

    override fun getAdapter(): BaseListAdapter<*> {
        return listAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_choice_channel
    }

    override val channelInfo: TopTab?
        get() = topTab

    /**
     * Refreshes the adapter's ad video and small ad views once the floating button is hidden.
     */
    override fun onFloatingButtonHidden() {
        listAdapter.refreshAdVideo()
        listAdapter.refreshAdLittleView()
    }

    /**
     * An automatic refresh of the first page; callPosition follows the video mode setting, as in
     * onEnterPage.
     */
    override fun loadFirstPage() {
        viewModel?.handleEvent(
            CategoryParam(
                isAuto = true,
                isRefresh = true,
                topTab = channelInfo,
                callPosition = if (AppSettings.isVideoMode()) "301" else "201"
            )
        )
    }

    override fun onRefreshClicked() {
        loadPageState(true)
    }

    /**
     * Depth-first and in child order: a child is checked itself before its subtree is searched,
     * the first ChildScrollHandler found is returned, and null means none exists.
     */
    private fun findNestedScrollChild(group: ViewGroup): ChildScrollHandler? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is ChildScrollHandler) {
                return child
            }
            if (child is ViewGroup) {
                val found = findNestedScrollChild(child)
                if (found != null) {
                    return found
                }
            }
        }
        return null
    }

    /**
     * On API 30 and above the height comes from the IME insets (bottom minus top). Below that it
     * is read through reflection, giving 0 when there is no InputMethodManager. Reflection errors
     * are thrown to the caller, which in insertQuestionnaire catches and logs them.
     */
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun calculateImeHeight(view: View, insets: WindowInsets): Int {
        val inputMethodManager = ContextCompat.getSystemService(view.context, InputMethodManager::class.java)
        val imeHeight: Int
        if (Build.VERSION.SDK_INT >= 30) {
            val imeInsets = insets.getInsets(WindowInsets.Type.ime())
            imeHeight = imeInsets.bottom - imeInsets.top
        } else {
            if (inputMethodManager == null) {
                return 0
            }
            // API 30 以下通过反射读取输入法窗口高度
            val getInputMethodWindowVisibleHeight = inputMethodManager.javaClass.getDeclaredMethod("getInputMethodWindowVisibleHeight")
            getInputMethodWindowVisibleHeight.isAccessible = true
            imeHeight = getInputMethodWindowVisibleHeight.invoke(inputMethodManager) as Int
        }
        return imeHeight
    }

    /**
     * Copies the current list, inserts a placeholder InfoStream of class "30001" at index, submits
     * it and records positionIndex. An index outside 0..size throws inside the try, is logged, and
     * leaves positionIndex unchanged. The insets listener and the "9" event run after the try in
     * either case.
     */
    open fun insertQuestionnaire(index: Int) {
        Logger.i("questionnaire survey, questionnaire show success,start insert Adapter questionnaire position: $index")
        try {
            val newList = listAdapter.currentList.toMutableList()
            newList.add(index, InfoStream(null, "30001"))
            listAdapter.submitData(newList, true)
            positionIndex = index
        } catch (e: Exception) {
            Logger.i("questionnaire survey insert adapter exception, error msg: %s", e.message)
        }
        // Replaces any insets listener already on the root view; the insets are returned
        // unchanged, so other views still receive them, while keyboard changes scroll toward the
        // questionnaire.
        recyclerView?.rootView?.setOnApplyWindowInsetsListener(object : View.OnApplyWindowInsetsListener {
            override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
                try {
                    val imeHeight = calculateImeHeight(v, insets)
                    scrollForQuestionnaire(imeHeight)
                } catch (e: Exception) {
                    Logger.e("questionnaire survey error:", e)
                }
                return insets
            }
        })
        TrackEventManager.trackQuestionnaire(
            channelInfo?.getTopTabId() ?: "",
            channelInfo?.getTopTabName() ?: "",
            gridHelper?.questionnaireId.toString(),
            gridHelper?.surveyId.toString(),
            "9"
        )
    }

    /**
     * Links exposure reporting to the list: the report helper observes the RecyclerView, hears ad
     * events from the adapter, and reports through the callback the banner controller returns.
     */
    fun setupRecyclerView(recyclerView: RecyclerView) {
        reportHelper.bindRecyclerView(recyclerView, insertEventLogEnable = true)
        listAdapter.setAdListenerDirect(reportHelper)
        reportHelper.setReportCallback(FeedBannerController.instance.bindRecyclerView(recyclerView))
    }

    override fun onSetupComplete() {
        recyclerView?.scrollToTop()
    }

    /**
     * Configures the list once the swipe layout is bound. itemAnimator is null so submissions skip
     * change animations, and the scroll listener is removed before being added so repeated binding
     * never duplicates it.
     */
    override fun bindSwipeRefreshNotice() {
        super.bindSwipeRefreshNotice()
        listAdapter.displayConfig = channelInfo
        recyclerView?.apply {
            enablePhysicalFling(false)
            enableOverScroll(false)
            setScrollTopPageCount(1)
            layoutManager = WrapContentLinearLayoutManager(this.context)
            adapter = listAdapter
            itemAnimator = null
            removeOnScrollListener(scrollListener)
            addOnScrollListener(scrollListener)
            setupRecyclerView(this)
        }
        swipeRefreshLayout?.apply {
            setOffLoadingDistance(R.dimen.ui_48_dip)
            setSupportPullExit(true)
        }
    }

    /**
     * Returns a three-state answer: true or false from the first adapter item; when the adapter is
     * empty, false if the view model's items are known to be empty, and null if they are null or
     * non-empty.
     */
    fun isFirstItemType105(): Boolean? {
        val firstItem = listAdapter.currentList.getOrNull(0)
        return if (firstItem != null) {
            firstItem.infoClass == "105"
        } else {
            // The view model's items are filled from the adapter in onEnterPage.
            if (selectedViewModel.items.value?.isEmpty() == true) false else null
        }
    }

    /**
     * Always returns false after clearing hasBeenExpanded on the main pager, setting the report
     * call position to "101", and resuming exposure reporting when it is enabled.
     */
    override fun canShowFullScreen(): Boolean {
        val feedMainFragment = FeedMainPager.instance
        feedMainFragment?.hasBeenExpanded = false
        reportHelper.setCallPosition("101")
        if (SdkStateHolder.featureConfig?.isExposureEnabled() == true) {
            reportHelper.setPaused(false)
        }
        return false
    }

    /**
     * Nothing happens without a RecyclerView; data arriving while it computes layout is logged and
     * dropped, not retried.
     */
    fun refreshInfoStreams(infoStreams: List<InfoStream>) {
        recyclerView?.let {
            if (!it.isComputingLayout) {
                listAdapter.submitData(infoStreams, false)
            } else {
                Logger.e("refresh is scrolling or layout")
            }
        }
    }

    override fun onFloatingStateChanged() {
        swipeRefreshLayout?.finishRefresh()
        recyclerView?.scrollToPosition(0)
    }

    /**
     * Does nothing without channelInfo; a non-empty online result replaces the list, and errors go
     * to IgnoreErrorHandler.
     */
    fun preLoadOnlineData() {
        channelInfo?.let {
            feedService.requestChannelSelection(true, it, false, {
                Logger.i("preLoadOnlineData data size:" + it.size)
                if (it.isNotEmpty()) {
                    refreshInfoStreams(it)
                }
            }, IgnoreErrorHandler, "101")
        }
    }

    /**
     * Before loading, the current adapter items are copied into the view model (which
     * isFirstItemType105 reads) and the scroll state is recorded; loadData also receives whether
     * the adapter has visible items.
     */
    override fun onEnterPage(isStart: Boolean) {
        if (listAdapter.currentList.isNotEmpty()) {
            recyclerView?.let {
                recordScrollState(it)
            }
            selectedViewModel.items.value = listAdapter.currentList.toMutableList()
        }
        val requestType = if (AppSettings.isVideoMode()) "301" else "201"
        selectedViewModel.loadData(isStart, listAdapter.hasVisibleItems(), channelInfo, requestType)
    }

    /**
     * Card style returns true only when isCardStyleFull; otherwise a full float style returns
     * true. Every other case, including a null featureConfig, returns false and sets
     * isStyleNotFull.
     */
    fun checkQuestionnaireStyle(): Boolean {
        if (SdkStateHolder.featureConfig?.isCardStyle() == true) {
            if (AppSettings.isCardStyleFull()) {
                isStyleNotFull = false
                return true
            }
            Logger.d("questionnaire card style not Full")
            isStyleNotFull = true
        } else if (SdkStateHolder.featureConfig?.isFloatStyleFull() == true) {
            isStyleNotFull = false
            return true
        } else {
            Logger.d("questionnaire float style not Full")
            isStyleNotFull = true
        }
        return false
    }

    /**
     * The caller's excludeMainCover is ignored. hasMultiplePages is passed instead: true only in
     * card style with more than one feed page (two pages give true; non-card style always gives
     * false).
     */
    override fun releaseRecyclerViewDrawable(
        recyclerView: RecyclerView?,
        excludeMainCover: Boolean?,
        stopFlipping: Boolean?
    ) {
        var hasMultiplePages = false
        if (SdkStateHolder.featureConfig?.isCardStyle() == true) {
            hasMultiplePages = (FeedMainPager.instance?.feedPages?.size ?: 0) > 1
        }

        super.releaseRecyclerViewDrawable(recyclerView, hasMultiplePages, stopFlipping)
    }

    /**
     * The retry only happens when the last style check failed; the flag is cleared first, and
     * tryShowQuestionnaire sets it again if the style is still not full.
     */
    fun showPendingQuestionnaire() {
        if (isStyleNotFull) {
            isStyleNotFull = false
            tryShowQuestionnaire()
        }
    }

    /**
     * Besides the base behaviour, this closes the questionnaire slot and drops both helpers, so a
     * later condition is rejected until onQuestionnaireFetched runs again.
     */
    override fun hideRefreshButtonBackground() {
        super.hideRefreshButtonBackground()
        slotHelper?.closeWithCurrentState()
        slotHelper?.clearCache()
        slotHelper = null
        gridHelper = null
    }

    /** Told when the page's big cover moves, so that the main page can follow with its tabs. */
    private var subTabProcessListener: (() -> Unit)? = null

    fun setSubTabProcessListener(listener: () -> Unit) {
        subTabProcessListener = listener
    }

    /**
     * The listener fires on every call; the cover animation runs only when the holder laid out at
     * position 0 is a TextAboveCoverViewHolder.
     */
    fun dispatchVisibleProcess(progress: Float, isVisible: Float) {
        Logger.d("dispatchVisibleProcess process:$progress")
        subTabProcessListener?.invoke()
        (recyclerView?.findViewHolderForLayoutPosition(0) as? TextAboveCoverViewHolder)?.animateBigCover(progress, isVisible)
    }

    /**
     * The local selection is read on the IO dispatcher, and the list update is posted back to the
     * main thread; an empty local result falls back to the online request.
     */
    fun preLoadData() {
        CoroutineScope(Dispatchers.IO).launch {
            val data = feedService.localChannelSelection()
            Logger.i("preLoadData data size:" + data.size)
            if (data.isNotEmpty()) {
                MainThreadExecutor.post { refreshInfoStreams(data) }
            } else {
                preLoadOnlineData()
            }
        }
    }

    /**
     * Always a refresh; isPullDown carries refreshClick, which onRefreshClicked sets to true.
     */
    open fun loadPageState(refreshClick: Boolean) {
        viewModel?.handleEvent(
            CategoryParam(
                isRefresh = true,
                topTab = channelInfo,
                isPullDown = refreshClick
            )
        )
    }

    override fun deleteInfo(infoId: InfoId, type: String?) {
        listAdapter.deleteEmptyDataItem(infoId, type)
    }

    override fun releaseAdapter() {
        listAdapter.release()
    }

    /**
     * Only logs here: loading goes through onEnterPage, loadFirstPage and loadPageState.
     */
    override fun loadData() {
        Logger.d("selected loadData")
    }

    /**
     * Removes the view from the shared cache as it returns it, so each cached view is handed out
     * once; null when the cache is empty.
     */
    override fun getCacheView(): View? {
        val view: View? = ChoicePreLoadCacheManager.instance.channelViews.removeFirstOrNull()
        Logger.d("getCacheView view: ${view != null}")
        return view
    }

    /**
     * Returns without action when no channelInfo is set. The content view's context is used only
     * when it is an Activity, otherwise the global context; the source passed on is "daily".
     */
    fun enterNewsDetail(
        infoId: String?,
        isSaveNews: Boolean,
        enterNewsInfo: EnterNewsInfo?,
        isSetListAd: Boolean
    ) {
        val channel = channelInfo ?: return

        val state = contentView
        val context = if (state?.context is Activity) {
            contentView?.context ?: serviceCoreGlobalContext
        } else {
            serviceCoreGlobalContext
        }

        HiFeedServiceManager.instance.enterDetail(
            context, infoId, channel, isSaveNews, "daily", enterNewsInfo, isSetListAd
        )
    }

    /**
     * The pager chose this tab: a news handed in by the entry opens its detail (the entry's data
     * path is its info id), and a forced load reloads the list (a refresh when the tab was clicked).
     */
    fun loadTabContent(topTabPos: String?, clickTab: Boolean, intentInfo: EnterNewsInfo?, forceLoad: Boolean) {
        Logger.i("loadTabContent topTabPos:$topTabPos clickTab:$clickTab forceLoad:$forceLoad")
        if (intentInfo != null) {
            // The detail opening and the forced load are independent, so one call can do both.
            enterNewsDetail(AppSettings.getDataPath(), false, intentInfo, false)
        }
        if (forceLoad) {
            loadPageState(clickTab)
        }
    }

    /**
     * Stops when the style is not full; otherwise it clears any earlier questionnaire before
     * waiting for the open callback.
     */
    fun tryShowQuestionnaire() {
        if (!checkQuestionnaireStyle()) {
            return
        }
        removeQuestionnaireView()

        SdkStateHolder.dataSource?.setOnOpenListener {
            if (!it) {
                Logger.i("questionnaire survey switch status is open: $it")
                return@setOnOpenListener
            }

            Logger.d("questionnaire start query gray")
            // Kotlin's nullable equals returns false for a null config string, so a missing
            // processor or value counts as not grey, and the SDK is initialised.
            val isGrey = SdkStateHolder.processor?.getConfigString("is_gray").equals("1")
            if (!isGrey) {
                CemSdkHelper.initCemSdk(
                    serviceCoreGlobalContext,
                    channelInfo?.getTopTabId() ?: "",
                    channelInfo?.getTopTabName() ?: "",
                    this
                )
            }
        }
    }

    /**
     * Forwards the scroll to the first nested ChildScrollHandler inside contentView; nothing
     * happens when contentView is not a ViewGroup or no handler exists.
     */
    override fun dispatchChildScroll(dx: Int, dy: Int, consumed: IntArray, type: Int) {
        Logger.d("dispatchChildScroll")
        (contentView as? ViewGroup)?.let { findNestedScrollChild(it) }?.dispatchScroll(dx, dy, consumed, type)
    }

    /**
     * The cache is keyed by the top tab id ("" when there is no tab); a missing entry sets both
     * helpers to null, and the adapter and banner exposure then hear false.
     */
    override fun onQuestionnaireFetched() {
        Logger.d("questionnaire survey topTab id: ${channelInfo?.getTopTabId()},topTabName: ${channelInfo?.getTopTabName()}")
        val questionnaireMap = CemSdkHelper.questionnaireCache
        val entry = questionnaireMap[channelInfo?.getTopTabId() ?: ""]
        slotHelper = entry?.questionnaireEntry
        gridHelper = entry?.questionnaireInfo
        listAdapter.setHasQuestionnaire(onQuestionnaireIgnored())
        FeedBannerController.instance.exposureHelper.setHasQuestionnaire(onQuestionnaireIgnored())
        Logger.i("questionnaire survey fetch data is valid")
    }

    /**
     * Every registration here uses observeForever, so removeObservers must run to release them.
     * The info stream listener replaces the first item with the same infoClass, and position is -1
     * when none matches.
     */
    override fun addObservers() {
        super.addObservers()
        Logger.d("PageBaseManager","initObserve")
        viewModel?.listState?.observeForever(viewModelObserver)
        feedService.setInfoStreamListener { info ->
            val list = listAdapter.currentList
            val position = list.indexOfFirst { it.infoClass == info.infoClass }
            Logger.d("onUpdateBannerData position:$position")
            listAdapter.updateItem(position, info)
        }
        LiveEventBus.get("questionnaire_add_view_show", QuestionnaireCondition::class.java).observeForever(questionnaireObserver)
        LiveEventBus.get("feedback_delete", InfoId::class.java).observeForever(feedbackDeleteObserver)
    }

    /**
     * True only when gridHelper exists and its questions are non-null and non-blank; a null
     * gridHelper gives null == false, which is false.
     */
    override fun onQuestionnaireIgnored(): Boolean {
        val account = gridHelper?.questions?.let { it.isBlank() } == false
        Logger.i("questionnaire survey FeedSelectedManager is has questionnaire: $account")
        return account
    }

    /**
     * Only a different tab is stored, and the adapter's display config follows it.
     */
    override fun setChannelInfo(tab: TopTab?) {
        if (topTab != tab) {
            topTab = tab
            listAdapter.displayConfig = channelInfo
        }
    }

    /**
     * The slot view is read and detached from its parent before the helpers are nulled;
     * positionIndex goes back to -1.
     */
    fun removeQuestionnaireView() {
        removeQuestionnaire()
        slotHelper?.getView()?.let {
            val parent = it.parent as? ViewGroup
            parent?.removeView(it)
        }
        positionIndex = -1
        slotHelper?.clearCache()
        slotHelper = null
        gridHelper = null
    }

    /**
     * Only the first "30001" row is removed; when none exists, indexOfFirst gives -1, which fails
     * the range check and is logged.
     */
    override fun removeQuestionnaire() {
        val removePosition = listAdapter.currentList.indexOfFirst { infoStream -> infoStream.infoClass == "30001" }

        if (removePosition in 0 until listAdapter.currentList.size) {
            listAdapter.removeItem(removePosition)
            Logger.i("questionnaire survey, remove questionnaire，index: $removePosition")
        } else {
            Logger.i("questionnaire survey , remove item questionnaire fail, index out of size error: $removePosition")
        }
    }

    /**
     * An exception from any removal is logged, and the removals after it in the block are skipped.
     */
    override fun removeObservers() {
        super.removeObservers()
        try {
            viewModel?.listState?.removeObserver(viewModelObserver)
            LiveEventBus.get("questionnaire_add_view_show", QuestionnaireCondition::class.java).removeObserver(questionnaireObserver)
            LiveEventBus.get("feedback_delete", InfoId::class.java).removeObserver(feedbackDeleteObserver)
        } catch (e: Exception) {
            Logger.i(" onReleaseCache $e")
        }
    }

    /**
     * Visible card holders whose image failed to load are re-run through onViewAttached, so they
     * load again when the page becomes visible.
     */
    override fun onViewVisible() {
        val listAll: MutableList<RecyclerView.ViewHolder> = mutableListOf()
        listAll.addAll(collectVisibleViewHolders())
        listAll.forEach {
            if (it is BaseCardViewHolder2<*> && it.isImageLoadFailed) {
                Logger.d("${it.feedItem?.title()} load image failed, need reload")
                it.onViewAttached()
            }
        }
    }
}
