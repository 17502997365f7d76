/*
 * Builds the fast service tab page: two sub tabs, a featured page and an all-apps category page,
 * over a view pager, plus a search box and edit button arranged one way when DeviceUtils.isPad()
 * is true and another way otherwise. onLazyLoad drives setup: it builds the view tree through
 * showSearchLayout, registers network and search-word observers, creates the two child fragments
 * and binds them to the sub tab widget through SubTabPagerAdapter. Default search words flow from
 * the view model through searchObserver into searchDataList and on to the search view's looping
 * hint. updateSearchViewLayout hides or sizes the search area from shared flags for network state,
 * an empty featured page and the HiBoard match. Search input and search button clicks build a
 * CardInfo2 for the current tab, request permission through the menu manager and hand the card to
 * the search page service; edit clicks open FastAppEditActivity, and several actions report
 * analytics events.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.fastserviceapp.presentation.weiget.CustomViewPager
import com.hihonor.intelligent.widget.nestedscroll.NestedScrollingParentImpl
import com.hihonor.intelligent.widget.nestedscroll.NestedSpringBackLayout
import com.hihonor.intelligent.widget.searchview.view.CustomSearchView
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.extension.screenDirection
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import com.hihonor.uikit.hwsubtab.widget.HwSubTabWidget
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import unnamed.AccessibilityManager2
import unnamed.AnalyticsDelegate
import unnamed.AndroidUtil2
import unnamed.AppContext
import unnamed.BaseDataBindingLazyLoadFragment
import unnamed.CardInfo2
import unnamed.DeviceConfig
import unnamed.InputEventListener
import unnamed.MainThreadUtils
import unnamed.SearchDefaultInfo
import unnamed.SearchDefaultWord
import unnamed.FastServiceViewModel
import unnamed.ServiceLocator
import unnamed.ServiceLocator2
import unnamed.SubTabPagerAdapter
import unnamed.SystemBarHelper
import unnamed.ViewModelHolder
import java.util.LinkedHashMap
import com.hihonor.hiboard.R as HiboardR

/**
 * There are two ways to construct it: the no-argument primary constructor, and a secondary one
 * that also records tabId. Inflated layout pieces are kept in fields and moved to a new parent
 * each time the pad or phone tree is rebuilt, so the view fields stay null until showSearchLayout
 * first runs.
 */
class FastServiceFragment() : BaseDataBindingLazyLoadFragment() {

    /**
     * Scoped to this fragment; it supplies the default search words and the HiBoard match check,
     * and is handed to data binding through getBindingConfig.
     */
    private val viewModel by viewModels<FastServiceViewModel>()
    /**
     * The current item of this pager decides whether search, edit and analytics use the featured
     * ids (position 0) or the categorical ids.
     */
    private var viewPager: CustomViewPager? = null
    private var viewPagerView: View? = null
    /**
     * Container found in the data-bound layout; each rebuild clears it and adds the pad or phone
     * tree.
     */
    private var rootLayout: LinearLayout? = null
    /**
     * Pager position of the featured page; the all-apps page sits at allAppTabIndex, and the
     * featured sub tab is added first.
     */
    private var featuredTabPosition: Int = 0

    private var searchView: CustomSearchView? = null
    private var searchViewContainer: View? = null
    private var padEditButton: RelativeLayout? = null
    private var phoneEditButton: RelativeLayout? = null
    private var nestedScrollParent: NestedScrollingParentImpl? = null
    /**
     * Last HiBoard match result applied to the layout; onStart compares against it so the layout
     * is only redone when the result changes, and it decides whether an edit button is shown.
     */
    private var isHiBoardMatched: Boolean = false
    /**
     * Whether the search box is expanded; it is passed to updateWords and toggled by the
     * onShowSearchLooper callback.
     */
    private var isSearchShowing: Boolean = true
    /**
     * Last known network state; together with isEmptyData it hides the whole search area when
     * offline with an empty featured page.
     */
    private var isNetworkConnected = false

    /**
     * Created in onLazyLoad only when both the pager and the sub tab widget exist, and set back to
     * null in onDestroyView.
     */
    private var subTabManager: SubTabPagerAdapter? = null
    private var subTabWidget: HwSubTabWidget? = null
    private var tabLayoutView: View? = null
    private var searchButton: RelativeLayout? = null

    /**
     * Saved-state entry that onCreate removes before the base class sees the bundle.
     */
    private val fragmentsStateKey = "android:support:fragments"
    private val allAppTabIndex = 1
    /**
     * Child pages keyed by pager position; filled in onLazyLoad and read by getCategoryTabId and
     * by the search listener, which checks whether there is more than one page.
     */
    private var fragmentsMap: MutableMap<Int, Fragment> = mutableMapOf()

    /**
     * Default words shown by the search view, rebuilt on each emission of searchObserver.
     */
    private var searchDataList: MutableList<SearchDefaultInfo> = mutableListOf()

    /**
     * True when the featured page reported no data; changed only by the callback given in
     * createPageFragment and by networkObserver.
     */
    private var isEmptyData: Boolean = false
    /**
     * Pager position restored from saved state, or -1 when none was saved; onLazyLoad checks the
     * featured tab for -1 or 0 and the all-apps tab for 1.
     */
    private var showingTag = -1
    /**
     * Category tab of the all-apps page, saved in onSaveInstanceState and passed to
     * AllFastAppCategoryFragment when it is created; empty when nothing was saved.
     */
    private var categoryTabId = ""

