package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.extension.getScreenWidth
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem

object MenuPositioner {
    // Space kept above the parent's bottom edge, including the navigation bar unless ignored
    fun getBottomInset(ignoreNavigationBar: Boolean = false): Int {
        return if (!ignoreNavigationBar) {
            DensityUtils.dp2px(8.0f) + AndroidUtil2.navigationBarHeight
        } else {
            DensityUtils.dp2px(8.0f)
        }
    }

    // Distance kept below the parent's top edge
    val topMargin: Int by lazy {
        DensityUtils.dp2px(8.0f)
    }

    // Vertical distance between the card edge and the menu
    val bottomMargin: Int by lazy {
        DensityUtils.dp2px(8.0f)
    }

    fun clampToColumnWidth(context: Context, menuWidth: Int): Int {
        // Clamps the menu between the width of 2 columns and the width of 3 columns. A width
        // inside that range is kept.
        val xlWidth: Int = HwColumnSystem(context).getColumnWidth(3).toInt()
        val mdWidth: Int = HwColumnSystem(context).getColumnWidth(2).toInt()
        return when {
            menuWidth > xlWidth -> {
                xlWidth
            }
            menuWidth < mdWidth -> {
                mdWidth
            }
            else -> {
                menuWidth
            }
        }
    }

    /**
     * Example: screen 1080px, gutter 24px gives a threshold of 528. A card ending before 528
     * counts as left.
     */
    fun isCardOnLeft(card: Rect): Boolean {
        val screenWidth = AppContext2.getGlobalContext().getScreenWidth()
        val gutterWidth = HwColumnSystem(AppContext2.getGlobalContext()).getGutter()
        val contentWidth = screenWidth - gutterWidth
        return card.getEndEdge() < contentWidth / 2
    }

    // Vertical shift that keeps the card within the parent bounds
    fun computeVerticalShift(card: Rect, parent: Rect, ignoreNavigationBar: Boolean): Int {
        // Overflow at the bottom is checked first. A negative result moves the card up, a positive
        // one moves it down.
        val shift = when {
            card.bottom > parent.bottom - getBottomInset(ignoreNavigationBar) -> {
                parent.bottom - getBottomInset(ignoreNavigationBar) - card.bottom
            }
            card.top < parent.top + topMargin -> {
                parent.top + topMargin - card.top
            }
            else -> {
                0
            }
        }
        return shift
    }

    // Compute menu rect relative to parent and card, and the pivot point for corresponding scaling animation
    fun computeMenuRect(
        card: Rect,
        parent: Rect,
        menu: View,
        noFlip: Boolean = false,
        minDistance: Int = 0,
    ): Rect {
        val menuRect = Rect()
        // The menu opens beside the card. The pivot is set on the card side so scaling grows away
        // from the card.
        if (isCardOnLeft(card)) {
            menuRect.setEndEdge(card.getEndEdge() + minDistance)
            if (isRTL()) {
                menu.setPivotX(menu.measuredWidth.toFloat())
            } else { menu.setPivotX(0.0f) }
        } else {
            menuRect.setEndEdge(card.getStartEdge() - menu.measuredWidth - minDistance)
            if (isRTL()) {
                menu.setPivotX(0.0f)
            } else {
                menu.setPivotX(menu.measuredWidth.toFloat())
            }
        }
        // A card centred in the lower half gets its menu above it, otherwise below it.
        if ((card.top + card.bottom) / 2 >= (parent.top + parent.bottom) / 2) {
            // Attaching to the top of the card
            if (parent.top + topMargin + menu.measuredHeight > card.top - bottomMargin && !noFlip) {
                // Clamp to the top of the parent if the menu doesn't fit
                menuRect.top = parent.top + topMargin
                menuRect.bottom =
                    parent.top + topMargin + menu.measuredHeight - card.top + bottomMargin - minDistance
            } else {
                menuRect.top = card.top - bottomMargin - menu.measuredHeight + minDistance
            }
            // Pivot at the menu bottom, next to the card.
            menu.setPivotY(menu.measuredHeight.toFloat())
        } else {
            // Attaching to the bottom of the card
            if (parent.bottom - getBottomInset() - menu.measuredHeight < card.bottom + bottomMargin && !noFlip ) {
                // Clamp to the bottom of the parent if the menu doesn't fit
                menuRect.top = parent.bottom - getBottomInset() - menu.measuredHeight
                menuRect.bottom =
                    parent.bottom - getBottomInset() - menu.measuredHeight - card.bottom - bottomMargin + minDistance
            } else {
                menuRect.top = card.bottom + bottomMargin - minDistance
            }
            menu.setPivotY(0.0f)
        }
        // The bottom branch above always includes the navigation bar, whatever the caller passed
        // to computeVerticalShift.
        if (menuRect.getEndEdge() < 0) {
            menuRect.setEndEdge(HwColumnSystem(AppContext2.getGlobalContext()).getMargin())
        }
        // A negative start edge is pinned to 0.
        if (menuRect.getStartEdge() < 0) {
            menuRect.setStartEdge(0)
        }

        return menuRect
    }
}
