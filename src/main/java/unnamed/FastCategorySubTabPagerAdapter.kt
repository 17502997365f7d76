/*
 * Keeps a sub-tab widget and a view pager in step, with its own list of fragments as the pager's
 * pages. Each widget tab carries a TabInfo tag, so a selected tab is found in the list and the
 * pager moves to it. Pager swipes and scroll offsets are fed back to the widget. In the in-screen
 * appearance, that feedback is paused after a tab tap until the pager settles on the target.
 * Repeated taps on an already selected tab send a click event, throttled by a short interval. The
 * list order must match the widget's tab order, because pager positions index both.
 */
package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwsubtab.widget.HwSubTab
import com.hihonor.uikit.hwsubtab.widget.HwSubTabWidget
import com.hihonor.uikit.hwviewpager.widget.HwFragmentPagerAdapter
import com.hihonor.uikit.hwviewpager.widget.HwViewPager

private const val TAG = "HwFastCategorySubTabPagerAdapter"

private const val REPORT_SUB_TAB_CLICK_EVENT_ID = "880503010016"

class FastCategorySubTabPagerAdapter(
    fragmentManager: FragmentManager,
    mViewPager: HwViewPager,
    mSubTabWidget: HwSubTabWidget
) : HwFragmentPagerAdapter(fragmentManager),
    HwSubTabWidget.OnSubTabChangeListener,
    HwViewPager.OnPageChangeListener {

    private val viewPager = mViewPager
    private val subTabWidget = mSubTabWidget
    private val tabs = mutableListOf<TabInfo>()
    /**
     * This is the page a tab tap in in-screen mode is heading to; sync resumes once the pager
     * rests on it.
     */
    private var targetPosition = 0
    /**
     * The last selected tab position, compared against the pager's current item in
     * isPageScrollEnd.
     */
    private var selectedPosition = 0
    /**
     * Stays false until the first reselect callback, so that first reselect is never tracked.
     */
    private var subTabClicked = false
    private var lastClickTime: Long = 0
    /**
     * When false, pager scroll offsets are not forwarded to the widget indicator.
     */
    private var pagerSyncEnabled = true
    /**
     * A reselect within 20 ms of the last accepted one counts as a double click and is dropped.
     */
    private var clickIntervalMs = 20L

    /**
     * Listeners and the adapter are attached during construction, so callbacks can arrive while
     * tabs is still empty.
     */
    init {
        subTabWidget.setOnSubTabChangeListener(this)
        viewPager.addOnPageChangeListener(this)
        viewPager.adapter = this
    }

    fun addSubTab(
        tab: HwSubTab?,
        fragment: Fragment?,
        topTabId: String,
        bundle: Bundle?,
        selected: Boolean
    ) {
        // A null tab or fragment is logged and ignored, and nothing is added to either the list or
        // the widget.
        if (tab == null || fragment == null) {
            Logger.w(TAG, "Parameter subTab and fragment of method add SubTab should not be null.")
            return
        }
        // Arguments are set only on a fragment that is neither added nor detached; otherwise the
        // bundle is kept only in TabInfo.
        if (!fragment.isAdded && !fragment.isDetached) {
            fragment.arguments = bundle
        }
        val tabInfo = TabInfo(fragment, bundle, topTabId)
        // The tag links the widget tab back to its TabInfo, which selectTab and click tracking
        // read.
        tab.tag = tabInfo
        tabs.add(tabInfo)
        subTabWidget.addSubTab(tab, selected)
        notifyDataSetChanged()
    }

    // 添加已选tab埋点上报
    private fun trackSubTabClick(tab: HwSubTab) {
        val trackerMap = LinkedHashMap<String, String>()
        // A tab without a TabInfo tag reports an empty head_tab_id.
        val topTabId = (tab.tag as? TabInfo)?.topTabId.orEmpty()
        trackerMap["head_tab_id"] = topTabId
        trackerMap["head_tab_name"] = tab.text.toString()
        AnalyticsDelegate.trackEvent(0, REPORT_SUB_TAB_CLICK_EVENT_ID, trackerMap)
    }

    private fun isDoubleClick(): Boolean {
        // Example: last accepted at 1000 ms, a tap at 1015 is a double click and lastClickTime
        // stays 1000, while a tap at 1025 is accepted and becomes the new time.
        return if (System.currentTimeMillis() - lastClickTime < clickIntervalMs) {
            true
        } else {
            lastClickTime = System.currentTimeMillis()
            false
        }
    }

    // 获取当前选中tab的topTabId
    fun getCurrentTabId(): String {
        var topTabId = ""
        try {
            // An index outside the list, such as when no tabs exist, is caught and the empty
            // string is returned.
            topTabId = tabs[viewPager.currentItem].topTabId
        } catch (e: Exception) {
        }
        Logger.d(TAG, "getCurrentTabId topTabId=$topTabId")
        return topTabId
    }

    // 获取第一个tab的topTabId
    fun getFirstTabId(): String {
        var topTabId = ""
        try {
            // An empty tab list leaves the result as the empty string.
            topTabId = tabs[0].topTabId
        } catch (e: Exception) {
        }
        Logger.d(TAG, "getFirstTabId topTabId=$topTabId")
        return topTabId
    }

    override fun onSubTabUnselected(subTab: HwSubTab) {}

    /**
     * A position outside 0 until the tab count throws IllegalStateException instead of returning
     * null.
     */
    override fun getItem(position: Int): Fragment {
        val tabCount = tabs.size
        return if (position >= 0 && position < tabCount) {
            tabs[position].fragment
        } else {
            null
        } ?: throw IllegalStateException("no fragment for tab $position of $tabCount")
    }

    /**
     * A fragment not found in tabs, or any non-fragment item, gives POSITION_NONE.
     */
    override fun getItemPosition(item: Any): Int {
        if (item is Fragment) {
            tabs.forEachIndexed { index, tabInfo ->
                if (item == tabInfo.fragment) {
                    return index
                }
            }
        }
        return POSITION_NONE
    }

    /**
     * The first reselect only sets subTabClicked; later ones are tracked unless isDoubleClick
     * rejects them.
     */
    override fun onSubTabReselected(subTab: HwSubTab) {
        if (subTabClicked) {
            if (isDoubleClick()) {
                return
            }
            trackSubTabClick(subTab)
        }
        subTabClicked = true
        return
    }

    override fun onSubTabSelected(subTab: HwSubTab) {
        // In the in-screen appearance, pager-to-widget sync is paused and the tapped position is
        // recorded as the target.
        if (subTabWidget.subTabAppearance == HW_SUB_TAB_ITEM_IN_SCREEN) {
            pagerSyncEnabled = false
            targetPosition = subTab.position
        }
        selectedPosition = subTab.position
        selectTab(subTab)
    }

    /**
     * An untagged tab is ignored. TabInfo does not override equals, so the search matches by
     * reference.
     */
    private fun selectTab(tab: HwSubTab) {
        val tabInfo = tab.tag as? TabInfo ?: return
        val count = tabs.size
        for (i in 0 until count) {
            if (tabs[i] == tabInfo) {
                notifyDataSetChanged()
                viewPager.setCurrentItem(i, true)
                break
            }
        }
    }

    /**
     * The result compares selectedPosition, not the logged targetPosition, with the pager's
     * current item.
     */
    fun isPageScrollEnd(): Boolean {
        Logger.d(TAG, "pageScrollEnd mTargetPosition $targetPosition and viewpager ${viewPager.currentItem}")
        return selectedPosition == viewPager.currentItem
    }

    /**
     * Example: tapping tab 3 from tab 0 in in-screen mode turns sync off, so intermediate offsets
     * are not forwarded; when the pager rests on 3 with offset 0, sync turns back on.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (pagerSyncEnabled) {
            subTabWidget.setIsViewPagerScroll(true)
            subTabWidget.setSubTabScrollingOffsets(position, positionOffset)
        }
        if (positionOffset == 0f && targetPosition == viewPager.currentItem) {
            pagerSyncEnabled = true
            subTabWidget.setIsViewPagerScroll(false)
        }
    }

    /**
     * This path tracks like onSubTabReselected but never sets subTabClicked, so it does nothing
     * until a reselect callback has armed it.
     */
    fun trackSubTabReselect(tab: HwSubTab) {
        if (subTabClicked) {
            if (!isDoubleClick()) {
                trackSubTabClick(tab)
            }
        }
    }

    /**
     * Only the list and the widget are cleared; the stored positions and click state keep their
     * old values.
     */
    fun removeAllSubTabs() {
        tabs.clear()
        subTabWidget.removeAllSubTabs()
        notifyDataSetChanged()
    }

    override fun getCount(): Int = tabs.size

    /**
     * The item id comes from the fragment's hash code, so the id follows the fragment instance
     * rather than its position.
     */
    override fun getItemId(position: Int): Long = tabs[position].fragment.hashCode().toLong()

    /**
     * Keeps the widget selection in step with pages changed by swiping.
     */
    override fun onPageSelected(position: Int) {
        subTabWidget.setSubTabSelected(position)
    }

    /**
     * When scrolling stops, the widget is told the pager is no longer driving it.
     */
    override fun onPageScrollStateChanged(state: Int) {
        if (state == HwViewPager.SCROLL_STATE_IDLE) {
            subTabWidget.setIsViewPagerScroll(false)
        }
    }

    private companion object {
        /**
         * This is the subTabAppearance value that pauses pager sync in onSubTabSelected.
         */
        const val HW_SUB_TAB_ITEM_IN_SCREEN = 1
    }

    private class TabInfo(
        var fragment: Fragment,
        val arguments: Bundle?,
        var topTabId: String
    )
}