    /**
     * Created lazily so that observe in registerObservers and removeObserver in onDestroyView use
     * the same observer instance.
     */
    private val searchObserver by lazy {
        Observer<List<SearchDefaultWord>?> {
            Logger.d(TAG, "SearchDefaultWord changed")
            // The list is cleared before copying, so a null or empty emission leaves no words at
            // all.
            searchDataList.clear()
            if (it.isNullOrEmpty()) {
                if (searchDataList.isEmpty()) {
                    searchDataList.addAll(emptyList())
                }
            } else {
                // Each word is copied with its id, name and duration in order; an emission of
                // three words yields three entries.
                for (s in it.indices) {
                    val bean = SearchDefaultInfo(it[s].id, it[s].name, it[s].duration)
                    searchDataList.add(bean)
                }
            }
            // The new list is always pushed to the search view, even when it became empty.
            refreshSearchView()
        }
    }

    /**
     * A disconnected event is only recorded. When the previous state was disconnected, a connected
     * event fetches the default search words again for this page.
     */
    private val networkObserver by lazy {
        Observer<Boolean> {
            Logger.d(TAG, "network state change:$it")
            // On disconnect only the flag changes; the search area is hidden later, on the next
            // updateSearchViewLayout call, if isEmptyData is also true.
            if (!it) {
                isNetworkConnected = false
                return@Observer
            }
            // A true emission while already connected does nothing but the assignment at the end.
            if (!isNetworkConnected) {
                viewModel.getDefaultSearchData(
                    ServiceLocator2.monitorCallback,
                    "hiboard_featured_icon_service_page",
                )
                // An invisible search view means the offline-and-empty rule hid it. Marking the
                // state connected first lets updateSearchViewLayout take the reveal branch: with
                // isNetworkConnected true and isEmptyData true the hide is skipped, and the search
                // view and button become visible.
                if (searchView?.visibility == View.INVISIBLE) {
                    isNetworkConnected = true
                    isEmptyData = true
                    updateSearchViewLayout()
                }
            }
            // Recorded last, so the reconnect check above still sees the previous state.
            isNetworkConnected = it
        }
    }

    /**
     * Stored by the secondary constructor.
     */
    private var tabId: String? = null

    /**
     * 构造函数
     * @param tabId 页签id
     */
    constructor(tabId: String?) : this() {
        this.tabId = tabId
    }

    /**
     * 添加页签
     * [fragment] fragment
     * [isCheck] isCheck
     */
    private fun addSubTab(title: String, fragment: Fragment, isCheck: Boolean, curPos: String) {
        // The adapter pairs the new tab with its page fragment, isCheck selects the tab and curPos
        // is passed through unchanged; while subTabManager is null nothing is added.
        val subTab = subTabWidget?.newSubTab(title)
        subTabManager?.addSubTab(subTab, fragment, curPos, null, isCheck)
    }

    /**
     * The search area is rebuilt and resized for the new configuration, because orientation and
     * column widths feed updateSearchViewLayout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        showSearchLayout()
        updateSearchViewLayout()
        Logger.d(TAG, "onConfigurationChanged")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored before super.onCreate so the values are ready when the pages are created during
        // lazy loading.
        savedInstanceState?.getInt("showingTag", -1)?.let { showingTag = it }
        categoryTabId = savedInstanceState?.getString("categoryTabId", "") ?: ""
        // Removing this entry before super.onCreate keeps saved child fragment state out of the
        // base class restore; onLazyLoad creates the pages fresh instead.
        savedInstanceState?.remove(fragmentsStateKey)
        super.onCreate(savedInstanceState)
        setUserVisibleHint(true)
        Logger.d(TAG, "onCreate:$showingTag,${fragmentsMap.size}")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Each registration made in registerObservers is undone here, using the same listener and
        // observer instances.
        searchView?.removeOnSearchListener(searchListener)
        NetworkStateManager.removeObserver(networkObserver)
        viewModel.searchData?.removeObserver(searchObserver)
        // Sub tabs are removed and the adapter is dropped, so the next onLazyLoad builds a fresh
        // adapter over new child pages.
        subTabManager?.removeAllSubTabs()
        subTabManager = null
        Logger.d(TAG, "onDestroyView")
    }

    override fun onPause() {
        super.onPause()
        // Paired with onDelayed, which resumes the nested scroll parent.
        subTabManager?.pause()
        nestedScrollParent?.pause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written only when the pager exists; onCreate reads -1 when the key is absent.
        viewPager?.run { outState.putInt("showingTag", currentItem) }
        // getCategoryTabId gives an empty string when the all-apps page was never created.
        outState.putString("categoryTabId", getCategoryTabId())
    }

    override fun onStart() {
        super.onStart()
        activity?.run {
            // The match result arrives through a callback and is acted on only while the fragment
            // is added and its view is created.
            viewModel.isHiBoardMatched(this) { isMatched ->
                val msg = "onStart ${visible},isHiBoardMatched=$isHiBoardMatched"
                val append = ",isMatched=$isMatched, isAdded=$isAdded, isViewCreate ${viewCreated}"
                Logger.d(TAG, msg + append)
                if (isAdded && viewCreated) {
                    try {
                        // The result is stored before the comparison, so the store is updated even
                        // when the layout stays unchanged; a failure is logged and the comparison
                        // still runs.
                        ServiceLocator2.kvStore.updateHiBoardMatched(isMatched)
                    } catch (e: Exception) {
                        Logger.e(TAG, "updateStatus Exception")
                    }
                    // An unchanged result returns early, so repeated onStart calls do not trigger
                    // a relayout.
                    if (isHiBoardMatched == isMatched) return@isHiBoardMatched
                    isHiBoardMatched = isMatched
                    // Posted to the main thread because it changes layout parameters and
                    // visibility of views.
                    MainThreadUtils.runOnMain { updateSearchViewLayout() }
                }
            }
        }
    }

    /**
     * Picks the tree by device type, then re-sends the current words because the search view may
     * just have been inflated or moved.
     */
    private fun showSearchLayout() {
        if (DeviceUtils.isPad()) {
            showPadSearch()
        } else {
            showPhoneSearch()
        }
        refreshSearchView()
    }

