/*
 * Shows a daily news list loaded through DailyNewsViewModel, using a notice view for loading,
 * empty, failure and offline states, and fading in a toolbar background as the list scrolls.
 * initViews wires up the RecyclerView, the notice click handler and the network observer, and
 * starts a background channel fetch that fills selectionId. While no result has arrived, the
 * network observer starts loadNews. The uiState observer then either builds a fresh adapter or
 * changes the notice state. Column padding from refreshColumn is kept in fields so a later adapter
 * gets it. Item clicks open a detail page through launcher, and an OK result refreshes that item.
 */
package com.hihonor.feed.ui.dailynews

import android.content.res.Configuration
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.feed.net.model.InfoIdAdapter
import com.hihonor.feed.ui.base.BaseDataBindingActivity
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.feed.databinding.ActivityDailyNewsBinding
import hiboard.ChannelInfo
import hiboard.ChannelRepository
import hiboard.ChannelRepositoryImpl
import hiboard.ColumnDimens
import hiboard.ConfigPair
import hiboard.DailyNewsAdapter
import hiboard.DailyNewsItemDecoration
import hiboard.DailyNewsListUIState
import com.hihonor.feed.ui.dailynews.DailyNewsViewModel
import hiboard.DetailNavigator
import hiboard.ExperimentManager
import unnamed.InfoIdJson
import hiboard.LayoutConfigProvider
import hiboard.ListLayoutHelper
import hiboard.NewsCardInfo
import hiboard.NewsInfo
import hiboard.NewsItemData
import hiboard.OnNewsItemClickListener
import hiboard.PageInfo
import hiboard.ReportInfo
import hiboard.SystemHelper
import unnamed.DebouncedClickHandler
import unnamed.SystemUtils
import unnamed.UriParamReader
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class DailyNewsActivity : BaseDataBindingActivity<ActivityDailyNewsBinding>() {
    private var detailBackFlag: Boolean = false
    private var newsAdapter: DailyNewsAdapter? = null
    /**
     * Kept by applyListPadding because newsAdapter is null until the first Success; handleSuccess
     * passes these saved values to each new adapter.
     */
    private var listPadding: Int = 0
    private var toolbarOffset: Int = 0
    private var contentOffset: Int = 0
    private var cpId: String? =null
    private var infoId: InfoIdJson?=null
    private var pageInfo: PageInfo?= null
    private var selectionId: String? =null
    /**
     * Set on the first Success, even an empty one, and never cleared here. Once set, the network
     * observer stops reloading and leaves the notice state alone.
     */
    private var dataLoaded: Boolean = false
    /**
     * A missing extra becomes an empty string, so loadNews never gets null for these values.
     */
    private val url: String by lazy {
        intent.extras?.getString("url").orEmpty()
    }
    private val extInfo: String by lazy {
        intent.extras?.getString("extInfo").orEmpty()
    }
    private val honorInfoId: String by lazy {
        intent.extras?.getString("honorInfoId").orEmpty()
    }
    private val fromPageId: String by lazy {
        intent.getStringExtra("from_page_id").orEmpty()
    }
    private val fromPageName: String by lazy {
        intent.getStringExtra("from_page_name").orEmpty()
    }
    private val layoutHelper: ListLayoutHelper by lazy { ListLayoutHelper() }
    private val itemClickListener = object : OnNewsItemClickListener {
        override fun onItemClick(view: View, i: Int, holder: NewsItemData?, feedItem: NewsCardInfo?, pageInfo: PageInfo?) {
            // Clicks on items whose holder has no info are dropped.
            val infoId = holder?.info() ?: return
            openDetailPage(infoId, i, feedItem, pageInfo)
        }
    }

    private val viewModel: DailyNewsViewModel by viewModels()

    override fun getLayoutId(): Int {
        return R.layout.activity_daily_news
    }

    override fun initViews() {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Sets the starting toolbar look before any scroll event arrives.
        resetToolbarAppearance()
        mBinding.rvDailyNews.setLayoutManager(DailyNewsLayoutManager(this))
        mBinding.rvDailyNews.setAnimation(null)
        mBinding.rvDailyNews.addItemDecoration(DailyNewsItemDecoration(this))
        mBinding.rvDailyNews.enableOverScroll(false)
        mBinding.rvDailyNews.enablePhysicalFling(false)
        mBinding.ivBack.setOnClickListener {
           super.onBackPressed()
        }
        mBinding.noticeView.clickListener = noticeListener
        NetworkStateManager.observeAvailability(networkObserver, this)
        mBinding.rvDailyNews.addOnScrollListener(scrollListener)
        // Posted so the scroll offset is read after the first layout; a synthetic zero scroll then
        // sets the toolbar to match the current position.
        mBinding.root.post {
            scrollListener.onScrolled(mBinding.rvDailyNews, 0, 0)
        }
        fetchCategoryId()
    }

    override fun setScreenWindowInsets(bottomInset: Int, rootWindowInsets: WindowInsets?) {
        super.setScreenWindowInsets(bottomInset, rootWindowInsets)
        if (needNavigationPadding()) {
            mBinding.flContent.setPadding(mBinding.flContent.paddingLeft, mBinding.flContent.paddingTop, mBinding.flContent.paddingRight, bottomInset)
        }
    }

    override fun refreshColumn(navHeight: Int) {
        super.refreshColumn(navHeight)
        // navHeight, plus the extra padding in extended mode, minus columnMargin, clamped at 0.
        // For example, a result of 40 with a margin of 16 gives 24, while a margin of 48 gives 0.
        var paddingTop = navHeight

        if (SystemHelper.isExtendedMode()) {
            paddingTop += ColumnDimens.extraColumnPadding()
        }
        paddingTop = if (paddingTop - ColumnDimens.columnMargin() > 0) {
            paddingTop - ColumnDimens.columnMargin()
        } else {
            0
        }
        Logger.i(TAG, "refreshColumn listPadding:$paddingTop")
        applyListPadding(paddingTop)
    }

    override fun addEventParams(map: LinkedHashMap<String, String>) {
        super.addEventParams(map)
        map["sp_id"] = fromPageId
        map["sp_name"] = fromPageName
        map["tp_id"] = "F100"
        map["tp_name"] = "daily_news_detail"
        // If building the JSON throws, "extra" is left out but exposure_duration is still added.
        try {
            val element = JSONObject()
            element.put("cp_id", cpId ?: "" )
            element.put("from_resource_id", InfoIdAdapter.toJsonString(infoId))
            element.put("from_resource_title", "")
            element.put("page_type", pageInfo?.pageType())
            val extraInfo = element.toString()
            map["extra"] = extraInfo
        } catch (e: Exception) {
           Logger.d("setExposure extra create fail")
        }
        map["exposure_duration"] = exposureDuration().toString()
    }

    private fun setupLayoutHelper(){
        layoutHelper.setConfig(LayoutConfigProvider.config())
        layoutHelper.setPageTag(pageTag())
        layoutHelper.bindRecyclerView(mBinding.rvDailyNews, listener = null)
    }

    private val noticeListener: DebouncedClickHandler = object : DebouncedClickHandler() {
        override fun onViewClicked(view: View, pos: Int, type: Int) {
            // Type 2 opens network settings. Type 4 retries the load only when the network is up;
            // otherwise it does nothing. Type 5 leaves the page. Types 2 and 5 also need a
            // non-negative pos.
            if (type == 2&& pos >= 0) {
                SystemUtils.openNetworkSettings(this@DailyNewsActivity)
            } else if (type == 4 && NetworkStateManager.isNetworkAvailable2()) {
                mBinding.noticeView.visibility = View.VISIBLE
                mBinding.noticeView.state = 1
                viewModel.loadNews(url,honorInfoId,channel, extInfo,pageTag())
            } else if (type == 5 && pos >= 0) {
                onBackPressed()
                detailBackFlag = true
            }
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val scrollY = recyclerView.computeVerticalScrollOffset()
            updateToolbarAlpha(scrollY)
        }
    }
    /**
     * Fades over the pixel range stickHeight minus toolbarHeight, which is 86dp with the constants
     * below. At half that range, fraction is 0.5, the background alpha is (127.5).roundToInt() =
     * 128 and the back icon alpha is 0.5. Past the range the background is opaque and the icon is
     * hidden. At zero or less the look is reset.
     */
    private fun updateToolbarAlpha(scrollY: Int) {
        val toolbarHeight = dp2px(TOOLBAR_HEIGHT)
        val stickHeight = dp2px(STICK_HEIGHT)
        if (scrollY <= 0) {
            resetToolbarAppearance()
        } else if (stickHeight - toolbarHeight < scrollY) {
            // mutate() keeps the alpha change from reaching other users of the same drawable
            // state.
            mBinding.toolbarBg.background.mutate().alpha = 255

            mBinding.ivBack.alpha = 0f
        } else {
            val fraction: Float = scrollY * 1.0f / (stickHeight - toolbarHeight)
            mBinding.toolbarBg.background.mutate().alpha = Math.min((255 * fraction).roundToInt(), 255)

            val grayColor = ContextCompat.getColor(this, R.color.color_black_90)
            mBinding.ivBack.setColorFilter(grayColor)

            mBinding.ivBack.alpha = 1- fraction
        }
    }

    private fun resetToolbarAppearance() {
        mBinding.toolbarBg.background.mutate().alpha = 0

        // The icon is tinted gray on these devices or whenever the notice view is in a non-zero
        // state; otherwise it takes the tab-selected color.
        val color = if(DeviceUtils.isOpenTahitiOrPad() || mBinding.noticeView.state != 0){
            ContextCompat.getColor(this, R.color.color_black_90)
        }else{
            ContextCompat.getColor(this, R.color.col_tab_selected)
        }

        mBinding.ivBack.setColorFilter(color)
        // 恢复返回按钮透明度为1
        mBinding.ivBack.alpha = 1f
    }

    /**
     * Both offsets are listPadding plus itemOffset. The header also gets toolbarStartPadding on
     * its start side. Before the first Success the adapter call is skipped, and the saved fields
     * cover that case.
     */
    private fun applyListPadding(newPadding: Int) {
        listPadding = newPadding
        toolbarOffset = listPadding + ColumnDimens.itemOffset()
        contentOffset = listPadding + ColumnDimens.itemOffset()
        val headerView = mBinding.clToolbar
        headerView.setPaddingRelative(
            listPadding + ColumnDimens.toolbarStartPadding(),
            headerView.paddingTop,
            headerView.paddingEnd,
            headerView.paddingBottom
        )

        newsAdapter?.updatePadding(listPadding, toolbarOffset, contentOffset)
    }

    override fun initData() {
        viewModel.uiState().observe(this) { state ->
            when (state) {
                is DailyNewsListUIState.Success -> handleSuccess(state)
                is DailyNewsListUIState.Loading -> {
                    Logger.i(TAG, "DailyNewsListUIState.Loading")
                    mBinding.noticeView.visibility = View.VISIBLE
                    mBinding.noticeView.state = 1
                }

                is DailyNewsListUIState.Failure -> handleError(state.errorCode())
            }
        }
    }

    /**
     * Each Success replaces the adapter, hands it the current padding and hides the notice (state
     * 0). layoutHelper is reset and bound to the list again before it is activated. An empty list
     * only sets notice state 5.
     */
    private fun handleSuccess(state: DailyNewsListUIState.Success) {
        Logger.i(TAG, "DailyNewsListUIState.Success")
        dataLoaded = true
        // Runs before the adapter is built, so cpId, infoId and pageInfo are current for
        // reporting.
        refreshPageInfo()
        if (state.list().isNotEmpty()) {
            newsAdapter = DailyNewsAdapter(itemClickListener)
            mBinding.rvDailyNews.adapter = newsAdapter
            newsAdapter?.attachRecyclerView(mBinding.rvDailyNews)
            newsAdapter?.setData(state.list())
            newsAdapter?.updatePadding(listPadding, toolbarOffset, contentOffset)
            mBinding.noticeView.state = 0
            layoutHelper.reset()
            setupLayoutHelper()
            layoutHelper.setActive(true)
        } else {
            mBinding.noticeView.state = 5
        }
    }
    private fun handleError(errorCode: String?) {
        Logger.i(TAG, "DailyNewsListUIState.Failure errorCode:$errorCode")
        // These two codes use the same notice state as an empty list. Any other code uses state 4,
        // the state the notice handler's retry branch responds to.
        if (errorCode == "300005" || errorCode == "300006") {
            mBinding.noticeView.visibility = View.VISIBLE
            mBinding.noticeView.state = 5
        } else {
            mBinding.noticeView.visibility = View.VISIBLE
            mBinding.noticeView.state = 4
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        Logger.d(TAG,"onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
        mBinding.root.post {
            scrollListener.onScrolled(mBinding.rvDailyNews, 0, 0)
        }
    }

    /**
     * layoutHelper follows the pause/resume cycle, so it is active only while the page is in the
     * foreground.
     */
    override fun onPause() {
        Logger.d(TAG,"onPause")
        super.onPause()
        layoutHelper.setActive(false)
    }

    override fun onResume() {
        Logger.d(TAG, "onResume")
        super.onResume()
        layoutHelper.setActive(true)
    }

    private val networkObserver: Observer<Boolean> by lazy {
        Observer<Boolean> { isNetworkAvailable ->
            Logger.i(TAG, "networkChanged isNetworkAvailable = $isNetworkAvailable")
            // Each change of availability before data has loaded either starts a load (showing
            // state 1) or shows the offline state 2.
            if (isNetworkAvailable) {
                if (!dataLoaded) {
                    mBinding.noticeView.state = 1
                    viewModel.loadNews(url, honorInfoId, channel, extInfo, pageTag())
                }
            } else {
                if (!dataLoaded) {
                    mBinding.noticeView.state = 2
                }
            }
        }
    }

    private fun refreshPageInfo() {
        // Every field comes from pageData; when pageData is null the values are null, and the
        // entry id list is reported as the string "null".
        pageInfo = PageInfo(viewModel.pageData()?.pageType(), experimentConfig,
            ReportInfo(viewModel.pageData()?.cpId(),
                viewModel.pageData()?.infoId(),
                null,
                viewModel.pageData()?.pageType(),
                viewModel.pageData()?.entries()?.map { it.id() }.toString()))
        infoId = viewModel.pageData()?.infoId()
        cpId = viewModel.pageData()?.cpId()
    }

    /**
     * Registered in a field initializer, so registration happens before the activity starts, as
     * the Activity Result API needs.
     */
    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    )
    { result ->
        if (result.resultCode != RESULT_OK) return@registerForActivityResult
        val info =
            result.data?.getSerializableExtra("info_id") as? InfoIdJson
        // The item is refreshed only for RESULT_OK with an InfoIdJson extra; if no adapter exists,
        // nothing happens.
        info?.let { newsAdapter?.refreshItem(info) }
    }

    private fun openDetailPage(infoId: NewsInfo, position: Int, item: NewsCardInfo?, pageInfo: PageInfo?) {
        // cpId comes from the launch URI's "cpId" query parameter, not from the cpId field.
        // selectionId falls back to the default while the channel fetch is still running.
        DetailNavigator.openDetail(
            this,
            infoId,
            position,
            cpId = cpIdFromIntent(),
            channel = channel,
            selectionId = selectionId ?: "selection_default",
            card = item,
            pageInfo = pageInfo,
            pageTag = pageTag()
        ) {
            // The detail intent is built by openDetail and started through launcher, so its result
            // reaches the callback above.
            launcher.launch(it)
            overridePendingTransition(34209800, 34209808)
        }
    }

    private fun cpIdFromIntent(): String {
        return UriParamReader.getQueryParam(intent?.data, "cpId")
    }

    private val experimentConfig: ConfigPair<String, String>
        get() = ExperimentManager.params()

    private fun fetchCategoryId() {
        // selectionId is set once the channels have been fetched in the background. Until that
        // finishes, openDetailPage falls back to "selection_default".
        lifecycleScope.launch {
            // The lookup runs off the main thread, and lifecycleScope cancels it when the activity
            // is destroyed.
            selectionId = withContext(Dispatchers.Default) { getChannelId() }
        }
    }

    // 获取firstTabId
    private suspend fun getChannelId(): String {
        // Uses the id of the channel whose index is 0. It keeps "selection_default" if the list is
        // empty or no channel has index 0.
        var channelId = "selection_default"
        val channels = loadNewsList()
        if (channels.isNotEmpty()) {
            channels.find { it.index() == 0 }?.let { channelId = it.id() }
        }
        return channelId
    }

    private suspend fun loadNewsList(): List<ChannelInfo> {
        return repository.getChannels()
    }

    private val repository: ChannelRepository = ChannelRepositoryImpl()

    companion object {
        private const val TAG = "DailyNewsActivity"

        // In dp; updateToolbarAlpha converts both to pixels before taking their difference.
        private const val TOOLBAR_HEIGHT = 80f

        private const val STICK_HEIGHT = 166f
    }
}
