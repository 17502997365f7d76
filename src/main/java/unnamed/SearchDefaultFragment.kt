/*
 * Shows the search page's default state: a grid of popular services, a row of recommended search
 * words and a notice bar. In initView the views are bound, a recommendation fetch is started, and
 * each emission of searchHotDataInfoObserved is stored in popularList and recommendList and then
 * drawn after 150 ms. Shared flags on SearchComponent.viewModel connect the page to other code:
 * clearTrigger follows hidden state, and loadTrigger shows the notice. Recommended words count as
 * shown once they fit in the row, and are sent as exposure events on pause or hide. Grid items are
 * reported through RecyclerViewExposureHelper. Configuration changes rebuild the sections when the
 * display mode or orientation changes.
 */
package unnamed

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.android.support.utils.NoDoubleClickListener
import com.hihonor.intelligent.NoticeView
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.fastserviceapp.databinding.FragmentSearchDefaultBinding
import com.hihonor.intelligent.widget.exposure.model.InExposureData
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.extension.screenDirection
import com.hihonor.servicecore.utils.extension.screenWidth
import com.hihonor.uikit.phone.hwcolumnlayout.widget.HwColumnRelativeLayout
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SearchDefaultFragment : BaseFragment() {
    /**
     * Null until initPopularRecycler builds it; refreshPopularSection compares its data with the
     * new filtered list to skip redundant refreshes.
     */
    private var adapter: SearchPopularServiceAdapter? = null
    /**
     * Read from the "search_info_key" argument; its label is tracked on pause and its description
     * and title fill the sp fields in onEvent.
     */
    private var searchInfo: CardInfo2? = null
    private var topLayout: HwColumnRelativeLayout? = null
    private var noticeView: NoticeView? = null
    /**
     * These lateinit views are assigned in bindCardViews and bindNoticeViews during initView, so
     * reading them before initView throws.
     */
    private lateinit var serviceView : RelativeLayout
    private lateinit var cardView : RelativeLayout
    /**
     * Assigned only when initPopularRecycler gets a non-empty list; initExposureHelper reads it
     * right after.
     */
    private lateinit var recyclerView : HwRecyclerView
    private lateinit var noticeLayout:LinearLayout
    private lateinit var textView:HwTextView
    /**
     * applyPopularData may replace this list object, while refreshPopularSection clears and
     * refills it in place.
     */
    private var popularList = mutableListOf<PopularServiceItem>()
    private var recommendList: List<SearchRecommendInfo> = ArrayList()
    /**
     * Set true when the display mode changes, or on a landscape device whose display mode is not
     * 1; this class only writes it.
     */
    var needsRelayout = false
        private set
    /**
     * Recommended words counted as currently shown, each stamped with its position and the time it
     * was added.
     */
    private val exposureList = ArrayList<InExposureData<SearchRecommendInfo>>()
    private var trackInfo = SearchReportConfig()
    /**
     * Last seen orientation; null if the activity was missing in initView, which forces a rebuild
     * on the next configuration change.
     */
    private var screenOrientation: Int? = 0
    /**
     * sourceId and sourceName are copied into every recommended-word analytics map; setSourceInfo
     * sets both.
     */
    var sourceName=""
    var sourceId = ""
    /**
     * Replaced each time the grid is rebuilt; started when the page resumes or is shown, paused
     * when it pauses or is hidden.
     */
    private var exposureHelper: RecyclerViewExposureHelper<Any>? = null

    override fun initData() {
        // Re-reads the mode so that onConfigurationChanged compares against the value current at
        // init, not at construction.
        displayMode = HnFrameworkUtils.getDisplayMode()
    }

    override fun getBindingConfig(): ViewModelHolder =
        ViewModelHolder(R.layout.fragment_search_default, 7012362, SearchComponent.viewModel)

    /**
     * Has a side effect: when the menu manager is ready and the page is visible it releases the
     * menu before returning true; otherwise nothing changes.
     */
    override fun isEventEnabled(): Boolean {
            if (SearchComponent.menuManager.isReady() && isVisible) {
                SearchComponent.menuManager.release()
                return true
            }
            return false
        }

    override fun initView() {
        // Orientation is captured first so the first configuration change can tell whether it
        // actually rotated.
        screenOrientation = activity?.screenDirection()
        arguments?.getSerializable("search_info_key")?.let { searchInfo = it as CardInfo2 }
        // Views must be bound before resetLayout and before the observer below, because both use
        // them.
        bindCardViews()
        resetLayout()
        SearchComponent.searchManager.getRecommendSearchList()
        // Each field is handled on its own: an empty service list clears popularList in place and
        // an empty recommend list becomes emptyList, so one section can be empty while the other
        // shows.
        SearchComponent.viewModel.searchHotDataInfoObserved.observe(this) { searchHotDataInfo ->
            if (searchHotDataInfo?.serviceListInfo.isNullOrEmpty()) {
                popularList.clear()
            } else {
                applyPopularData(searchHotDataInfo)
            }
            if (searchHotDataInfo?.recommend.isNullOrEmpty()) {
                recommendList = emptyList()
            } else {
                applyRecommendData(searchHotDataInfo)
            }
            // Every emission launches its own job, so rapid emissions each rebuild both sections
            // after 150 ms; the slide-in runs only while showLoading is true.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                delay(150L)
                initPopularRecycler(popularList)
                updateRecommendView(recommendList)
                if (SearchComponent.viewModel.showLoading.value == true) {
                    showCardAnimated()
                }
            }
        }
    }

    /**
     *  监听应用安装状态更改，刷新数据
     *
     * @param packageName
     */
    override fun onPackageName(packageName: String) {
        super.onPackageName(packageName)
        Logger.d(TAG, "dealWithAppEvent")
        // Only one specific package name triggers the refresh; all other package events end here
        // after the base call.
        if (packageName != "com.hihonor.hiboard") {
            return
        }
        // The permission result arrives in a callback, so storing it and refreshing the grid are
        // posted back to the main thread.
        SearchComponent.menuManager.requestPermission(mActivity) { isAllow ->
            MainThreadUtils3.launchOnMain {
                SearchComponent.searchManager.setTodoAllowed ( isAllow )
                refreshPopularSection()
            }
        }
    }

    override fun onInitData() {
        super.onInitData()
        refreshPopularSection()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.d(TAG, "onConfigurationChanged runs")
        SearchComponent.menuManager.release()
        // A changed display mode always forces a rebuild; otherwise only landscape devices decide
        // by mode, and mode 1 clears the flag without rebuilding.
        if(displayMode != HnFrameworkUtils.getDisplayMode()){
            // flip fold screen
            needsRelayout = true
            updateRecommendView(recommendList)
            initPopularRecycler(popularList)
        } else if (DeviceUtils.isLandScapeDevice()) {
            // landscape
            if (HnFrameworkUtils.getDisplayMode() != 1) {
                needsRelayout = true
                updateRecommendView(recommendList)
                initPopularRecycler(popularList)
            } else {
                needsRelayout = false
            }
        }
        // Example: a portrait-to-landscape turn (1 to 2) with an unchanged display mode on a
        // non-landscape device rebuilds only the recommended words, not the grid.
        if (screenOrientation == null || screenOrientation != newConfig.orientation) {
            updateRecommendView(recommendList)
            screenOrientation = newConfig.orientation
        }
        // Stored after the checks so the next change compares against this one.
        displayMode = HnFrameworkUtils.getDisplayMode()
        resetLayout()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.i(TAG, "hidden : $hidden")
        // onPause reads this flag and skips its reporting while the page is hidden.
        SearchComponent.viewModel.clearTrigger.value = hidden
        if (!hidden) {
            val searchHotDataInfo = SearchComponent.viewModel.hotDataInfo.value
            val recommendBlank = searchHotDataInfo?.recommend.isNullOrEmpty()
            val serviceBlank = searchHotDataInfo?.serviceListInfo.isNullOrEmpty()
            // When shown: offline with both sections empty resets the search action, offline with
            // data marks a pending refresh, online with nothing fetches again, and online with
            // data reports success.
            if (!NetworkStateManager.isNetworkAvailable()) {
                if (recommendBlank && serviceBlank) {
                    SearchComponent.searchManager.resetSearchAction()
                } else {
                    SearchComponent.searchManager.markPendingRefresh()
                }
            } else if (recommendBlank && serviceBlank) {
                SearchComponent.searchManager.getRecommendSearchList()
            } else {
                SearchComponent.viewModel.dispatch(SearchErrorViewModel.ViewAction.LoadSucceeded)
            }
            exposureHelper?.start()
        } else {
            // On hide, the grid helper pauses and the recommended words are reported, so onPause
            // can skip them later.
            exposureHelper?.pause()
            reportExposures()
        }
    }

    override fun onPause() {
        super.onPause()
        // If the page is already hidden, onHiddenChanged already reported and paused, so this
        // returns early.
        if (SearchComponent.viewModel.clearTrigger.value == true) {
            return
        }
        reportExposures()
        val currentLabel = searchInfo?.label     // 获取当前 hint 文本
        val defaultLabel = AppContext.globalContext.resources.getString(R.string.feature_search_default_hint)
        // A null label also differs from the default hint and is then sent as an empty string.
        if (currentLabel != defaultLabel) {
            val paraMap = LinkedHashMap<String, String>()
            paraMap["tp_id"]="S80"
            paraMap["tp_name"]="search_page"
            paraMap["search_hint_text"]=currentLabel ?: ""
            paraMap["event_type"]="0"
            paraMap["bottom_tab_id"]="-1"
            paraMap["bottom_tab_name"]="-1"
            AnalyticsDelegate.trackEvent(0, "880503010010", paraMap)
        }
        exposureHelper?.pause()
    }

    override fun onResume() {
        super.onResume()
        // searchHistory holds the words that fit on screen (set by updateRecommendList);
        // rebuilding the list restamps their entry time on every resume.
        val currentRecommendList=SearchComponent.viewModel.searchHistory.value
        if(currentRecommendList!=null) {
            setExposureList(currentRecommendList)
        }
        exposureHelper?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the flag so a later observer does not see a stale request to show the notice.
        SearchComponent.viewModel.loadTrigger.value = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        SearchComponent.viewModel.clearTipsState()
    }

    /***
     *     重新设置高度
     *     @param height
     *
     * */
    private fun setNoticeHeight(height: Int) {
        // Uses FrameLayout params with full width; the height comes from getSelectedTab in
        // bindNoticeViews, in pixels.
        noticeView?.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
        )
    }

    /**
     * 设置推荐词数据
     *
     * @param searchHotDataInfo
     */
    private fun applyRecommendData(searchHotDataInfo: SearchHotDataInfo) {
        // A null recommend field leaves the previous list untouched.
        searchHotDataInfo.recommend?.let{ recommendList = it }
    }
    private fun applyPopularData(searchHotDataInfo: SearchHotDataInfo) {
        // The incoming items are copied into a fresh list before filtering; an empty result clears
        // popularList in place, any other result replaces the list object.
        val suggestions = mutableListOf<PopularServiceItem>()
        searchHotDataInfo.serviceListInfo?.let {
            suggestions.addAll(it)
        }
        val filteredSuggestions =
            SearchComponent.searchManager.filterFastAppList(suggestions).toMutableList()
        if (filteredSuggestions.isEmpty()) {
            popularList.clear()
        } else {
            popularList = SearchComponent.searchManager.filterFastAppList(suggestions)
                .toMutableList()
        }
    }
    /**
     * Makes the top layout visible, then slides it up from 50 dp below into place over 250 ms;
     * nothing happens without a context or top layout.
     */
    private fun showCardAnimated() {
        topLayout?.let { layout ->
            context?.let {
                layout.visibility = View.VISIBLE
                val startY = it.dp2px(50f).toFloat()
                val anim = TranslateAnimation(0f, 0f, startY, 0f)
                anim.duration = 250L
                anim.interpolator = AnimInterpolators.interpolator
                layout.startAnimation(anim)
            }
        }
    }

    private fun refreshPopularSection() {
        val hotSearchList = SearchComponent.viewModel.suggestions
            .value
            ?.let { SearchComponent.searchManager.filterFastAppList(it) }
        // Example: with no adapter yet and no suggestions both sides are null, so this returns
        // without touching serviceView.
        if (hotSearchList == adapter?.data) {
            Logger.d(TAG, "fastAppHotLiveData same list")
            return
        }
        when {
            // An empty list hides the grid; offline it reports a server error when there are no
            // hot words, otherwise it sets loadTrigger, which bindNoticeViews observes to lay out
            // the notice.
            hotSearchList.isNullOrEmpty() -> {
                serviceView.visibility = View.GONE
                if (!NetworkStateManager.isNetworkAvailable()) {
                    Logger.d(TAG, "network connect fail")
                    if (SearchComponent.viewModel.hotWords.value.isNullOrEmpty()) {
                        Logger.d(TAG, "sendAction")
                        SearchComponent.viewModel.dispatch(SearchErrorViewModel.ViewAction.ServerErrorOccurred)
                    } else {
                        SearchComponent.viewModel.loadTrigger.value = true
                    }
                }
            }
            else -> {
                // Offline with cached items still raises the notice, but the grid is shown and
                // refilled.
                if (!NetworkStateManager.isNetworkAvailable()) {
                    SearchComponent.viewModel.loadTrigger.value = true
                }
                serviceView.visibility = View.VISIBLE
                popularList.clear()
                popularList.addAll(hotSearchList)
            }
        }
        // Runs on both branches, so an emptied list also clears the grid items.
        adapter?.notifyDataSetChanged()
    }

    private fun initPopularRecycler(popularList: MutableList<PopularServiceItem>) {
        Logger.d("SearchDefaultFragment", "init popular RecyclerView")
        // An empty list hides the section and leaves the existing adapter and helper unchanged.
        if (popularList.isEmpty()) {
            serviceView.visibility = View.GONE
            return
        }
        serviceView.visibility = View.VISIBLE
        this.recyclerView = (mBinding as FragmentSearchDefaultBinding).fastServiceRecycler.apply {
            enablePhysicalFling(false)
            enableOverScroll(false)
            setNestedScrollingEnabled(false)
        }
        val resolver = GridSpanResolver
        // The same span count goes to the layout manager and the adapter so their column math
        // agrees.
        recyclerView.layoutManager = GridLayoutManager(context, resolver.getSpanCount())
        adapter = SearchPopularServiceAdapter(
                this.popularList, resolver.getSpanCount(), context
        ).apply {
            setHasStableIds(true)
            // A long press hides the keyboard and anchors the menu to the item, its scroll parent
            // and its bottom padding.
            setOnItemLongClickListener { itemView, iFastAppEntity, eventMap ->
                KeyBoardManager.hideKeyBoard(mActivity)
                SearchComponent.menuManager.bindView(
                        itemView,
                        SearchComponent.searchManager.findScrollParent(itemView),
                        itemView.paddingBottom
                ) { menuType ->
                    if (menuType == "2") {
                        // Only menu type "2" runs the prompt, on a background dispatcher; both
                        // events are sent only when isEnabledFor accepts the returned code.
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                            val code = SearchComponent.menuManager.showActivityPrompt(mActivity, iFastAppEntity)
                            if (SearchComponent.menuManager.isEnabledFor(code)) {
                                AnalyticsDelegate.trackEvent(
                                        0,
                                        "880503010014",
                                        eventMap
                                )
                                AnalyticsDelegate.trackEventWithCode(
                                        0,
                                        "880503030001",
                                        ExposureDataNormalizer.normalizeExposure( eventMap)
                                )
                            }
                        }
                    }
                }
            }
            setOnDismissListener {
                // Dismissal resets the menu manager so the next long press starts from a clean
                // state.
                SearchComponent.menuManager.reset()
            }
        }
        recyclerView.adapter = adapter
        // A new helper is built after the adapter is attached, replacing the previous reference.
        initExposureHelper()
        adapter?.notifyDataSetChanged()
    }

    private fun initExposureHelper() {
        // The callback casts the bound exposure data to a string map, so any item bound with
        // another type would throw here.
        exposureHelper = RecyclerViewExposureHelper<Any>(
                recyclerView,
                exposureStateChangeListener = object :
                        ExposureListener<Any> {
                    override fun onExposureStateChange(
                            bindExposureData: Any,
                            exposureId: String?,
                            position: Int,
                            isFull: Boolean,
                            exposureDuration: String
                    ) {
                        @Suppress("UNCHECKED_CAST")
                        if (!isFull) {
                            val paraMap = bindExposureData as LinkedHashMap<String, String>
                            AnalyticsDelegate.trackEvent(
                                    0,
                                    "880503010014",
                                    paraMap
                            )
                            AnalyticsDelegate.trackEventWithCode(
                                    0,
                                    "880503030001",
                                    ExposureDataNormalizer.normalizeExposure( paraMap)
                            )
                        }
                    }
                }
        )
    }

    private fun resetLayout() {
        Logger.d(TAG, "resetLayout runs")
        val layoutId: LinearLayout = mBinding.root.findViewById(R.id.notice_layout)
        val layoutParams = layoutId.layoutParams
        // Margins apply only when the parent uses LinearLayout params; otherwise the layout is
        // left as is.
        if (layoutParams is LinearLayout.LayoutParams) {
            // Phones pull the notice layout 4 dp outward on each side; pads, tablets and a missing
            // context use 0.
            val noPadding = DeviceConfig.isPadDisplayMatch || DeviceConfig.isTablet
            layoutParams.marginStart = if (noPadding) 0 else context?.dp2px(-4f) ?: 0
            layoutParams.marginEnd = if (noPadding) 0 else context?.dp2px(-4f) ?: 0
            layoutId.layoutParams = layoutParams
        }
    }

    /**
     * 推荐词
     *
     * @param recommend
     */
    private fun updateRecommendView(recommend: List<SearchRecommendInfo>?) {
        val isEmpty = recommend.isNullOrEmpty()
        // An empty or null list hides the card and keeps the old children and visibility listener.
        if (isEmpty) {
            cardView.visibility = View.GONE
            return
        }
        cardView.visibility = View.VISIBLE
        val layoutId = (mBinding as FragmentSearchDefaultBinding).recommendList
        // Children are rebuilt from scratch each time, so repeated calls do not stack duplicate
        // words.
        layoutId.removeAllViews()
        for (i in recommend!!.indices) {
            (context ?: continue).apply {
                val view: HwTextView = LayoutInflater.from(this).inflate(
                        R.layout.search_recommend_list_item_layout,
                        layoutId,
                        false
                ) as HwTextView
                view.text = recommend[i].name
                // Guarded against double taps; a tap tracks a click event (type 1), marks results
                // as shown, sets the tapped text as the search word and hides the keyboard.
                view.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        AnalyticsDelegate.trackEvent(
                                0,
                                "880601105",
                                recommend[i].toAnalyticsMap(1, "S80", "search_page", sourceId, sourceName, "9")
                        )
                        SearchComponent.searchManager.setResultShown(true)
                        CardInfo2().apply {
                            description = "S80"
                            title = "search_page"
                        }
                        SearchComponent.searchManager.setSearchWord(view.text.toString())
                        KeyBoardManager.hideKeyBoard(activity)
                    }
                })
                layoutId.addView(view)
            }
        }
        // Only children that fit count as visible. Example: 8 words with 5 fitting stores the
        // first 5 in searchHistory and in the exposure list.
        layoutId.setOnVisibleListener {
            val visibleCount = layoutId.visibleChildCount
            if (recommend.isNotEmpty() && recommend.size >= visibleCount) {
                updateRecommendList(recommend, visibleCount)
            }
            Logger.d("SearchDefaultFragment", "layoutId.getVisibleChildCount() -->${layoutId.visibleChildCount}")
        }
    }

    private fun updateRecommendList(recommend: List<SearchRecommendInfo>, count: Int) {
        // count must not exceed recommend.size; the caller checks this before calling.
        val newList = recommend.subList(0, count)
        SearchComponent.viewModel.searchHistory.value = newList
        setExposureList(newList)
    }

    private fun setExposureList(newList: List<SearchRecommendInfo>) {
        // Replaces earlier entries; every entry gets the same entry time and its index as
        // position.
        exposureList.clear()
        newList.forEachIndexed { index: Int, searchRecommendInfo: SearchRecommendInfo ->
            exposureList.add(
                    InExposureData(
                            data = searchRecommendInfo,
                            position = index,
                            inTime = System.currentTimeMillis()
                    )
            )
        }
    }

    /**
     * Sends each shown word as an exposure event (type 0, against 1 for clicks); the list is not
     * cleared, so the same entries are sent again until setExposureList replaces them.
     */
    private fun reportExposures() {
        exposureList.forEach {
            AnalyticsDelegate.trackEvent(
                    0,
                    "880601105",
                    it.data.toAnalyticsMap(
                            0,
                            "S80",
                            "search_page",
                            sourceId,
                            sourceName,
                            "9"
                    )
            )
        }
    }

    private fun bindCardViews() {
        // Notice views are bound first because their observer is registered during that call.
        bindNoticeViews()
        mBinding.apply {
            this as FragmentSearchDefaultBinding
            this@SearchDefaultFragment.topLayout = this.topLayout
            this@SearchDefaultFragment.serviceView=this.serviceView
            this@SearchDefaultFragment.cardView=this.cardView
        }
    }

    private fun bindNoticeViews() {
        mBinding.apply {
            this as FragmentSearchDefaultBinding
            this@SearchDefaultFragment.noticeView = this.noticeView
            // A non-zero selected-tab value becomes the notice height; zero keeps the height from
            // the layout.
            if (SearchComponent.searchManager.getSelectedTab() != 0) {
                setNoticeHeight(SearchComponent.searchManager.getSelectedTab())
            }
            this@SearchDefaultFragment.noticeLayout=this.noticeLayout
            this@SearchDefaultFragment.textView=this.textView
        }
        SearchComponent.viewModel.loadTrigger.observe(this) {
            if (it) {
                // Each true value adds a one-shot layout listener that caps the text width.
                // Example: screen 1080 and notice 1000 give a reduction of 80 and a cap of
                // 1080/3*2 - 40 = 680.
                noticeLayout.viewTreeObserver?.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        context?.apply {
                            val reduceWidth = screenWidth - noticeLayout.width
                            if (textView.width > screenWidth / 3 * 2 - reduceWidth / 2){
                                textView.maxWidth=screenWidth / 3 * 2 - reduceWidth / 2
                            }
                        }
                        // The listener removes itself so the cap is computed once per trigger.
                        noticeLayout.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    }
                })
            }
        }
    }

    /**
     * Slides the top layout 30 dp down over 250 ms; visibility turns GONE right after the
     * animation starts.
     */
    private fun hideCardAnimated() {
        topLayout?.let { layout ->
            context?.let {
                val endY = it.dp2px(30f).toFloat()
                val anim = TranslateAnimation(0f, 0f, 0f, endY)
                anim.duration = 250L
                anim.interpolator = AnimInterpolators.interpolator
                layout.startAnimation(anim)
                layout.visibility = View.GONE
            }
        }
    }

    override fun onEvent(eventMap: LinkedHashMap<String, String>) {
        super.onEvent(eventMap)
        // The caller's map is cleared and refilled with this page's fields, so earlier entries are
        // lost.
        eventMap.clear()
        eventMap["tp_id"] = trackInfo.pageId
        eventMap["tp_name"] = trackInfo.pageName
        eventMap["sp_id"] = searchInfo?.description ?: ""
        eventMap["sp_name"] = searchInfo?.title ?: ""
        eventMap["exposure_duration"] = duration.toString()
        AnalyticsDelegate.trackEvent(0, trackInfo.appId, eventMap)
    }

    /**
     * Set at construction, then refreshed in initData and after every configuration change.
     */
    private var displayMode = HnFrameworkUtils.getDisplayMode()

    /**
     * Note the parameter order: the id comes first, the name second.
     */
    fun setSourceInfo(sourceId: String, sourceName: String) {
        this.sourceName = sourceName
        this.sourceId = sourceId
    }

    companion object {
        private const val TAG = "SearchDefaultFragment"
    }
}