    /**
     * Passes the word list, the default hint and the expanded flag; when the page is not visible,
     * the word loop is stopped right after.
     */
    private fun refreshSearchView() {
        Logger.d(TAG, "refreshSearchView,${searchDataList.size},$isSearchShowing")
        searchView?.updateWords(
            searchDataList,
            resources.getString(
                R.string.feature_fasstapp_default_hint
            ),
            isSearchShowing
        )

        if (!visible) {
            searchView?.stopLoopSearch()
        }
    }

    /**
     * Showing starts the word loop, re-lays out the sub tab widget and makes it clickable again,
     * undoing the lock set in onInputChanged; hiding stops the loop.
     */
    @SuppressLint("MissingSuperCall")
    override fun onLoadStateChanged(show: Boolean, recreate: Boolean) {
        super.onLoadStateChanged(show, recreate)
        Logger.d(TAG, "isFragmentShowing showing: $show")
        if (show) {
            searchView?.startLoopIfNeeded(searchDataList)
            subTabWidget?.requestLayout()
            subTabWidget?.isClickable = true
        } else {
            searchView?.stopLoopSearch()
        }
    }

    override fun onLazyLoad(showing: Boolean) {
        Logger.d(TAG, "lazyLoad- $showing,lastShowingTag $showingTag")
        // The network flag is seeded from the current state on every call, before any observer
        // updates it.
        val isNetworkAvailable = NetworkStateManager.isNetworkAvailable()
        isNetworkConnected = isNetworkAvailable
        if (showing) {
            // initRootView must run before registerObservers, because it creates the search view
            // and nested scroll parent that registerObservers attaches listeners to.
            initRootView()
            registerObservers()
            if (isNetworkConnected) {
                // Default words are requested only when online; otherwise networkObserver requests
                // them once the connection returns.
                viewModel.getDefaultSearchData(
                    ServiceLocator2.monitorCallback,
                    "hiboard_featured_icon_service_page",
                )
            }
            // Pages are created before the adapter, and their sub tabs are added featured first,
            // then all-apps.
            createPageFragment(featuredTabPosition)?.also { fragmentsMap[featuredTabPosition] = it }
            createPageFragment(allAppTabIndex)?.also { fragmentsMap[allAppTabIndex] = it }
            // The adapter needs both views; without them subTabManager stays null and addSubTab
            // adds nothing.
            if (viewPager != null && subTabWidget != null) {
                @Suppress("DEPRECATION")
                subTabManager = SubTabPagerAdapter(childFragmentManager, viewPager!!, subTabWidget!!)
            }
            // The featured tab is checked when nothing was saved (-1) or position 0 was saved; for
            // example, showingTag 1 leaves it unchecked and checks the all-apps tab instead.
            fragmentsMap[featuredTabPosition]?.also {
                addSubTab(
                    getString(R.string.fast_service_title_choice),
                    it,
                    showingTag == -1 || showingTag == featuredTabPosition,
                    "2"
                )
            }
            fragmentsMap[allAppTabIndex]?.also {
                addSubTab(
                    getString(R.string.fast_service_title_sort),
                    it,
                    showingTag == allAppTabIndex,
                    "3"
                )
            }
            // Sub tab accessibility is set up only when accessibility is enabled; the pager is
            // supplied through a lambda.
            AccessibilityManager2.performIfAccessibilityEnabled(activity) {
                AccessibilityManager2.setupSubTabAccessibility(subTabWidget) {
                    viewPager
                }
            }
        } else {
            // When hidden, the pager goes back to the featured page without animation.
            if (viewPager?.currentItem != 0) {
                viewPager?.setCurrentItem(0, false)
            }
        }
        // Runs on both branches, so the tabs are clickable after any load.
        subTabWidget?.isClickable = true
    }

    override fun prepareData() {
        // no implementation
    }

    /**
     * Binds R.layout.fragment_fastservice, with viewModel under the given variable id.
     */
    override fun getBindingConfig(): ViewModelHolder =
        ViewModelHolder(
            R.layout.fragment_fastservice,
            // 数据绑定变量 id
            7012358,
            viewModel
        )

    /**
     * The map passed in is cleared and refilled with fixed page fields plus visibleDuration, then
     * reported; when DeviceUtils.isPad() is false, a main search click event for the current tab
     * is also reported.
     */
    override fun reportEvents(eventMap: LinkedHashMap<String, String>) {
        super.reportEvents(eventMap)
        eventMap.clear()
        eventMap["tp_id"] = "H00"
        eventMap["tp_name"] = "main_page"
        eventMap["bottom_tab_id"] = "1"
        eventMap["bottom_tab_name"] = "fastService"
        eventMap["main_page_jump_source"] = "6"
        eventMap["exposure_duration"] = visibleDuration.toString()
        AnalyticsDelegate.trackEvent(
            0,
            "880601100",
            eventMap
        )

        if (!DeviceUtils.isPad()) {
            trackMainSearchClick()
        }
    }

    private fun initRootView() {
        // Top padding equals the status bar height, so the content starts below it.
        rootLayout = mBinding?.root?.findViewById(R.id.view_root)
        rootLayout?.setPadding(0, SystemBarHelper.getStatusBarHeight(), 0, 0)
        // Builds the device-specific tree, then applies the sizing and visibility rules to it.
        showSearchLayout()
        updateSearchViewLayout()
    }

    private fun registerObservers() {
        // Both observers are tied to this fragment's lifecycle and are also removed explicitly in
        // onDestroyView.
        NetworkStateManager.observeNetworkStateChanges(networkObserver, this)
        viewModel.searchData?.observe(this, searchObserver)
        searchView?.setOnSearchListener(searchListener)
        // true expands the search, resumes the word loop and re-enables the tabs; false stops the
        // loop only if the search was showing, so repeated false calls are ignored.
        nestedScrollParent?.onShowSearchLooper = { isClick: Boolean ->
            if (isClick) {
                isSearchShowing = true
                searchView?.startLoopIfNeeded(searchDataList)
                subTabWidget?.requestLayout()
                subTabWidget?.isClickable = true
            } else if (isSearchShowing) {
                isSearchShowing = false
                searchView?.stopLoopSearch()
            }

            Logger.d(TAG, "searchNestedParent,searchLooper,it==$isClick,,,dataList==${searchDataList.size}")
        }
    }

