/*
 * Shows an expanded folder's apps as horizontally paged grids. The app list is cut into pages of
 * SpanConfig maxSpanCount items, handed to a ViewPager2 adapter, and mirrored by a dot indicator
 * that is hidden when there is at most one page. bindViews must run first: it fills the lateinit
 * views, builds the fade animations, and wires up the adapter and the page callback. After that,
 * initViewData, refreshView, refreshShowingData and syncShowingData feed in data, and each page
 * change updates currentIndex, records the page for exposure, moves the indicator and may raise
 * the offscreen limit. A size computed from the first page overrides the parent's measure spec,
 * and long-click events from an event bus decide whether swipes go to the pager or to the main
 * page.
 */
package com.hihonor.magiclibrary.home.presentation.ui.expandfolder

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import androidx.annotation.MainThread
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import kotlin.math.ceil
import unnamed.AppResource2
import unnamed.CalculateLocationUtils
import unnamed.ExpandFolderPagerAdapter
import unnamed.MainInterfaceManager
import unnamed.MainPageHolder
import unnamed.PanelController
import unnamed.SpanConfig
import unnamed.UiUtils3

class ExpandFolderContentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Computed once, on first access, and reused for the pager direction and for mirroring the
     * indicator.
     */
    val isRtl: Boolean by lazy { UiUtils3.isRtlLayout() }

    private lateinit var viewPager: ViewPager2

    private lateinit var tabLayout: ExpandFolderIndicator

    private var fadeInAnimation: AlphaAnimation? = null
    private var fadeOutAnimation: AlphaAnimation? = null

    private lateinit var vpBackground: FrameLayout

    /**
     * Zero means no size has been computed yet, so onMeasure passes the parent's spec through
     * unchanged.
     */
    private var newWidth = 0

    private var newHeight = 0

    private lateinit var rootContainer: View

    private var currentIndex = 0

    /**
     * Starting offscreen limit; loadMorePage also uses it to derive the page index at which every
     * page is kept alive.
     */
    private val offscreenPageLimit = 5

    /**
     * Page indices the user has seen, in first-seen order with no duplicates. Only refreshView
     * clears it, so it accumulates across page changes and resets.
     */
    private val exposureIndexList: ArrayList<Int> = ArrayList()

    /**
     * Returns the backing list itself rather than a copy, so later page changes show through to
     * the caller.
     */
    fun getExposureIndex(): List<Int> {
        return exposureIndexList
    }

    val currentPage: Int
        get() {
            Logger.d(
                "MODULE_HOME_TAG", "ExpandFolderContentView getCurrentPage currentIndex=$currentIndex"
            )
            return currentIndex
        }

    val pageCount: Int
        get() {
            Logger.d(
                "MODULE_HOME_TAG", "ExpandFolderContentView getPageCounts itemCount=${pagerAdapter.itemCount}"
            )
            return pagerAdapter.getItemCount()
        }

    /**
     * Reads the root passed to bindViews, so calling this earlier fails on the uninitialized
     * lateinit field. View.x and y include any translation.
     */
    fun getRecyclerViewPointF(): PointF {
        val x = rootContainer.x
        Logger.d(
            "MODULE_HOME_TAG", "ExpandFolderContentView getRecyclerViewPointF x=$x, y=${(rootContainer.y)}"
        )
        return PointF(rootContainer.x, rootContainer.y)
    }

    /**
     * Falls back to 0 when the adapter has no list for the current page.
     */
    val itemsOfCurrentPageSize: Int
        get() {
            val pageAppList = pagerAdapter.getPageAppList(currentIndex)
            return pageAppList?.size ?: 0
        }

    /**
     * Every path that changes the page goes through here, so the exposure list always contains the
     * current index.
     */
    private fun setCurrentIndex(index: Int) {
        if (!exposureIndexList.contains(index)) {
            exposureIndexList.add(index)
        }
        this.currentIndex = index
    }

    /**
     * Rows are derived from the item count only when diffCount is 0; any other value uses
     * mediumSpanCount. For example, with 10 items and a minSpanCount of 4, rows = ceil(2.5) = 3.
     * Width is always minSpanCount item widths. An empty or null list keeps the previous size.
     */
    fun updateLayoutSize(
        appInfoList: List<AppResource2>?, diffCount: Int
    ) {
        if (appInfoList.isNullOrEmpty()) {
            return
        }
        val rows: Int
        if (diffCount == 0) {
            rows = ceil(
                (appInfoList.size.toDouble() / SpanConfig.instance.minSpanCount)
            ).toInt()
        } else {
            rows = SpanConfig.instance.mediumSpanCount
        }
        newWidth = (CalculateLocationUtils.getExpandItemWidth() *
                SpanConfig.instance.minSpanCount).toInt()
        newHeight = ((CalculateLocationUtils.getRowHeight() * rows) + CalculateLocationUtils.getItemTotalOffset()).toInt()
        // The new size is only applied by onMeasure during a later measure pass.
        invalidate()
    }

    /**
     * Only the RecyclerView's current child views are collected, so the result can hold fewer
     * views than the page has items, or none at all if the adapter has no view for that page.
     */
    fun getItemViewsInPage(index: Int): ArrayList<View> {
        val recyclerView = pagerAdapter.getRecyclerViewAt(index)
        val viewsList = ArrayList<View>()
        recyclerView?.children?.toList()?.forEach {
            viewsList.add(it.findViewById(R.id.app_resource_view))
        }
        Logger.d(
            "MODULE_HOME_TAG",
            "ExpandFolderContentView getItemsInFolderPage currentPage=$index, y=${viewsList.size}"
        )
        return viewsList
    }

    /**
     * Besides stopping the fades and hiding the background, this unregisters the observer that
     * addLongClickObserver registers. The same actionObserver instance is passed to both, so the
     * removal matches.
     */
    fun cancelFadeAnimations() {
        fadeInAnimation?.cancel()
        fadeOutAnimation?.cancel()
        vpBackground.alpha = 0f
        Logger.d("MODULE_HOME_TAG", "ExpandFolderContentView,expandFolder ACTION_ON_LONG_CLICK observer remove")
        LiveEventBus.get("action_on_long_click", String::class.java).removeObserver(actionObserver)
        LiveEventBus.get("action_on_long_click_end", String::class.java).removeObserver(actionObserver)
    }

    inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(
            position: Int, positionOffset: Float, positionOffsetPixels: Int
        ) {
            // no op
        }

        override fun onPageScrollStateChanged(state: Int) {
            Logger.d("MODULE_HOME_TAG", "ExpandFolderContentView onPageScrollStateChanged state:$state")
            // Dragging shows the background and fades it in, and reaching idle fades it out.
            // fillAfter keeps each animation's end alpha once it finishes.
            when (state) {
                ViewPager2.SCROLL_STATE_DRAGGING -> {
                    vpBackground.alpha = 0.8f
                    vpBackground.startAnimation(fadeInAnimation)
                }

                ViewPager2.SCROLL_STATE_IDLE -> {
                    vpBackground.startAnimation(fadeOutAnimation)
                }

                ViewPager2.SCROLL_STATE_SETTLING -> {
                    Logger.d("MODULE_HOME_TAG", "ExpandFolderContentView onPageScrollStateChanged  SCROLL_STATE_SETTLING")
                }
            }
        }

        /**
         * The order matters: the index is set first because the indicator and loadMorePage both
         * read currentIndex.
         */
        override fun onPageSelected(position: Int) {
            Logger.d(
                "MODULE_HOME_TAG",
                "ExpandFolderContentView onPageSelected currentIndex=$currentIndex, position=$position"
            )
            setCurrentIndex(position)
            updateNavigationPosition()
            loadMorePage()
        }
    }

    fun initAnimations() {
        fadeInAnimation = AlphaAnimation(0f, 0.8f).apply {
            duration = 500
        }
        fadeInAnimation?.fillAfter = true

        fadeOutAnimation = AlphaAnimation(0.8f, 0f).apply {
            duration = 500
        }
        fadeOutAnimation?.fillAfter = true
    }

    /**
     * An empty list yields no pages, so the indicator is hidden and updateLayoutSize returns
     * early, leaving the previous size in place. For example, with 20 items and a maxSpanCount of
     * 16, the chunks are 16 and 4, giving two pages and a visible indicator.
     */
    @MainThread
    fun initViewData(
        folderId: Int,
        folderName: String,
        folderPosition: Int,
        dataList: List<AppResource2>
    ) {
        Logger.d(
            "MODULE_HOME_TAG",
            "ExpandFolderContentView initData data size=" + dataList.size + " folderName=" + folderName
        )
        val formattedList = dataList.chunked(SpanConfig.instance.maxSpanCount)
        viewPager.setOffscreenPageLimit(offscreenPageLimit)
        pagerAdapter.refreshPages(folderId, folderName, folderPosition, formattedList)
        setCurrentIndex(0)
        if (formattedList.size <= 1) {
            tabLayout.setVisibility(GONE)
        } else {
            tabLayout.setVisibility(View.VISIBLE)
            updateNavigationPosition()
        }
        // The size is taken from the first page only, with diffCount 0, so rows come from that
        // page's item count.
        updateLayoutSize(formattedList.getOrNull(0), 0)
    }

    /**
     * Must be called before any method that touches the pager, indicator or background. The
     * animations are built here so the page callback never starts a null animation once scrolling
     * begins.
     */
    fun bindViews(rootView: View) {
        this.rootContainer = rootView
        initAnimations()
        viewPager = findViewById(R.id.expand_folder_viewPager)
        viewPager.layoutDirection = if (isRtl) {
            LAYOUT_DIRECTION_RTL
        } else {
            LAYOUT_DIRECTION_LTR
        }
        tabLayout = findViewById(R.id.expand_folder_divider)
        vpBackground = findViewById(R.id.expand_folder_vp_background_real)
        viewPager.adapter = pagerAdapter
        viewPager.registerOnPageChangeCallback(pagerListener)
        tabLayout.setFolderWorkspace(this)
    }

    /**
     * Returns early until the current index reaches (5 - 1) * 2 = 8. From page 8 on, the offscreen
     * limit is raised to the full page count so every page stays alive. The equality check stops
     * the limit from being set again on later selections.
     */
    fun loadMorePage() {
        Logger.d("MODULE_HOME_TAG", "ExpandFolderContentView,loadMorePage")
        if (viewPager.offscreenPageLimit == pageCount || currentIndex < (offscreenPageLimit - 1) * 2) {
            return
        }
        Logger.d("MODULE_HOME_TAG", "ExpandFolderContentView,loadMorePage offscreenPageLimit = getPageCount")
        viewPager.offscreenPageLimit = pageCount
    }

    /**
     * A positive computed size forces an EXACTLY spec on that axis. Otherwise the parent's spec is
     * used unchanged.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        Logger.d(
            "MODULE_HOME_TAG",
            "ExpandFolderContentView onMeasure newWidth=" + newWidth + ", newHeight=" + newHeight
        )
        val newWidthMeasureSpec = if (newWidth > 0) {
            View.MeasureSpec.makeMeasureSpec(
                newWidth, View.MeasureSpec.EXACTLY
            )
        } else {
            widthMeasureSpec
        }
        val newHeightMeasureSpec = if (newHeight > 0) {
            View.MeasureSpec.makeMeasureSpec(
                newHeight, View.MeasureSpec.EXACTLY
            )
        } else {
            heightMeasureSpec
        }
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec)
    }

    fun refreshShowingData(
        folderId: Int,
        folderName: String,
        folderPosition: Int,
        newData: List<AppResource2>,
        topItemIndex: Int,
        page: Int,
        diffCount: Int
    ) {
        Logger.d(
            "MODULE_HOME_TAG",
            "ExpandFolderContentView,refreshShowingData newData.size:" + newData.size + " index:" + topItemIndex + " page:" + page + "  diffCount:" + diffCount
        )
        val tempPagerDataListMap = newData.chunked(SpanConfig.instance.maxSpanCount)
        Logger.d(
            "MODULE_HOME_TAG",
            "ExpandFolderContentView,refreshShowingData before pagersDataListMap.size:" + tempPagerDataListMap.size + " "
        )
        // A negative diffCount takes the in-place removal path and keeps the current size. Any
        // other value rebuilds all pages, and the page index is passed as diffCount: page 0 sizes
        // rows from the first chunk, while any other page uses mediumSpanCount.
        if (diffCount < 0) {
            pagerAdapter.removeItemInPage(tempPagerDataListMap, topItemIndex, page)
        } else {
            pagerAdapter.refreshPages(folderId, folderName, folderPosition, tempPagerDataListMap)
            updateLayoutSize(tempPagerDataListMap.getOrNull(0), page)
        }
        Logger.d(
            "MODULE_HOME_TAG",
            "ExpandFolderContentView,refreshShowingData pagersDataListMap.size:" + tempPagerDataListMap.size + " "
        )
        if (tempPagerDataListMap.size <= 1) {
            tabLayout.setVisibility(GONE)
        } else {
            updateNavigationPosition()
            tabLayout.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Unlike refreshShowingData, this starts a fresh exposure record before rebuilding from page
     * 0.
     */
    fun refreshView(
        folderId: Int,
        folderName: String,
        folderPosition: Int,
        dataList: List<AppResource2>
    ) {
        Logger.d("ExpandFolderContentView" + " refreshView folderName=" + folderName)
        exposureIndexList.clear() //清空曝光index集合
        initViewData(folderId, folderName, folderPosition, dataList)
    }

    /**
     * The index is reset even when the pager is not bound yet. The pager jumps to page 0 without
     * animation, and then the adapter's destroy is called.
     */
    fun resetToFirstPage() {
        setCurrentIndex(0)
        if (::viewPager.isInitialized) {
            viewPager.setCurrentItem(0, false)
            Logger.d("MODULE_HOME_TAG", "ExpandFolderContentView,expandFolder reset current page")
        }
        pagerAdapter.destroy()
    }

    /**
     * The observers are registered with observeForever, so they stay active until
     * cancelFadeAnimations removes them. Swiping is re-enabled first in case a long click left it
     * off.
     */
    fun addLongClickObserver() {
        viewPager.isUserInputEnabled = true
        Logger.d("MODULE_HOME_TAG", "ExpandFolderContentView,expandFolder ACTION_ON_LONG_CLICK observer")
        LiveEventBus.get("action_on_long_click", String::class.java).observeForever(actionObserver)
        LiveEventBus.get("action_on_long_click_end", String::class.java).observeForever(actionObserver)
    }

    /**
     * Only passes the rechunked pages to the adapter. The size, the indicator and currentIndex are
     * left untouched.
     */
    fun syncShowingData(
        folderId: Int,
        folderName: String,
        folderPosition: Int,
        newData: List<AppResource2>
    ) {
        Logger.d(
            "MODULE_HOME_TAG",
            "ExpandFolderContentView syncShowingData newData.size:" + newData.size + " folderName=" + folderName
        )
        val tempPagerDataListMap = newData.chunked(SpanConfig.instance.maxSpanCount)
        pagerAdapter.syncDiff(folderId, folderName, folderPosition, tempPagerDataListMap)
    }

    /**
     * In RTL the dot index is mirrored. For example, with 4 pages and currentIndex 1, dot 3 - 1 =
     * 2 is selected.
     */
    fun updateNavigationPosition() {
        val itemCount = pagerAdapter.getItemCount()
        val index = currentIndex
        Logger.d(
            "MODULE_HOME_TAG",
            "ExpandFolderContentView updateNavigationPosition itemCount=" + itemCount + "  currentIndex:" + index + " tabLayout.currentScreen:" + tabLayout.currentPosition
        )
        tabLayout.setIndicatorDotsCount(pagerAdapter.getItemCount())
        tabLayout.setSelectedPage(if (isRtl) (pagerAdapter.getItemCount() - 1) - currentIndex else currentIndex)
    }

    /**
     * Whenever the main interface reports itself visible, every touch is intercepted here, so the
     * pager and its pages receive none.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return MainInterfaceManager.getInstance().getMainInterface().get()!!.isVisible
    }

    /**
     * 更新指定的文件夹二级的应用
     */
    fun refreshSingleAppInfo(singleAppInfo: AppResource2, index: Int, page: Int) {
        pagerAdapter.refreshSingleData(singleAppInfo, index, page)
    }

    companion object {
        /**
         * Takes the view explicitly because the companion has no instance. A long click disables
         * pager swipes and enables scrolling on the main page; its end reverses both. Any other
         * event string is ignored.
         */
        private fun handleActionEvent(view: ExpandFolderContentView, event: String) {
            Logger.d("MODULE_HOME_TAG", "ExpandFolderContentView,expandFolder $event")
            when (event) {
                "action_on_long_click" -> {
                    view.viewPager.isUserInputEnabled = false
                    (MainPageHolder.getInstance().mainPage.get() as PanelController).setScrollEnabled(
                        true
                    )
                }
                "action_on_long_click_end" -> {
                    view.viewPager.isUserInputEnabled = true
                    (MainPageHolder.getInstance().mainPage.get() as PanelController).setScrollEnabled(
                        false
                    )
                }

            }
        }
    }

    private val pagerListener: PageChangeListener by lazy {
        PageChangeListener()
    }

    /**
     * Created lazily, on first use. The empty-area click goes to the root container only when it
     * is an ExpandFolderView; the as? cast skips the call for any other root.
     */
    private val pagerAdapter: ExpandFolderPagerAdapter by lazy {
        ExpandFolderPagerAdapter {
            Logger.d(
                "MODULE_HOME_TAG",
                "ExpandFolderContentView, pagerAdapter " + "OnClick onEmptyAreaClickListener rootView.performClick()"
            )
            (rootContainer as? ExpandFolderView)?.performSingleClick()
        }
    }

    /**
     * Kept as a single field so the instance removed in cancelFadeAnimations is the same one
     * registered in addLongClickObserver.
     */
    private val actionObserver: Observer<String> =
        Observer<String> { event -> handleActionEvent(this, event) }
}
