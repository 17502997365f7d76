/*
 * Runs a hot-list screen where a strip of sub-tabs and a view pager show one page per board, fed
 * by a view model. onCreate registers the view model with an event bus, reads the requested board
 * id, asks for the data and then wires views, listeners and observers. When data arrives with
 * result code "1", the adapter and tabs are rebuilt, the tab for the requested board is selected,
 * and the tab icons load in the background. The activity shares some fields across callbacks:
 * fromSubTab tells tab clicks from swipes for analytics, currentTabPosition drives page show and
 * hide on resume and pause, and resumeTimeMillis times each visit.
 */
package com.hihonor.intelligent.feature.hotlistcard.presentation.ui.activity

import android.annotation.SuppressLint
import android.app.ActionBar
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Toolbar

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.hihonor.hiboard.feature_hot_list_card.R
import com.hihonor.intelligent.app.activity.MvvmBaseActivity
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.hotlistcard.presentation.widget.tabwidget.CustomSubTabWidget
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwviewpager.widget.HwViewPager

import java.util.LinkedHashMap

import unnamed.ActivityHotListBinding
import unnamed.AndroidUtil2
import unnamed.AnalyticsDelegate
import unnamed.BitmapTransform
import unnamed.BoardListModel
import unnamed.CardData
import com.bumptech.glide.load.DataSource
import unnamed.EventBusHolder
import com.bumptech.glide.load.engine.GlideException
import unnamed.HotListData
import unnamed.HotListPagerAdapter
import unnamed.HotListViewModel
import unnamed.ItemClickListener
import unnamed.MainThreadUtils
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import unnamed.SubTabItem
import com.bumptech.glide.request.target.Target
import unnamed.ToolbarHelper

class HotlistActivity : MvvmBaseActivity<ActivityHotListBinding, HotListViewModel>() {
    /**
     * Set in onResume and subtracted in onPause to get the stay duration of one visit.
     */
    private var resumeTimeMillis: Long = 0
    /**
     * Changed only when a sub-tab is selected, and read by onResume and onPause to show or hide
     * the matching page.
     */
    private var currentTabPosition = 0
    private var pagerAdapter: HotListPagerAdapter? = null
    /**
     * Starts as the "boardId" intent extra, then follows the page the user selects, so a later
     * data reload reselects the same board.
     */
    var selectedBoardId: String? = null
    /**
     * True only from a tab click until the pager's onPageSelected has logged the event, and then
     * reset to false.
     */
    private var fromSubTab = false
    private var toolbar: Toolbar? = null
    @SuppressLint("SensitiveWordsDetector")
    private var toolbarLegacy: Toolbar? = null
    override fun getViewModelClass(): Class<HotListViewModel> = HotListViewModel::class.java
    override fun getVariableId(): Int? = 10
    override fun getLayoutId(): Int = R.layout.activity_hot_list

    /**
     * Kept in a field so that setupListeners registers this same instance with
     * NetworkStateManager.
     */
    private val networkObserver: Observer<Boolean> = Observer<Boolean> { isNetworkAvailable ->
        onNetworkChanged(isNetworkAvailable)
    }

    /**
     * Reloads only when the network is back and the screen still shows a connection-error notice,
     * and any other notice state is left alone.
     */
    private fun onNetworkChanged(isNetworkAvailable: Boolean) {
        Logger.d("HotlistActivity", "networkObserver: isNetworkAvailable %s", isNetworkAvailable)
        val noticeState = viewModel.noticeViewState.value
        // Notice states 4 and 2 are the connection error states
        val isScreenDisconnected: Boolean = noticeState == 4 || noticeState == 2
        if (isNetworkAvailable && isScreenDisconnected) {
            Logger.d("HotlistActivity", "networkObserver: loadRemoteData")
            viewModel.loadRemoteData()
        }
    }

    /**
     * Any event string other than "on_package_change" is ignored.
     */
    private fun onPackageChanged(s: String?) {
        if (s == "on_package_change") {
            viewModel.loadRemoteData()
        }
    }

