/*
 * Shows fast-service categories as sub-tabs over a view pager, with one child fragment per
 * category id kept in a cache. On the first lazy load it binds the layout, finds its views, starts
 * observers and asks the view model for the category list. Each list update rebuilds the tabs,
 * while UI states and network changes are turned into an integer notice state that the binding
 * displays. Side padding comes from the column system's suggested width and is computed again on
 * configuration change.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation.ui

import android.content.res.Configuration
import android.content.res.Resources
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.NoticeView
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.extension.getScreenHeight
import com.hihonor.servicecore.utils.extension.getScreenWidth
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import com.hihonor.uikit.hwsubtab.widget.HwSubTabWidget
import com.hihonor.uikit.hwviewpager.widget.HwViewPager
import unnamed.AccessibilityManager2
import unnamed.AndroidUtil2
import unnamed.AnalyticsDelegate
import unnamed.AppContext
import unnamed.BaseDataBindingLazyLoadFragment
import unnamed.CardData
import unnamed.AllFastAppCategoryViewModel
import unnamed.FastCategorySubTabPagerAdapter
import com.hihonor.intelligent.feature.fastserviceapp.databinding.FragmentAllCategoryBinding
import unnamed.IntLiveDataHolder
import unnamed.ItemClickListener
import unnamed.LoadableCard
import unnamed.ViewModelHolder

class AllFastAppCategoryFragment() : BaseDataBindingLazyLoadFragment() {

    private var subTabLayoutContainer: LinearLayout? = null
    private var subTabLayout: HwSubTabWidget? = null
    private var hwViewPager: HwViewPager? = null
    private var subtabContainer: FrameLayout? = null
    private var tabAdapter: FastCategorySubTabPagerAdapter? = null
    private var includeNotice: NoticeView? = null

    private val viewModel: AllFastAppCategoryViewModel by viewModels()

    private val columnConfig = "c4m24g12-c6m24g12-c8m24g12"
    private var mBinding2: FragmentAllCategoryBinding? = null

    // 通知视图状态：0 正常，1 加载中，2 网络未连接，4 错误，5 无数据
    private val mNoticeViewState = MutableLiveData(0)
    /**
     * Last known network state, so that only a change from unavailable to available triggers a
     * refresh.
     */
    private var isNetworkAvailable = false
    /**
     * Keyed by category id, so rebuilding the tabs reuses the same child fragment for a category
     * instead of creating a new one.
     */
    private var fragmentCache = ArrayMap<String, Fragment>()
    /**
     * Tab to select when tabs are built; it is empty after creation through the no-arg constructor
     * and is overwritten by the adapter's current tab before each rebuild.
     */
    private var showingTabId: String = ""
    /**
     * Passed to every child fragment made in getOrCreateFragment, so they all read this fragment's
     * notice state and adapter.
     */
    private val loadingListener = object : LoadableCard {
        override fun reload() {
            mNoticeViewState.value = 0
        }

        override val isLoading: Boolean
            get() {
                Logger.d("AllFastAppCategoryFragment", "loadingListener mNoticeViewState.value ${mNoticeViewState.value}")
                // Only notice state 1 counts as loading, and handleUiState sets 1 for EmptyResult.
                return mNoticeViewState.value == 1
            }

        override val isReady: Boolean
            get() = tabAdapter?.isPageScrollEnd() == true

        override val errorMessage: String?
            get() = showingTabId.ifEmpty { tabAdapter?.getFirstTabId() }
    }
    private val noticeViewClickListener = object : ItemClickListener {
        override fun onClick(view: View, index: Int, type: Int) {
            // The type values match the notice states: 2 opens wireless settings only for a
            // non-negative index, 4 and 5 reload the list, and any other type does nothing.
            when (type) {
                2 -> if (index >= 0) {
                    AndroidUtil2.openWirelessSettings(activity)
                }

                4,
                5,
                -> viewModel.refreshCategoryList()
            }
        }
    }

    /**
     * Preselects a category tab; the id is only used once updateCategoryTabs runs.
     */
    constructor(categoryTabId: String) : this() {
        this.showingTabId = categoryTabId
    }

    /** The category tab that shows now (the quick-service page keeps it across recreation); "" before the tabs. */
    fun getCurrentTabId(): String = tabAdapter?.getCurrentTabId() ?: ""

    private fun addSubTab(
        tabName: String,
        fragment: Fragment,
        selected: Boolean,
        categoryId: String,
    ) {
        // If tabAdapter is still null, the new sub-tab is created but not registered.
        val subTab = subTabLayout?.newSubTab(tabName)
        tabAdapter?.addSubTab(subTab, fragment, categoryId, null, selected)
    }

    /**
     * 初始化适配
     */
    private fun initColumnWidth() {
        val context = activity ?: return
        val columnSystem = HwColumnSystem(
            context,
            columnConfig,
            context.getScreenWidth(),
            context.getScreenHeight(),
            Resources.getSystem().displayMetrics.density,
        )
        val columnWidth = columnSystem.getSuggestWidth()
        // Centres the suggested column width; for example a 1080 px screen with a 960 px
        // suggestion gives 60 px on each side.
        val padding = ((context.getScreenWidth() - columnWidth) / 2)
        setColumnPadding(padding)
        Logger.i(
            TAG,
            "initColumn_inputwidth:" + context.getScreenWidth() +
                ",   DisplaycolumnWidth " + columnWidth + ",  padding " + padding,
        )
    }

    private fun getOrCreateFragment(categoryId: String): Fragment {
        return fragmentCache.getOrPut(categoryId) {
            FastAppCategoryFragment(categoryId, loadingListener)
        }
    }

    private fun handleUiState(uiState: AllFastAppCategoryViewModel.UiState) {
        Logger.d(TAG, "handleUIStateChanged  uiState = $uiState")
        when (uiState) {
            is AllFastAppCategoryViewModel.UiState.EmptyResult -> {
                // EmptyResult shows the loading state, not the empty-data state.
                mNoticeViewState.value = 1
            }

            is AllFastAppCategoryViewModel.UiState.EmptyData -> {
                mNoticeViewState.value = 5
            }

            is AllFastAppCategoryViewModel.UiState.NetworkDisconnected -> {
                mNoticeViewState.value = 2
            }

            is AllFastAppCategoryViewModel.UiState.Error -> {
                mNoticeViewState.value = 4
            }

            else -> Logger.e(TAG, "handleUIStateChanged->mNoticeViewState:%s", uiState)
        }
    }

    private fun observeViewModel() {
        NetworkStateManager.observeNetworkState({ isAvailable ->
            Logger.d(TAG, "networkChanged  isNetworkAvailable = $isAvailable")
            // isNetworkAvailable is set in onLazyLoad before this observer starts, so an
            // already-connected callback does not cause a second refresh.
            if (isAvailable && !isNetworkAvailable) {
                // Clears only the disconnected notice; error or empty notices stay until the
                // refresh produces a new state.
                if (mNoticeViewState.value == 2) {
                    mNoticeViewState.value = 0
                }
                viewModel.refreshCategoryList()
            }
            isNetworkAvailable = isAvailable
        }, viewLifecycleOwner)

        viewModel.state.observe(viewLifecycleOwner) { uiState ->
            handleUiState(uiState)
        }
        viewModel.categoryListLiveData.observe(viewLifecycleOwner) {
            updateCategoryTabs()
        }
        // The bottom padding of the notice view follows the holder's value; this observer is bound
        // to the fragment rather than to the view lifecycle.
        IntLiveDataHolder.distinctLiveData.observe(this){ value ->
            mBinding2?.let { binding ->
                binding.noticeView?.setPadding(
                    binding.noticeView.paddingLeft,
                    binding.noticeView.paddingTop,
                    binding.noticeView.paddingRight,
                    value
                )
            }
        }
    }

    private fun initView() {
        Logger.d(TAG, "initView")
        // When this is true, the tab strip gets 8dp side padding before the column padding below
        // changes it.
        if (AndroidUtil2.isStateThree()) {
            applyPaddingToColumnViews()
        }
        mNoticeViewState.let { lv ->
            mBinding2?.liveData = lv
        }
        subTabLayout = mBinding?.root?.findViewById(R.id.subtab_layout)
        hwViewPager = mBinding?.root?.findViewById(R.id.hwViewPager)
        subtabContainer = mBinding?.root?.findViewById(R.id.subtab_container)
        includeNotice = mBinding?.root?.findViewById(R.id.notice_view_all)
        subTabLayoutContainer = mBinding?.root?.findViewById(R.id.content_container)
        hwViewPager?.setDynamicSpringAnimaitionEnabled(false)
        // Must run after the view lookups above, because setColumnPadding works on subtabContainer
        // and subTabLayout.
        initColumnWidth()
        val emptyData = CardData().apply {
            priority = R.drawable.icon_empty_data
            textRes = R.string.check_network_service_data_empty_tips
        }
        // Option keys 5 and 4 match the notice states for empty data and error, and both show the
        // same icon and text.
        includeNotice?.putOption(5, emptyData)
        val emptyTips = CardData().apply {
            priority = R.drawable.icon_empty_data
            textRes = R.string.check_network_service_data_empty_tips
        }
        includeNotice?.putOption(4, emptyTips)
        includeNotice?.clickListener = noticeViewClickListener

    }

    private fun getColumnViewIds() = intArrayOf(
        R.id.subtab_layout,
    )

    private fun applyPaddingToColumnViews() {
        val padding = AppContext.globalContext.dp2px(8f)
        getColumnViewIds().forEach { id ->
            mBinding!!.root.findViewById<View>(id)?.apply {
                setPadding(padding, paddingTop, padding, paddingBottom)
            }
        }
    }

    /**
     * 设置左右padding
     *
     * @param padding padding参数
     */
    private fun setColumnPadding(padding: Int) {
        // 左右各减去32dp，不足时取0
        var tmp = padding - AppContext.globalContext.dp2px(32f)
        // Example: with 60 px of padding and a 32dp value of 96 px, tmp becomes -36 and is clamped
        // to 0.
        if (tmp < 0) {
            tmp = 0
        }
        subtabContainer?.let { it.setPadding(tmp, it.paddingTop, tmp, it.paddingBottom) }
        subTabLayout?.let {
            // Makes the tab strip symmetric by using its larger side padding on both sides.
            val padding2 = maxOf(it.paddingLeft, it.paddingRight)
            it.setPadding(padding2, it.paddingTop, padding2, it.paddingBottom)
        }
        // Requests layout again on a later frame, so the tab strip is measured with the new
        // padding.
        subTabLayout?.post {
            subTabLayout?.requestLayout()
        }
    }

    private fun updateCategoryTabs() {
        val categoryList = viewModel.categoryListLiveData.value
        Logger.d(TAG, "categoryList = $categoryList")
        // A null or empty list hides the whole tab area and leaves the existing tabs in place.
        if (categoryList.isNullOrEmpty()) {
            subTabLayoutContainer?.visibility = View.GONE
            return
        }
        // An adapter is built on the first list update while both views are present and is reused
        // afterwards.
        if (hwViewPager != null && subTabLayout != null) {
            // The adapter is built only once, and only when both the pager and the tab widget were
            // found.
            tabAdapter = tabAdapter ?: FastCategorySubTabPagerAdapter(
                childFragmentManager,
                hwViewPager!!,
                subTabLayout!!,
            )
        } else if (hwViewPager != null) {
            // Without a tab widget, the pager only gets whatever adapter already exists, which may
            // be null.
            hwViewPager?.adapter = tabAdapter
        }
        subTabLayoutContainer?.visibility = View.VISIBLE
        // Setting the limit to the number of categories keeps every category page alive while
        // swiping.
        hwViewPager?.offscreenPageLimit = categoryList.size
        val currentTabId = tabAdapter?.getCurrentTabId()
        Logger.d(TAG, "currentTabId  currentTabId = $currentTabId,showingTabId=$showingTabId")
        // Keeps the tab the user is on across the rebuild, because removeAllSubTabs discards the
        // current selection.
        if (!currentTabId.isNullOrEmpty()) {
            showingTabId = currentTabId
        }
        tabAdapter?.removeAllSubTabs()
        categoryList.forEachIndexed { index, item ->
            // 为每个子Tab添加Fragment
            val fragment = getOrCreateFragment(item.categoryId)
            val displayName = item.categoryName.orEmpty()
            // The first tab is always passed as selected, and so is the one matching showingTabId;
            // for tabs a, b, c with showingTabId "b", a and b get true and c gets false.
            addSubTab(
                displayName,
                fragment,
                index == 0 || item.categoryId == showingTabId,
                item.categoryId,
            )
        }
        // Sets up tab accessibility only when accessibility is enabled.
        AccessibilityManager2.performIfAccessibilityEnabled(activity){
            AccessibilityManager2.setupSubTabAccessibility(subTabLayout,{hwViewPager})
        }
    }

    /**
     * 上报模块
     *
     * @param params
     * 埋点参数
     */
    override fun reportEvents(params: LinkedHashMap<String, String>) {
        super.reportEvents(params)
        // Removes whatever the base class added, so only the fixed fields below are reported.
        params.clear()
        params["tp_id"] = "SBC"
        params["tp_name"] = "hiboard_categorical_icon_service_page"
        params["bottom_tab_id"] = "-1"
        params["bottom_tab_name"] = ""
        params["top_tab_id"] = "3"
        params["top_tab_name"] = "categoricalIconService"
        params["event_type"] = "0"
        // Reports how long the page was visible, taken from the base class.
        params["exposure_duration"] = "${visibleDuration}"
        params["main_page_jump_source"] = "6"
        AnalyticsDelegate.trackEvent(
            0,
            "880503010011",
            params,
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.i(TAG, "onConfigurationChanged newConfig $newConfig")
        // Screen width changes with the configuration, so both the column width and the padding
        // are recomputed.
        initColumnWidth()
    }

    override fun getBindingConfig(): ViewModelHolder =
        ViewModelHolder(R.layout.fragment_all_category, 0, null)

    override fun prepareData() {
        Logger.d(TAG, "initViewModel")
    }

    override fun onLazyLoad(isFirstLoad: Boolean) {
        // Refreshed on every lazy load, not only the first, so the network observer compares
        // against the current state.
        isNetworkAvailable = NetworkStateManager.isNetworkAvailable()
        if (isFirstLoad) {
            // The cast fails if the base class bound a different layout than
            // fragment_all_category.
            mBinding2 = mBinding as FragmentAllCategoryBinding
            initView()
            observeViewModel()
            viewModel.refreshCategoryList()
        }
    }

    fun currentTabId(): String {
        // Returns the same value as getCurrentTabId.
        return tabAdapter?.getCurrentTabId() ?: ""
    }

    companion object {
        const val TAG = "AllFastAppCategoryFragment"
    }
}
