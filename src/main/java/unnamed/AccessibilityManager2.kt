package unnamed

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.CollectionInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.CollectionItemInfoCompat
import androidx.viewpager.widget.ViewPager
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget

/**
 * The pages' screen-reader support: work that only matters while a screen reader runs, sub tabs
 * read out as "tab i of n", and extra node actions and hidden containers.
 */
object AccessibilityManager2 {
    val instance: AccessibilityManager2
        get() = this

    fun isAccessibilityEnabled(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
        return manager != null && manager.isEnabled && manager.isTouchExplorationEnabled
    }

    /** Runs block only while a screen reader (touch exploration) is on. */
    fun performIfAccessibilityEnabled(context: Context?, block: () -> Unit) {
        if (isAccessibilityEnabled(context)) {
            block()
        }
    }

    fun runIfAccessibilityEnabled(context: Context?, block: () -> Unit) =
        performIfAccessibilityEnabled(context, block)

    /**
     * Each sub tab is read as an item of the tab row with its selected state; the pages of the
     * pager are read after the row.
     */
    fun setupSubTabAccessibility(subTabWidget: HwSubTabWidget?, pager: () -> ViewPager?) {
        val widget = subTabWidget ?: return
        val count = widget.subTabCount
        ViewCompat.setAccessibilityDelegate(widget, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setCollectionInfo(CollectionInfoCompat.obtain(1, count, false))
            }
        })
        for (index in 0 until count) {
            val tabView = widget.getSubTabViewAt(index) ?: continue
            ViewCompat.setAccessibilityDelegate(tabView, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    val selected = widget.selectedSubTabPostion == index
                    info.isSelected = selected
                    info.setCollectionItemInfo(CollectionItemInfoCompat.obtain(0, 1, index, 1, false, selected))
                }
            })
        }
        val pagerView = pager() ?: return
        if (widget.id != View.NO_ID) {
            pagerView.accessibilityTraversalAfter = widget.id
        }
    }

    /** The container itself is skipped by the screen reader; its children are still read. */
    fun hideFromAccessibility(view: View?) {
        view ?: return
        ViewCompat.setImportantForAccessibility(view, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO)
    }

    /** callback adds to the node info of view each time the screen reader builds it. */
    fun setNodeInfoCallback(view: View?, callback: (AccessibilityNodeInfoCompat?) -> Unit) {
        view ?: return
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                callback(info)
            }
        })
    }
}
