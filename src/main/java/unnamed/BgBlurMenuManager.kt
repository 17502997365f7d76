/*
 * Keeps one menu layout and its show state in a singleton. getMenuView stores the items and
 * supplies the layout. showMenu then passes the anchor fields and the items to the layout, and
 * marks the menu shown until the layout's dismiss listener clears the flag. Call getMenuView
 * before showMenu: without stored items, showMenu shows nothing.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hihonor.intelligent.widget.mainMenu.BgBlurMenuLayout

/**
 * One shared menu layout is created with the context passed in and reused while that context stays the same.
 */
object BgBlurMenuManager {
    private var blurMenuLayout: BgBlurMenuLayout? = null
    private var isMenuShown = false
    private var menuItems: List<ItemInfo>? = null
    var colorMode: Int = 0
    var offsetX: Float = 0f
    var offsetY: Float = 0f
    var startX: Float = 0f
    var startY: Float = 0f

    fun resetMenuShown() {
        isMenuShown = false
    }

    fun getMenuView(context: Context, items: List<ItemInfo>?): View? {
        // A menu still marked shown is told to reset first. isMenuShown itself is cleared only by
        // the dismiss listener or by resetMenuShown.
        if (isMenuShown) {
            dismissMenu()
        }
        this.menuItems = items
        if (blurMenuLayout == null || blurMenuLayout?.context != context) {
            blurMenuLayout = BgBlurMenuLayout(context)
        }
        return blurMenuLayout
    }

    fun dismissMenu() {
        blurMenuLayout?.resetIfShown()
    }

    /** Whether a long press has the menu open (the pagers then keep the move to themselves). */
    fun isLongPress(): Boolean = isMenuShown

    fun isMenuExpanded(): Boolean {
        blurMenuLayout?.dismissLevel
        return isMenuShown && blurMenuLayout?.dismissLevel == 2
    }

    fun releaseMenu() {
        blurMenuLayout?.cancelDrag()
    }

    fun showMenu(
        parentView: ViewGroup,
        cardView: View,
        cardOffset: Float,
        startX: Int,
        startY: Int,
        endX: Int
    ): View? {
        // A call made while the menu is shown returns null instead of the layout, so the caller
        // can tell that nothing new was shown.
        if (isMenuShown) return null
        menuItems?.let {
            // The anchor values come from the public fields, not from the startX and startY
            // arguments, so callers must set those fields beforehand.
            blurMenuLayout?.setAnchorPosition(
                this.startX,
                this.startY,
                this.offsetX,
                this.offsetY,
                this.colorMode
            )
            blurMenuLayout?.showMenu(parentView, cardView, it, cardOffset, startX, startY, endX)
            blurMenuLayout?.setDismissListener {
                resetMenuShown()
            }
            isMenuShown = true
        }
        return blurMenuLayout
    }
}
