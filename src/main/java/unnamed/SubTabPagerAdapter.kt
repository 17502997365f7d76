/*
 * Keeps a list of TabInfo whose order matches both the sub tab order and the pager positions, and
 * each sub tab carries its TabInfo as its tag. Selecting a sub tab finds that tag in the list and
 * jumps the pager there without animation. Pager scrolling pushes offsets back to the tab widget
 * unless pageScrollEnabled is off. Reselect tracking is gated by canReselect and a 20 ms debounce.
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

/**
 * Binding of [HwSubTabWidget] and [HwViewPager].
 *
 * This class is responsible for combining [HwSubTabWidget] and [HwViewPager]: selecting a sub tab
 * switches the page, and scrolling the pager moves the sub tab indicator.
 */
internal class SubTabPagerAdapter(
    fragmentManager: FragmentManager,
    private val mViewPager: HwViewPager,
    private val mSubTabWidget: HwSubTabWidget
) : HwFragmentPagerAdapter(fragmentManager), HwSubTabWidget.OnSubTabChangeListener,
    HwViewPager.OnPageChangeListener {

    private var selectedPosition = 0
    private val tabs = mutableListOf<TabInfo>()
    /**
     * Set only after handleReselect has run, so the first reselect since construction is not
     * tracked.
     */
    private var canReselect = false
    private var pageScrollEnabled = true
    private var lastClickTime = 0L
    /**
     * Minimum gap in milliseconds between accepted reselect clicks, measured from the last
     * accepted one.
     */
    private var clickIntervalMillis = 20L

    internal class TabInfo(
        var mFragment: Fragment,
        val bundle: Bundle?,
        var topTabId: String
    )

    companion object {
    }

    init {
        mSubTabWidget.setOnSubTabChangeListener(this)
        mViewPager.addOnPageChangeListener(this)
        mViewPager.adapter = this
    }

    fun addSubTab(
        subTab: HwSubTab?,
        fragment: Fragment?,
        topTabId: String,
        args: Bundle?,
        copy: Boolean
    ) {
        // A null sub tab or fragment leaves the tabs, the widget and the pager untouched.
        if (subTab == null || fragment == null) {
            Logger.w(
                "HwFastServiceSubTabPagerAdapter",
                "Parameter subTab and fragment of method add SubTab should not be null."
            )
            return
        }
        // Arguments are applied only to a fragment that is neither added nor detached; the TabInfo
        // below records args either way.
        if (!fragment.isAdded && !fragment.isDetached) {
            fragment.arguments = args
        }
        // Adding to tabs and to the widget in the same order keeps list index, tab position and
        // pager position aligned.
        val tabInfo = TabInfo(fragment, args, topTabId)
        subTab.tag = tabInfo
        tabs.add(tabInfo)
        mSubTabWidget.addSubTab(subTab, copy)
        notifyDataSetChanged()
    }

    private fun trackTabClick(subTab: HwSubTab) {
        val map = LinkedHashMap<String, String>().apply {
            val topTabId = ((subTab.tag as? TabInfo)?.topTabId)
            // Any other value, including a null tag or one that is not a TabInfo, falls to the
            // categorical page values.
            if (topTabId == "2") {
                put("top_tab_id", "2")
                put("top_tab_name", "featuredIconService")
                put("tp_id", "SBB")
                put("tp_name", "hiboard_featured_icon_service_page")
            } else {
                put("top_tab_id", "3")
                put("top_tab_name", "categoricalIconService")
                put("tp_id", "SBC")
                put("tp_name", "hiboard_categorical_icon_service_page")
            }
            put("bottom_tab_id", "-1")
            put("bottom_tab_name", "")
            put("event_type", "1")
            put("main_page_jump_source", "6")
        }
        AnalyticsDelegate.trackEvent(0, "880503010011", map)
    }

    private fun isFastClick(): Boolean {
        // For example, lastClickTime 1000 and now 1015 gives 15 < 20, so the click is rejected and
        // lastClickTime stays 1000; a rejected click never extends the window.
        if (System.currentTimeMillis() - lastClickTime < clickIntervalMillis) {
            return true
        }
        lastClickTime = System.currentTimeMillis()
        return false
    }

    fun disableViewPagerScroll() {
        pageScrollEnabled = false
        mSubTabWidget.setIsViewPagerScroll(false)
    }

    private fun handleReselect(subTab: HwSubTab) {
        if (!canReselect || isFastClick()) {
            return
        }
        trackTabClick(subTab)
    }

    override fun getItem(position: Int): Fragment {
        // An index outside tabs yields a new blank Fragment rather than throwing.
        return (if (position in tabs.indices) tabs[position].mFragment else null) ?: Fragment()
    }

    override fun getItemPosition(obj: Any): Int {
        if (obj is Fragment) {
            // Returns the fragment's current index so the pager can place it there after
            // notifyDataSetChanged.
            tabs.forEachIndexed { index, tabInfo ->
                if (obj == tabInfo.mFragment) {
                    return index
                }
            }
        }
        return super.getItemPosition(obj)
    }

    private fun handleTabSelect(subTab: HwSubTab) {
        val tabInfo = subTab.tag as? TabInfo ?: return
        for (i in tabs.indices) {
            // TabInfo is a plain class, so == compares identity and only the exact object attached
            // as the tag matches.
            if (tabs[i] == tabInfo) {
                notifyDataSetChanged()
                mViewPager.setCurrentItem(i, false)
                return
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (pageScrollEnabled) {
            mSubTabWidget.setIsViewPagerScroll(true)
            if (positionOffsetPixels >= 0) {
                mSubTabWidget.setSubTabScrollingOffsets(position, positionOffset)
            }
        }
        // Once the pager rests (offset 0) on the position chosen through the tab, syncing is
        // turned back on; this also undoes disableViewPagerScroll.
        if (positionOffset == 0f && selectedPosition == mViewPager.currentItem) {
            pageScrollEnabled = true
            mSubTabWidget.setIsViewPagerScroll(false)
        }
    }

    override fun onPageSelected(position: Int) {
        mSubTabWidget.setSubTabSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (state == HwViewPager.SCROLL_STATE_IDLE) {
            mSubTabWidget.setIsViewPagerScroll(false)
        }
    }

    override fun onSubTabReselected(subTab: HwSubTab) {
        handleReselect(subTab)
        canReselect = true
    }

    override fun onSubTabSelected(subTab: HwSubTab) {
        // With appearance 1, offset pushing stops and the target position is remembered until
        // onPageScrolled sees the pager settle there.
        if (mSubTabWidget.subTabAppearance == 1) {
            pageScrollEnabled = false
            selectedPosition = subTab.position
        }
        handleTabSelect(subTab)
    }

    override fun onSubTabUnselected(subTab: HwSubTab) {}

    /** After a pause, the first reselect again only arms tracking (see [handleReselect]). */
    fun pause() {
        canReselect = false
    }

    fun removeAllSubTabs() {
        tabs.clear()
        mSubTabWidget.removeAllSubTabs()
        notifyDataSetChanged()
    }

    override fun getCount(): Int = tabs.size

    /**
     * Unlike getItem, this indexes tabs directly, so position must lie within tabs.
     */
    override fun getItemId(position: Int): Long = tabs[position].mFragment.hashCode().toLong()
}