    /**
     * Does a linear search for the first board whose non-empty cpId equals selectedBoardId. It
     * falls back to 0 when the list is null or empty, when no id is set, or when nothing matches.
     * For example, id "b" with cpIds ["a","b","b"] gives 1, and id "z" gives 0.
     */
    private fun selectBoardIndex(boardList: List<BoardListModel>?): Int {
        var selectIndex: Int = 0
        if (!boardList.isNullOrEmpty()) {
            for (i in 0 until boardList.size) {
                val item: BoardListModel = boardList.get(i)
                Logger.d("HotlistActivity", "selectBoardId:%s,item cpId:%s", selectedBoardId, item.cpId)
                if (!selectedBoardId.isNullOrEmpty()) {
                    if (!item.cpId.isNullOrEmpty() && selectedBoardId == item.cpId) {
                        selectIndex = i
                        break
                    }
                }
            }
        }
        return selectIndex
    }

    /**
     * selectedBoardId must be set here, before any data is handled, because the data observer
     * reads it through selectBoardIndex.
     */
    private fun readBoardId() {
        selectedBoardId = intent.getStringExtra("boardId")
        viewModel.loadHotListData()
    }

    private fun setupListeners() {
        binding.hwSubTabWidget.setOnSubTabChangeListener(object : CustomSubTabWidget.OnSubTabChangeListener{
            override fun onSubTabSelected(tab: SubTabItem?) {
                Logger.d("HotlistActivity", "onSubTabSelected %s", tab?.getIndex())
                // Set before moving the pager so that onPageSelected, if this change fires it,
                // reports the move as a tab click.
                fromSubTab = true
                binding.viewPager.setCurrentItem(tab?.getIndex() ?: 0, false)
                if (tab != null) {
                    binding.hwSubTabWidget.scrollTo(tab.getIndex(), 0f)
                }
                currentTabPosition = tab?.getIndex() ?: 0
                // A null tab maps to index -1 for the page lookup.
                val hotListPage = pagerAdapter?.getPage(this@HotlistActivity, tab?.getIndex() ?: -1)
                Logger.d("HotlistActivity", "hotListPage:%s", hotListPage)
                hotListPage?.onShow()
                selectedBoardId = hotListPage?.getBoardId()
            }

            override fun onSubTabUnselected(tab: SubTabItem?) {
                Logger.d("HotlistActivity", "onSubTabUnselected %s", tab?.getIndex())
                // Hides the page being left, so every onShow from a selection has a matching
                // onHide.
                pagerAdapter?.getPage(this@HotlistActivity, tab?.getIndex() ?: -1)?.onHide()
            }

            override fun onSubTabReselected(tab: SubTabItem?) {

            }
        })
        binding.viewPager.addOnPageChangeListener(object : HwViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Moves the tab indicator along with the swipe by its fractional offset.
                binding.hwSubTabWidget.scrollTo(position, positionOffset)
            }

            override fun onPageSelected(position: Int) {
                Logger.d("HotlistActivity", "onPageSelected " + position)
                // selectSubTab can re-enter onSubTabSelected, which sets fromSubTab to true.
                // Saving and restoring the flag keeps the original cause. For example, after a
                // swipe clickedTab is false and the event gets type "3", not "1".
                val clickedTab = fromSubTab
                val tab = binding.hwSubTabWidget.getSubTab(position)
                if (tab != null) {
                    binding.hwSubTabWidget.selectSubTab(tab)
                }
                fromSubTab = clickedTab
                trackSubTabEvent(position)
                fromSubTab = false
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        binding.noticeView.clickListener = object : ItemClickListener {
            override fun onClick(view: View, state: Int, type: Int) {
                // Type 2 with a non-negative state opens the wireless settings, type 4 retries the
                // remote load, and other types do nothing.
                if (type == 2 && state >= 0) {
                    AndroidUtil2.openWirelessSettings(this@HotlistActivity)
                } else if (type == 4) {
                    viewModel.loadRemoteData()
                }
            }
        }
        NetworkStateManager.observeNetworkStateChanges(networkObserver, this)
    }

    private fun setupNoticeViews() {
        val noContentData: CardData = CardData()
        // The icon drawable id is stored in priority, and each option is registered under its own
        // state key, 5 here and 4 below.
        noContentData.priority = com.hihonor.hiboard.R.drawable.ic_no_service
        noContentData.textRes = R.string.hot_list_page_no_content
        binding.noticeView.putOption(5, noContentData)

        val noNetworkData: CardData = CardData()
        noNetworkData.priority = com.hihonor.hiboard.R.drawable.ic_no_wifi
        noNetworkData.textRes = com.hihonor.hiboard.R.string.common_server_screen_disconnected
        binding.noticeView.putOption(4, noNetworkData)
    }

    private fun setupToolbar() {
        // Both branches give the toolbar a transparent background and install it as the action
        // bar, and they differ only in how it is built.
        if (!DeviceUtils.isLowMagicVersion()) {
            toolbar = ToolbarHelper.createToolbar(this)
            binding.toolbarContainer.addView(toolbar)
            toolbar?.let {
                it.setBackgroundColor(getColor(R.color.hot_list_transparent))
                setActionBar(it)
            }
        } else {
            toolbarLegacy = createLegacyToolbar(this)
            binding.toolbarContainer.addView(toolbarLegacy)
            toolbarLegacy?.let {
                it.setBackgroundColor(getColor(R.color.hot_list_transparent))
                setActionBar(it)
            }
        }
        // Read after setActionBar, so the action bar is backed by the toolbar installed above.
        val actionBar : ActionBar? = getActionBar()
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeAsUpIndicator(com.hihonor.hiboard.R.drawable.ic_back)
        actionBar?.setTitle(com.hihonor.hiboard.R.string.hot_list_page_title)
        updateToolbarPadding()
    }

    private fun initWindow() {
        // The content is drawn behind the status bar, which is why updateToolbarPadding pushes the
        // toolbar down by the status bar height.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent))
        setupToolbar()
        setupNoticeViews()
    }

    private fun observeViewModel() {
        LiveEventBus.get("hot_list_package_event", String::class.java).observe(this) { s ->
            onPackageChanged(s)
        }
        viewModel.hotListData.observe(this) { hotListDataModel: HotListData ->
            Logger.d("HotlistActivity", "observeData %s", hotListDataModel)
            // Any other result code leaves the current tabs, pages and selection as they are.
            if (hotListDataModel.resultCode == "1") {
                // The index is worked out before the rebuild, from selectedBoardId as it stands.
                val selectIndex = selectBoardIndex(hotListDataModel.boardList)
                val boardList = hotListDataModel.boardList
                boardList?.let { boardList ->
                    binding.hwSubTabWidget.clearSubTabs()
                    // The old adapter's pages are cleared before it is replaced.
                    pagerAdapter?.clearPages()
                    pagerAdapter = HotListPagerAdapter(hotListDataModel)
                    binding.viewPager.adapter = pagerAdapter
                    binding.viewPager.adapter?.notifyDataSetChanged()
                    Logger.d(
                        "HotlistActivity",
                        "hotListDataModel.observe selectBoardId:%s selectIndex:%s",
                        selectedBoardId,
                        selectIndex
                    )

                    // Each board gets one tab titled with boardName, or with the default title
                    // when that is null. Only the tab at selectIndex is added as selected.
                    boardList.forEachIndexed { index, board ->
                        Logger.d(
                            "HotlistActivity", "addSubTab boardName:" + board.boardName + " cpId:" + board.cpId
                        )
                        val subTabItem: SubTabItem = SubTabItem(
                            binding.hwSubTabWidget, board.boardName ?: getResources()
                                .getString(R.string.hot_list_default_title)
                        )
                        binding.hwSubTabWidget.addSubTab(
                            subTabItem, index == selectIndex, board.boardUniqueId
                        )
                    }
                    // Called after all tabs exist, because icons are applied by tab index.
                    loadSubTabIcons(boardList, binding.hwSubTabWidget)
                }
                // Also runs when boardList is null, and then moves to page 0.
                binding.viewPager.setCurrentItem(selectIndex, false)
            }
        }
        viewModel.noticeViewState.observe(this) { viewState: Int ->
            binding.noticeView.setState(viewState)

        }
    }

    /**
     * Sends the page exposure event with tp_id and the exposure duration. onPause calls it with a
     * fresh map.
     */
    override fun addEventParams(eventParams: LinkedHashMap<String, String>) {
        super.addEventParams(eventParams)
        eventParams.put("tp_id", "A19")
        eventParams.put("exposure_duration", getExposureDuration().toString())
        AnalyticsDelegate.trackEvent(0, "880501101", eventParams)
    }

    /**
     * updateToolbarPadding only sets padding while the top padding is still 0, so after the first
     * call a configuration change does not recompute it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateToolbarPadding()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is registered before readBoardId triggers the first load.
        EventBusHolder.getInstance().register(viewModel)
        readBoardId()
        initWindow()
        setupListeners()
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        pagerAdapter?.clearPages()
    }

    override fun onPause() {
        super.onPause()
        // For example, a resume at 10,000 ms and a pause at 13,500 ms record 3,500 ms.
        val endTimeMillis: Long = System.currentTimeMillis()
        val durationMillis: Long = endTimeMillis - resumeTimeMillis
        recordStayDuration(durationMillis)
        addEventParams(LinkedHashMap())
        // Hides the current page, and onResume shows it again.
        pagerAdapter?.getPage(this, currentTabPosition)?.onHide()
    }

    override fun onResume() {
        super.onResume()
        // Realigns the tab strip with the remembered tab after returning.
        binding.hwSubTabWidget.scrollTo(currentTabPosition, 0f)
        resumeTimeMillis = System.currentTimeMillis()
        pagerAdapter?.getPage(this, currentTabPosition)?.onShow()
    }

    /**
     * The position is reported 1-based. event_type is "1" for a tab click and "3" otherwise, and
     * click_area is sent only for clicks. For example, clicking the third tab sends position "3",
     * event_type "1" and click_area "0".
     */
    private fun trackSubTabEvent(position: Int) {
        val tab = binding.hwSubTabWidget.getSubTab(position)
        if (tab != null) {
            val eventParams = LinkedHashMap<String, String>()
            eventParams.put("tp_id", "A19")
            eventParams.put("tab_name", tab.getTitle().toString())
            eventParams.put("position", (position + 1).toString())
            eventParams.put("event_type", if (fromSubTab) "1" else "3")
            if (fromSubTab) {
                eventParams.put("click_area", "0")
            }
            AnalyticsDelegate.trackEvent(0, "880503010048", eventParams)
        }
    }

    /**
     * Boards with no logo URL are skipped, but index still counts them, so each icon reaches the
     * tab at the same position. Images are preloaded through BitmapTransform. Both listener
     * methods return false, and a failed load leaves the tab without an icon.
     */
    private fun loadSubTabIcons(boardList: List<BoardListModel>, subTabWidget: CustomSubTabWidget) {
        boardList.forEachIndexed { index, board ->
            val logoUrl = board.boardLogoUrl ?: return@forEachIndexed
            Glide.with(this)
                .load(logoUrl)
                .apply(
                    RequestOptions
                        .bitmapTransform(BitmapTransform())
                )
                .listener(object : RequestListener<Drawable> {

                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // The icon update touches views, so it is wrapped in MainThreadUtils.run.
                        MainThreadUtils.run {
                            binding.hwSubTabWidget.updateSubTabIcon(index, resource)
                        }
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        return false
                    }
                }).preload()
        }
    }

    /**
     * Only the toolbar for the current device branch is padded, by the status bar height and only
     * while its top padding is 0, so repeated calls never add the padding twice.
     */
    private fun updateToolbarPadding() {
        val isLowMagicVersion = DeviceUtils.isLowMagicVersion()
        if (!isLowMagicVersion) {
            toolbar?.let {
                if (it.paddingTop == 0) {
                    it.setPadding(0, BarUtils.getStatusBarHeight(this), 0, 0)
                }
            }
        } else {
            toolbarLegacy?.let {
                if (it.paddingTop == 0) {
                    it.setPadding(0, BarUtils.getStatusBarHeight(this), 0, 0)
                }
            }
        }
    }

    companion object
}