    /**
     * Maps a pager position to a new page; any other position gives null, which the caller skips.
     */
    private fun createPageFragment(position: Int): Fragment? =
        when (position) {
            featuredTabPosition -> {
                // The callback reports whether the featured page has data, and a mismatch flips
                // isEmptyData and relayouts. Example: isEmptyData false with hasData false sets it
                // to true, which hides the search area while offline; hasData true with
                // isEmptyData false changes nothing.
                FeaturedCategoryFragment.newInstance { hasData ->
                    Logger.d(TAG, "SearchDefaultWord changed $hasData")
                    if (isEmptyData == hasData) {
                        isEmptyData = !hasData
                        updateSearchViewLayout()
                    }
                }
            }

            allAppTabIndex -> {
                // Opens on the category tab restored from saved state, or with an empty id.
                AllFastAppCategoryFragment(categoryTabId)
            }

            else -> null
        }

    /**
     * 构建pad搜索面板
     */
    private fun initPadSearchView(context: Context) {
        // Inflated only once; later calls reuse the container and its search view.
        if (searchViewContainer == null || searchView == null) {
            searchViewContainer = LayoutInflater.from(context)
                .inflate(R.layout.fragment_fastservice_searchview, null, false)
            searchView = searchViewContainer?.findViewById(R.id.fastSearch)
        }
        // Detached from any previous parent first, because Android lets a view have one parent and
        // addView throws otherwise; on pads the box is then aligned to the end of its row.
        val parent = searchViewContainer?.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(searchViewContainer)
        }
        (searchViewContainer as LinearLayout?)?.gravity = Gravity.END
    }

    /**
     * 设置横向页签
     */
    private fun initPadTabLayout(context: Context) {
        // Inflated once and reused across rebuilds.
        if (tabLayoutView == null || subTabWidget == null) {
            tabLayoutView = LayoutInflater.from(context)
                .inflate(R.layout.fragment_fastservice_tablayout, null, false)
            subTabWidget = tabLayoutView?.findViewById(R.id.tab_layout)
        }
        // Weight 1 lets the tab strip share the pad row equally with the search row, which also
        // has weight 1.
        val layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            )

        tabLayoutView?.layoutParams = layoutParams
    }

    /**
     * pad编辑按钮
     */
    private fun createPadEditButton(context: Context) {
        // A new button replaces the earlier one on every pad rebuild: a 48dip square with a
        // centred edit icon, a standard end gap and an accessibility description.
        padEditButton = RelativeLayout(context)
        val layoutParams = LinearLayout.LayoutParams(
            context.resources.getDimensionPixelSize(R.dimen.ui_48_dip),
            context.resources.getDimensionPixelSize(R.dimen.ui_48_dip)
        )
        layoutParams.gravity = Gravity.CENTER
        layoutParams.marginEnd = context.resources
            .getDimensionPixelSize(HiboardR.dimen.magic_dimens_element_horizontal_middle_2)
        padEditButton?.background =
            context.resources.getDrawable(R.drawable.action_bar_press_selector)
        padEditButton?.contentDescription = context.resources.getString(R.string.str_barrier_free_edit)
        padEditButton?.isClickable = true
        padEditButton?.layoutParams = layoutParams
        val editButtonImageView = HwImageView(context)
        val imageParams = RelativeLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        editButtonImageView.background = context.resources.getDrawable(R.drawable.icon_edit)
        editButtonImageView.layoutParams = imageParams
        padEditButton?.addView(editButtonImageView)
        padEditButton?.setOnClickListener(editClickListener)
    }

    /**
     * 跳转编辑页
     */
    private val editClickListener = View.OnClickListener {
        // Fast repeated taps are ignored, so one tap reports one event and opens one activity.
        if (!DoubleClickUtils.isDoubleClick()) {
            trackEditEvent()
            openEditActivity()
        }
    }

    /**
     * Reports a fixed edit-button event whose fields do not depend on the current tab.
     */
    private fun trackEditEvent() {
        val eventMap = LinkedHashMap<String, String>()
        eventMap["tp_id"] = "SBF"
        eventMap["tp_name"] = "hiboard_featured_icon_service_edit_page"
        eventMap["btn_name"] = "fast_service_edit"
        AnalyticsDelegate.trackEvent(
            0,
            "880503010009",
            eventMap
        )
    }

    /**
     * Without a host activity nothing is started.
     */
    private fun openEditActivity() {
        val activity = activity ?: return
        val intent = Intent()
        // The origin extras follow the current page, and the category tab id is added only for the
        // all-apps page; with no pager the intent carries no extras.
        viewPager?.run {
            if (currentItem == featuredTabPosition) {
                intent.putExtra("from_id", "SBB")
                intent.putExtra("from_tag", "hiboard_featured_icon_service_page")
            } else {
                intent.putExtra("from_id", "SBC")
                intent.putExtra("from_tag", "hiboard_categorical_icon_service_page")
                intent.putExtra("categoryTabId", getCategoryTabId())
            }
        }
        intent.setClass(activity, FastAppEditActivity::class.java)
        // Assigning flags replaces any other flags on the intent with FLAG_ACTIVITY_NEW_TASK.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivitySafely(intent)
    }

    private fun getCategoryTabId(): String {
        // Returns the all-apps page's current tab id, or an empty string when that page is absent
        // or of another type.
        val fragment = fragmentsMap[allAppTabIndex]
        if (fragment != null && fragment is AllFastAppCategoryFragment) {
            return fragment.getCurrentTabId()
        }
        return ""
    }

    private fun initPadViewPager(context: Context) {
        // Inflated once; the layout params and pager settings below are applied again on every
        // call.
        if (viewPagerView == null || viewPager == null) {
            viewPagerView = LayoutInflater.from(context)
                .inflate(R.layout.fragment_fastservice_viewpager, null, false)
            viewPager = viewPagerView?.findViewById(R.id.fastViewPager)
        }
        val viewPagerParams = RelativeLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        viewPager?.overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS
        viewPager?.layoutParams = viewPagerParams
        // Allows lateral swipes through a view tag and turns off the dynamic spring animation;
        // initPhoneViewPager sets both as well.
        viewPager?.setTag(R.id.tag_viewPager_allow_lateral_swipe, "true")
        viewPager?.setDynamicSpringAnimaitionEnabled(false)
    }

    /**
     * Pad tree: rootLayout holds a horizontal top row, with the tab strip and then an end-aligned
     * search row (search box plus edit button), and the pager below it.
     */
    @SuppressLint("InflateParams")
    private fun showPadSearch() {
        val activity = activity
        if (activity == null) {
            Logger.d(TAG, "showPadSearch,activity is null!")
            return
        }
        Logger.d(TAG, "showPadSearch")
        // The pager is prepared first but attached only after the top row, which keeps it below.
        initPadViewPager(activity)
        // 上半部分
        val topLinearLayout = LinearLayout(activity)
        topLinearLayout.orientation = LinearLayout.HORIZONTAL
        topLinearLayout.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        initPadTabLayout(activity) // 横向Tab动态配置
        val searchSubLinearLayout = LinearLayout(activity) // 搜索动态配置
        val subLayoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            )
        searchSubLinearLayout.orientation = LinearLayout.HORIZONTAL
        searchSubLinearLayout.layoutParams = subLayoutParams
        searchSubLinearLayout.gravity = Gravity.END
        initPadSearchView(activity)
        createPadEditButton(activity)
        // The root is cleared before adding, so repeated calls do not stack duplicate rows.
        rootLayout?.removeAllViews()
        searchSubLinearLayout.addView(searchViewContainer)
        searchSubLinearLayout.addView(padEditButton)
        // Reused tab and pager views are detached from their old parents before being added again.
        val tabLyout = tabLayoutView?.parent

        if (tabLyout != null) {
            (tabLyout as ViewGroup).removeView(tabLayoutView)
        }
        topLinearLayout.addView(tabLayoutView)
        topLinearLayout.addView(searchSubLinearLayout)
        rootLayout?.addView(topLinearLayout)
        val vp = viewPagerView?.parent
        if (vp != null) {
            (vp as ViewGroup).removeView(viewPagerView)
        }
        rootLayout?.addView(viewPagerView)
        // Forces a new layout and redraw after the children were swapped.
        rootLayout?.requestLayout()
        // rootLayout 为空时同样记录该日志
        rootLayout?.invalidate() ?: Logger.d(TAG, "showPadSearch,activity is null!")
    }

    /**
     * Phone tree: a top row with tab strip, search button and edit button, then a vertical nested
     * scroll parent holding the search box above a spring layout that wraps the pager.
     */
    @SuppressLint("InflateParams")
    private fun showPhoneSearch() {
        Logger.d(TAG, "activity:${activity == null},rootView: ${rootView == null}")
        val activity = activity
        if (activity == null) {
            Logger.d(TAG, "showPhoneSearch, activity is null!")
            return
        }
        Logger.d(TAG, "showPhoneSearch")
        val topLinearLayout = LinearLayout(activity)
        topLinearLayout.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        topLinearLayout.orientation = LinearLayout.HORIZONTAL
        // In this state the top row gets 8dp horizontal padding through setHorizontalPaddingDp.
        if (AndroidUtil2.isStateThree()) {
            setHorizontalPaddingDp(topLinearLayout)
        }
        initPhoneTabLayout(activity)
        createSearchButton(activity)
        createPhoneEditButton(activity)
        // A new nested scroll parent is built on every call and given the search button;
        // updateSearchViewLayout later calls setSearchImageX on it with true when matched and
        // false otherwise.
        nestedScrollParent = NestedScrollingParentImpl(activity)
        nestedScrollParent?.nestedHandler = handler
        nestedScrollParent?.setSearchIm(searchButton)
        nestedScrollParent?.orientation = LinearLayout.VERTICAL
        val lp =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        lp.gravity = Gravity.CENTER
        nestedScrollParent?.layoutParams = lp
        nestedScrollParent?.gravity = Gravity.CENTER_HORIZONTAL
        val innerScrollParent = NestedSpringBackLayout(activity)
        innerScrollParent.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )

        // initPhoneViewPager detaches the pager from any old parent, so it can be added to the
        // spring layout here.
        initPhoneViewPager(activity)
        innerScrollParent.addView(viewPagerView)
        initPhoneSearchView(activity)
        // The search box goes in first, above the pager's spring layout.
        nestedScrollParent?.addView(searchViewContainer)
        nestedScrollParent?.addView(innerScrollParent)
        val tabParent = tabLayoutView?.parent
        if (tabParent != null) {
            (tabParent as ViewGroup).removeView(tabLayoutView)
        }
        topLinearLayout.addView(tabLayoutView)
        topLinearLayout.addView(searchButton)
        topLinearLayout.addView(phoneEditButton)
        // The root is cleared before adding, so a rebuild on configuration change does not
        // duplicate content.
        rootLayout?.removeAllViews()
        rootLayout?.addView(topLinearLayout)
        rootLayout?.addView(nestedScrollParent)
        rootLayout?.requestLayout()
        // rootLayout 为空时同样记录该日志
        rootLayout?.invalidate() ?: Logger.d(TAG, "showPhoneSearch, activity is null!")
    }

    /**
     * 获取手机搜索面板
     */
    @SuppressLint("InflateParams")
    private fun initPhoneSearchView(context: Context) {
        // Shares the search container with the pad path; only the gravity differs, centred
        // horizontally here.
        if (searchViewContainer == null || searchView == null) {
            searchViewContainer = LayoutInflater.from(context)
                .inflate(R.layout.fragment_fastservice_searchview, null, false)
            searchView = searchViewContainer?.findViewById(R.id.fastSearch)
        }
        val parent = searchViewContainer?.parent

        if (parent != null) {
            (parent as ViewGroup).removeView(searchViewContainer)
        }
        (searchViewContainer as LinearLayout?)?.gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * 设置手机页签
     */
    @SuppressLint("InflateParams")
    private fun initPhoneTabLayout(context: Context) {
        // Same one-time inflation and weight 1 as the pad tab layout.
        if (tabLayoutView == null || subTabWidget == null) {
            tabLayoutView = LayoutInflater.from(context)
                .inflate(R.layout.fragment_fastservice_tablayout, null, false)
            subTabWidget = tabLayoutView?.findViewById(R.id.tab_layout)
        }
        val layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            )

        tabLayoutView?.layoutParams = layoutParams
    }

    /**
     * 设置手机viewPager
     */
    @SuppressLint("InflateParams")
    private fun initPhoneViewPager(context: Context) {
        // Reuses the pager; unlike the pad path, this one also detaches it from its old parent
        // before returning.
        if (viewPagerView == null || viewPager == null) {
            viewPagerView = LayoutInflater.from(context)
                .inflate(R.layout.fragment_fastservice_viewpager, null, false)
            viewPager = viewPagerView?.findViewById(R.id.fastViewPager)
        }

        viewPager?.setTag(R.id.tag_viewPager_allow_lateral_swipe, "true")
        viewPager?.setDynamicSpringAnimaitionEnabled(false)
        val viewPagerParams = RelativeLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        viewPager?.overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS
        viewPager?.layoutParams = viewPagerParams

        val vp = viewPagerView?.parent
        if (vp != null) {
            (vp as ViewGroup).removeView(viewPagerView)
        }
    }

    /**
     * 获取手机搜索按钮
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun createSearchButton(context: Context) {
        // Recreated on each phone rebuild as a 48dip touch target with a 24dip centred search
        // icon; its end margin starts at 0 and updateSearchViewLayout resets it.
        searchButton = RelativeLayout(context)
        val layoutParams = LinearLayout.LayoutParams(
            context.resources.getDimensionPixelSize(R.dimen.ui_48_dip),
            context.resources.getDimensionPixelSize(R.dimen.ui_48_dip)
        )
        layoutParams.gravity = Gravity.CENTER
        layoutParams.marginEnd = 0
        searchButton?.background =
            context.resources.getDrawable(R.drawable.action_bar_press_selector)
        searchButton?.isClickable = true
        searchButton?.id = R.id.fastSearchBtn
        searchButton?.layoutParams = layoutParams
        val searchImage = HwImageView(context)
        val imageParams = RelativeLayout.LayoutParams(
            context.resources.getDimensionPixelSize(R.dimen.ui_24_dip),
            context.resources.getDimensionPixelSize(R.dimen.ui_24_dip)
        )
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        searchImage.background = context.resources.getDrawable(HiboardR.drawable.ic_menu_search)
        searchImage.layoutParams = imageParams
        searchButton?.addView(searchImage)
        searchButton?.setOnClickListener(searchClickListener)
    }

    /**
     * 获取手机编辑按钮
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun createPhoneEditButton(context: Context) {
        // Same size and icon layout as the search button, but with the edit icon, a standard end
        // gap, an accessibility description and its own fixed id.
        phoneEditButton = RelativeLayout(context)
        val layoutParams = LinearLayout.LayoutParams(
            context.resources.getDimensionPixelSize(R.dimen.ui_48_dip),
            context.resources.getDimensionPixelSize(R.dimen.ui_48_dip)
        )
        layoutParams.gravity = Gravity.CENTER
        layoutParams.marginEnd = context.resources
            .getDimensionPixelSize(HiboardR.dimen.magic_dimens_element_horizontal_middle_2)
        phoneEditButton?.background =
            context.resources.getDrawable(R.drawable.action_bar_press_selector)
        phoneEditButton?.contentDescription = context.resources.getString(R.string.str_barrier_free_edit)
        phoneEditButton?.isClickable = true
        phoneEditButton?.id = R.id.fast_service_edit_vertical
        phoneEditButton?.layoutParams = layoutParams
        val editImage = HwImageView(context)

        val imageParams = RelativeLayout.LayoutParams(
            context.resources.getDimensionPixelSize(R.dimen.ui_24_dip),
            context.resources.getDimensionPixelSize(R.dimen.ui_24_dip)
        )
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        editImage.background = context.resources.getDrawable(R.drawable.icon_edit)
        editImage.layoutParams = imageParams
        phoneEditButton?.addView(editImage)
        phoneEditButton?.setOnClickListener(editClickListener)
    }

    /**
     * 跳转搜索页
     */
    private val searchClickListener = View.OnClickListener {
        // Double taps are ignored, as for the edit button.
        if (!DoubleClickUtils.isDoubleClick()) {
            Logger.d(TAG, "searchBtnClickListener")
            openSearch()
        }
    }

    /**
     * The card has tag searchFromBtn and type 0; it gets the featured ids at position 0 and the
     * categorical ids otherwise, including when the pager is null.
     */
    private fun openSearch() {
        val card = CardInfo2()
        card.tag = "searchFromBtn"
        card.type = 0
        if (viewPager?.currentItem == featuredTabPosition) {
            card.description = "SBB"
            card.title = "hiboard_featured_icon_service_page"
        } else {
            card.description = "SBC"
            card.title = "hiboard_categorical_icon_service_page"
        }

        // The permission result goes to monitorCallback.setEnabled, and the search is opened on
        // the main thread whatever the result.
        ServiceLocator2.menuManager.requestPermission(context) {
            MainThreadUtils.runOnMain {
                ServiceLocator2.monitorCallback.setEnabled(it)
                dispatchSearch(card)
            }
        }
    }

    private fun dispatchSearch(card: CardInfo2) {
        val activity = activity
        // Without a host activity no search page is bound.
        if (activity == null) {
            return
        }
        // The activity is passed in both activity positions, along with the card and the search
        // view.
        ServiceLocator.searchPageService.bindView(activity, activity, card, searchView as View)
    }

    private fun trackMainSearchClick() {
        val eventMap = LinkedHashMap<String, String>()
        // Ids follow the current page as in openSearch; a null pager counts as the categorical
        // page.
        if (viewPager?.currentItem == featuredTabPosition) {
            eventMap["tp_id"] = "SBB"
            eventMap["tp_name"] = "hiboard_featured_icon_service_page"
        } else {
            eventMap["tp_id"] = "SBC"
            eventMap["tp_name"] = "hiboard_categorical_icon_service_page"
        }
        eventMap["btn_name"] = "main_search_btn"
        eventMap["btn_event"] = "9"
        AnalyticsDelegate.trackEvent(
            0,
            "880601118",
            eventMap
        )
    }

    /**
     * Added to the search view in registerObservers and removed in onDestroyView; only
     * onInputChanged and onTypeChanged do any work.
     */
    private val searchListener = object : InputEventListener {
        override fun onStateChanged(focus: Boolean) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun onInputChanged(keyboardType: String?, subTabId: String?, view: View?, s: CharSequence?) {
            // With both pages present and the sub tab scroll not yet finished, the tab offsets are
            // snapped to the selected tab and the input is dropped, so no search starts while the
            // tabs are moving.
            if (fragmentsMap.size > 1 && subTabWidget != null) {
                if (subTabWidget?.isAnimationEnd == false) {
                    Logger.d(TAG, "onSearch mSubTabWidget isAnima")
                    subTabWidget?.run { setSubTabScrollingOffsets(selectedSubTabPostion, 0f) }
                    return
                }
            }

            // Tabs stay unclickable until onLoadStateChanged, onLazyLoad or an expanding
            // onShowSearchLooper call makes them clickable again.
            subTabWidget?.isClickable = false
            val searchCard = CardInfo2()
            searchCard.tag = "searchFromEdit"
            // run returns a non-null Unit, so the elvis branch runs only when the pager is null,
            // which then gets the categorical ids.
            viewPager?.currentItem?.run {
                if (this == featuredTabPosition) {
                    searchCard.description = "SBB"
                    searchCard.title = "hiboard_featured_icon_service_page"
                } else {
                    searchCard.description = "SBC"
                    searchCard.title = "hiboard_categorical_icon_service_page"
                }
            } ?: kotlin.run {
                searchCard.description = "SBC"
                searchCard.title = "hiboard_categorical_icon_service_page"
            }
            searchCard.subtitle = "1"
            searchCard.hint = "fastService"
            // From the search view: typed text other than the default hint gives a type 2 card
            // with the text as both label and iconUrl, unselected, and sends the text to
            // onEventsBatched; empty text or the hint itself gives a selected type 0 card labelled
            // with the hint.
            if (view?.id == HiboardR.id.search_view_sv) {
                if (!s.isNullOrEmpty() && s != resources.getString(R.string.feature_fasstapp_default_hint)) {
                    searchCard.type = 2
                    searchCard.label = s.toString()
                    searchCard.selected = false
                    searchCard.iconUrl = s.toString()
                    ServiceLocator2.monitorCallback.onEventsBatched(s.toString(), emptyList(), 100)
                } else {
                    searchCard.type = 0
                    searchCard.label = AppContext.globalContext.resources.getString(
                        R.string.feature_fasstapp_default_hint
                    )
                    searchCard.iconUrl = ""
                    searchCard.selected = true
                }
            }

            // From the text field: selected shows whether any text was entered, the label is the
            // text unless it is empty or equals the hint, and the card is always type 0 with an
            // empty iconUrl. Input from any other view keeps only the shared fields set above.
            if (view?.id == HiboardR.id.vf_search_input_text) {
                searchCard.selected = !s.isNullOrEmpty()
                if (!s.isNullOrEmpty() && s != resources.getString(R.string.feature_fasstapp_default_hint)) {
                    searchCard.label = s.toString()
                } else {
                    searchCard.label = AppContext.globalContext.resources.getString(
                        R.string.feature_fasstapp_default_hint
                    )
                }
                searchCard.iconUrl = ""
                searchCard.type = 0
            }
            // Same permission-then-dispatch order as openSearch.
            ServiceLocator2.menuManager.requestPermission(context) {
                MainThreadUtils.runOnMain {
                    ServiceLocator2.monitorCallback.setEnabled(it)
                    dispatchSearch(searchCard)
                }
            }
        }

        // Reports a fixed search-page event, with empty hint text and an empty tab name, on every
        // keyboard type change.
        override fun onTypeChanged(keyboardType: Int) {
            val eventMap = LinkedHashMap<String, String>()
            eventMap["tp_id"] = "SBE"
            eventMap["tp_name"] = "hiboard_manage_search_page"
            eventMap["search_hint_text"] = ""
            eventMap["event_type"] = "0"
            eventMap["bottom_tab_id"] = "-1"
            eventMap["bottom_tab_name"] = ""
            AnalyticsDelegate.trackEvent(
                0,
                "880503010010",
                eventMap
            )
        }
    }

    /**
     * Starts the word loop only when words exist and the page is visible; otherwise the loop is
     * left as it is.
     */
    private fun applySearchData(searchView: CustomSearchView?) {
        if (searchDataList.isNullOrEmpty().not() && visible) {
            searchView?.startLoopIfNeeded(searchDataList)
        }
    }

    private fun setHorizontalPaddingDp(view: View) {
        // 8dp is converted to pixels and applied on both sides; the top and bottom padding are
        // kept.
        val padding = AppContext.globalContext.dp2px(8.0f)
        view.setPadding(padding, view.paddingTop, padding, view.paddingBottom)
    }

    /**
     * Resumes the nested scroll parent that onPause paused.
     */
    override fun onDelayed() {
        super.onDelayed()
        nestedScrollParent?.resume()
    }

    /**
     * Offline with an empty featured page hides the search view, the search button and both edit
     * buttons, then returns before any sizing. If either condition fails, a hidden search view and
     * button are shown again, and the edit buttons take their visibility from the match branches
     * below.
     */
    private fun updateSearchViewLayout() {
        Logger.d(TAG, "showDiffSearchView isHiBoardMatched=$isHiBoardMatched,isEmptyData=$isEmptyData")
        if (!isNetworkConnected && isEmptyData) {
            searchView?.visibility = View.INVISIBLE
            searchButton?.visibility = View.INVISIBLE
            phoneEditButton?.visibility = View.INVISIBLE
            padEditButton?.visibility = View.INVISIBLE
            return
        } else if (searchView?.visibility == View.INVISIBLE) {
            searchView?.visibility = View.VISIBLE
            searchButton?.visibility = View.VISIBLE
        }
        // Sizing needs the search view's layout params; if the view or its params are missing, the
        // method stops and applySearchData is not called.
        var layoutParam = searchView?.layoutParams ?: return
        // Pad: when matched, the edit button shows, the width loses 48dp and the end margin is
        // 12dp; otherwise the button is gone, nothing is subtracted and the margin is 24dp.
        // Landscape uses 6 columns, otherwise 4. Example: a 6-column width of 600 px, matched,
        // gives 600 minus dp2px(48) px.
        if (DeviceUtils.isPad()) {
            var marginEnd = 24f
            var marginPad = 0f
            if (isHiBoardMatched) {
                padEditButton?.visibility = View.VISIBLE
                marginPad = 48f
                marginEnd = 12f
            } else {
                padEditButton?.visibility = View.GONE
            }
            Logger.d(TAG, "showDiffSearchView LinearLayout.HORIZONTAL isHiBoardMatched=$isHiBoardMatched")
            if (activity?.screenDirection() == Configuration.ORIENTATION_LANDSCAPE && DeviceUtils.isPad()) {
                // The cast requires LinearLayout params; params of any other type throw a
                // ClassCastException here and in the phone branch.
                layoutParam = layoutParam as LinearLayout.LayoutParams
                layoutParam.width = (
                    HwColumnSystem(AppContext.globalContext).getColumnWidth(6).toInt() -
                        AppContext.globalContext.dp2px(marginPad)
                    )
                layoutParam.marginEnd = AppContext.globalContext.dp2px(marginEnd)
            } else {
                layoutParam = layoutParam as LinearLayout.LayoutParams
                layoutParam.width = (
                    HwColumnSystem(AppContext.globalContext).getColumnWidth(4).toInt() -
                        AppContext.globalContext.dp2px(marginPad)
                    )
                layoutParam.marginEnd = AppContext.globalContext.dp2px(marginEnd)
            }
        } else {
            // Phone: when matched, the search button drops its end margin and the edit button
            // shows after it; otherwise the edit button is gone and the search button keeps the
            // standard end gap.
            if (isHiBoardMatched) {
                val boardBtn = searchButton?.layoutParams as LinearLayout.LayoutParams?
                boardBtn?.marginEnd = 0
                searchButton?.layoutParams = boardBtn
                phoneEditButton?.visibility = View.VISIBLE
                searchButton?.requestLayout()
                // setSearchImageX receives the match state only while the search button exists.
                searchButton?.run {
                    nestedScrollParent?.setSearchImageX(true)
                }
            } else {
                val boardBtn = searchButton?.layoutParams as LinearLayout.LayoutParams?
                boardBtn?.marginEnd =
                    AppContext.globalContext.resources.getDimensionPixelSize(
                        HiboardR.dimen.magic_dimens_element_horizontal_middle_2
                    )
                searchButton?.layoutParams = boardBtn
                phoneEditButton?.visibility = View.GONE
                searchButton?.requestLayout()
                searchButton?.run {
                    nestedScrollParent?.setSearchImageX(false)
                }
            }
            // Width is 6 columns plus 24dp when pad mode matches, otherwise 4 columns; the end
            // margin is 0 in both cases.
            if (DeviceConfig.isPadModeMatch()) {
                layoutParam = layoutParam as LinearLayout.LayoutParams
                layoutParam.width =
                    HwColumnSystem(AppContext.globalContext).getColumnWidth(6).toInt() +
                    DensityUtils.dp2px(24f)
                layoutParam.marginEnd = AppContext.globalContext.dp2px(0f)
            } else {
                layoutParam = layoutParam as LinearLayout.LayoutParams
                layoutParam.width =
                    HwColumnSystem(AppContext.globalContext).getColumnWidth(4).toInt()
                layoutParam.marginEnd = AppContext.globalContext.dp2px(0f)
            }
            Logger.d(TAG, "showDiffSearchView LinearLayout.VERTICAL isHiBoardMatched=$isHiBoardMatched")
        }
        // The params are set back so the changes take effect; then the word loop starts if words
        // exist and the page is visible.
        searchView?.layoutParams = layoutParam
        applySearchData(searchView)
    }

    companion object {
        private const val TAG = "FastServiceFragment"
    }
}
